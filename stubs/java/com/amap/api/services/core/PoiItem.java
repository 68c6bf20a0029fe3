// Working replacement for AMap search's PoiItem (the SDK cannot be had): one place from the POI
// data file; Parcelable so it can travel in an Intent.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {
    private final LatLonPoint point;
    private final String title, snippet, provinceName, cityName, adName;

    /**
     * Unlike the SDK's PoiItem, whose constructor takes a POI id with the point, title and
     * snippet, this stub keeps no id and takes all its names at once.
     */
    public PoiItem(LatLonPoint point, String title, String snippet, String provinceName,
                   String cityName, String adName) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(point.getLatitude());
        out.writeDouble(point.getLongitude());
        out.writeString(title);
        out.writeString(snippet);
        out.writeString(provinceName);
        out.writeString(cityName);
        out.writeString(adName);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            LatLonPoint p = new LatLonPoint(in.readDouble(), in.readDouble());
            return new PoiItem(p, in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
