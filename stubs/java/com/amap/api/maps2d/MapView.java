// Plain stand-in for AMap 2D's MapView (the map renderer cannot be had): a plain background with
// the markers drawn as dots around the camera target; a tap clicks the map at the camera target.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
        dot.setColor(Color.RED);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.click(map.getCameraPosition().target);
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty in this stub; the real MapView must get these lifecycle calls to run its renderer.
     */
    public void onCreate(Bundle savedState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition c = map.getCameraPosition();
        // Plain equirectangular view: 256 * 2^zoom pixels for 360 degrees.
        double ppd = 256 * Math.pow(2, c.zoom) / 360;
        for (Marker m : map.getMarkers()) {
            float x = (float) (getWidth() / 2 + (m.getPosition().longitude - c.target.longitude) * ppd);
            float y = (float) (getHeight() / 2 - (m.getPosition().latitude - c.target.latitude) * ppd);
            canvas.drawCircle(x, y, 12, dot);
        }
    }
}
