// Plain stand-in for AMap 2D's BitmapDescriptorFactory (the map SDK cannot be had).
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
