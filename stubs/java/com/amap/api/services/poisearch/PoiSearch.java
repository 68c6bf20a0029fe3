// Working replacement for AMap's POI search (the SDK and its server cannot be had): searches the
// data file assets/amap_pois.json by keyword and by distance from a point, a page at a time.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class PoiSearch {
    static final String DATA_FILE = "amap_pois.json";
    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    // Searches on a background thread and answers on the main thread with code 1000 (success).
    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = new PoiResult(query, search());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onPoiSearched(result, 1000);
                    }
                });
            }
        }).start();
    }

    private ArrayList<PoiItem> search() {
        List<PoiItem> found = new ArrayList<>();
        final Map<PoiItem, Double> dist = new HashMap<>();
        String kw = query.keyword == null ? "" : query.keyword.trim();
        try (InputStream in = context.getAssets().open(DATA_FILE)) {
            JSONArray all = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                PoiItem p = new PoiItem(new LatLonPoint(o.getDouble("lat"), o.getDouble("lng")),
                        o.getString("title"), o.getString("snippet"), o.getString("provinceName"),
                        o.getString("cityName"), o.getString("adName"));
                if (!p.getTitle().contains(kw) && !p.getSnippet().contains(kw)) continue;
                double d = bound == null ? 0 : meters(bound.center, p.getLatLonPoint());
                if (bound != null && d > bound.radius) continue;
                found.add(p);
                dist.put(p, d);
            }
        } catch (Exception e) {
            // Unlike the SDK, which reports a failed search through rCode in onPoiSearched, this
            // stub throws on the search thread when the data file cannot be read or parsed, so no
            // answer is posted and the listener only ever sees 1000.
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(dist.get(a), dist.get(b));
                }
            });
        }
        int from = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
        int to = Math.min(from + query.pageSize, found.size());
        return from >= to ? new ArrayList<PoiItem>() : new ArrayList<>(found.subList(from, to));
    }

    // Great-circle (haversine) distance in metres.
    static double meters(LatLonPoint a, LatLonPoint b) {
        double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dLa = la2 - la1, dLo = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLa / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        private int pageSize = 20;
        private int pageNum = 1;

        // type (a POI category) is ignored: the data file has no categories.
        public Query(String keyword, String type) {
            this.keyword = keyword;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        // 1-based page number.
        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusMeters;
            this.distanceSort = isDistanceSort;
        }
    }
}
