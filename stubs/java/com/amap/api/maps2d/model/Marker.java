// Plain stand-in for AMap 2D's Marker (the map SDK cannot be had): a point shown on the map.
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public class Marker {
    private final AMap map;
    private final LatLng position;

    // Copies the options' position: callers reuse one MarkerOptions for several markers.
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
