// Plain stand-in for AMap 2D's BitmapDescriptor (the map SDK cannot be had): a marker icon,
// kept as its drawable resource id.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
