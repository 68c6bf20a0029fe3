// Plain stand-in for AMap 2D's AMap (the map renderer cannot be had): keeps the camera, the
// markers and the click listener of one MapView.
package com.amap.api.maps2d;

import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnMapClickListener clickListener;

    AMap(View view) {
        this.view = view;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, options);
        markers.add(m);
        view.invalidate();
        return m;
    }

    // Called by Marker.remove().
    public void removeMarker(Marker m) {
        markers.remove(m);
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    // Test/host use: the markers now on the map.
    public List<Marker> getMarkers() {
        return markers;
    }

    // Test/host use: a tap on the map at the given point, as the renderer would report it.
    public void click(LatLng point) {
        if (clickListener != null) clickListener.onMapClick(point);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
