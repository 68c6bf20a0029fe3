/*
 * Lets the user pick a place on an AMap 2D map, or only view a location. It centres on a
 * coordinate taken from the intent, falling back to values stored in Hawk, and lists nearby POIs
 * from asynchronous PoiSearch queries in the base class's paged list. A map tap moves the pick
 * marker and searches around the tapped point with no keyword. The IME search action searches for
 * the typed keyword inside the same bound. The chosen PoiItem goes back as a Parcelable extra
 * under POIITEM with RESULT_OK. When the "commonKey" extra is true, the screen only shows the
 * location.
 */
package com.gardarix.meiyuexiu.activity

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.orhanobut.hawk.Hawk
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListActivity
import com.gardarix.meiyuexiu.adapter.PoiSearchAdapter
import com.gardarix.meiyuexiu.bean.CommonPageBean
import com.gardarix.meiyuexiu.view.HeadView

class MapActivity : BasePageListActivity(), AMap.OnMapClickListener, View.OnClickListener, PoiSearch.OnPoiSearchListener {

    companion object {
        var POIITEM = "poiItem"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_map
    }

    var mapView: MapView? = null
    var aMap: AMap? = null
    /**
     * Fallback coordinates read from Hawk, 0.0 each when nothing is stored; init replaces them
     * with the intent's LATITUDE and LONGITUDE extras when those are present.
     */
    var lat = Hawk.get("LATITUDE", 0.0) as Double
    var long = Hawk.get("LONGITUDE", 0.0) as Double
    lateinit var headView: HeadView
    var marker: Marker? = null
    var markerOpt: MarkerOptions? = null
    /**
     * Centre of the search bound in loadData; rebuilt in init and on every map tap.
     */
    var lp: LatLonPoint? = LatLonPoint(lat, long)
    var query: PoiSearch.Query? = null// Poi查询条件类

    var poiSearch: PoiSearch? = null// POI搜索
    /**
     * Chooses whether loadData sends the EditText text as the keyword (true) or a null keyword for
     * a nearby search around lp (false).
     */
    var isSearchByKey = false
    /**
     * Backing list shared with PoiSearchAdapter; onPoiSearched changes it in place with clear and
     * addAll, so the adapter keeps seeing the same list.
     */
    var poiItems: ArrayList<PoiItem>? = null
    var poiSearchAdapter: PoiSearchAdapter? = null
    var editTex: EditText? = null
    var noSelect = false // 为 true 时只查看位置，不可选择
    /**
     * The intent extras are read before lp is rebuilt, and the MapView gets onCreate before its
     * map is read, matching the lifecycle forwarding further down.
     */
    override fun init() {
        super.init()
        lat = intent.getDoubleExtra("LATITUDE", lat)
        long = intent.getDoubleExtra("LONGITUDE", long)
        noSelect = intent.getBooleanExtra("commonKey", false)
        lp = LatLonPoint(lat, long)

        headView = findViewById(R.id.headView) as HeadView
        editTex = findViewById(R.id.editText) as EditText?
        mapView = findViewById(R.id.map) as MapView?

        headView.setRightTextOnClick(this)
        mapView?.onCreate(intent.extras)
        aMap = mapView?.map
        aMap?.setOnMapClickListener(this)
        // Camera at zoom 18, tilt 30 and bearing 30, centred on the start coordinate.
        aMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(lat, long), 18f, 30f, 30f)))
        // One MarkerOptions reused for every tap marker; its position is set only at tap time in
        // onMapClick.
        markerOpt = MarkerOptions()
        markerOpt?.draggable(true)
        markerOpt?.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_click_location))
        // Start-location marker, not kept in a field, so onMapClick's remove never touches it.
        aMap?.addMarker(MarkerOptions()
                .draggable(true)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_current_location))
                .position(LatLng(lat, long)))
        poiItems = ArrayList()
        poiSearchAdapter = PoiSearchAdapter(this, poiItems as ArrayList<PoiItem>, this)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = poiSearchAdapter
        // View-only mode returns early, so no editor listener is attached and pageBean is not
        // reset.
        if (noSelect) {
            findViewById<LinearLayout>(R.id.laySearch).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layList).visibility = View.GONE
            headView.setCenterText("")
            headView.RightText.setText("")
            return
        }
        editTex?.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput()
                    isSearchByKey = true
                    // A new keyword search restarts at page 1, so onPoiSearched clears the old
                    // list before adding results.
                    pageIndex = 1
                    loadData()
                    return true
                }
                return false
            }
        })
        // onPoiSearched lowers totalPageCount to the current pageIndex once a page comes back with
        // no POIs.
        pageBean = CommonPageBean()
        pageBean.totalPageCount = 1000
    }

    override fun onMapClick(p0: LatLng?) {
        // In view-only mode a tap picks no place.
        if (noSelect) return
        // Only the previous tap marker is removed; p0 is force-unwrapped, so a null point throws.
        marker?.remove()
        lat = p0!!.latitude
        long = p0.longitude
        marker = aMap?.addMarker(markerOpt?.position(p0))
        lp = LatLonPoint(lat, long)
        // A tap always starts a fresh nearby search from page 1 with no keyword.
        pageIndex = 1
        isSearchByKey = false
        loadData()
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }

    override fun onClick(v: View?) {
        // Ignores clicks while the list is empty, so the header button never returns a missing
        // item.
        if (poiItems == null || poiItems?.size == 0) {
            return
        }
        when (v?.id) {
            R.id.right_text -> {
                val bundle = Bundle()
                // The header button returns the list's first POI, which after a keyword search is
                // the result the camera moved to.
                bundle.putParcelable(POIITEM, poiItems?.get(0))
                intent?.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()

            }
            R.id.layContainer -> {
                // The row's tag is cast with as?, so a tag that is not a PoiItem puts null into
                // the result.
                var item = v?.tag as? PoiItem
                val bundle = Bundle()
                bundle.putParcelable(POIITEM, item)
                intent?.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

    }


    /**
     * Each call builds a new Query and PoiSearch: 10 items per page and pageNum = pageIndex, so
     * pageIndex 3 asks for items 21–30. The search is bounded to a radius of 20000 around lp, with
     * the distance-sort flag set.
     */
    override fun loadData() {
        query = PoiSearch.Query(if (isSearchByKey) editTex?.text.toString() else null, null)// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型
        query?.pageSize = 10
        query?.pageNum = pageIndex
        poiSearch = PoiSearch(this, query)
        poiSearch?.setOnPoiSearchListener(this)
        if (lp != null) {
            poiSearch?.setBound(PoiSearch.SearchBound(lp, 20000, true))
        }
        poiSearch?.searchPOIAsyn()
    }

    override fun onPoiSearched(result: PoiResult?, p1: Int) {
        // Runs first, on every result code, so the refresh and load-more state ends even when the
        // search fails.
        finishRefreshLoadMore()
        if (p1 == 1000) {
            // Drops responses from older queries, because each loadData replaces query. For
            // example, after two quick taps only the second tap's result fills the list.
            if (result?.query == query) {
                val poI = result?.pois
                val suggestionCities = result?.searchSuggestionCitys
                if (poI != null && poI.size > 0) {
                    // Page 1 replaces the list; later pages append to it.
                    if (pageIndex == 1) {
                        poiItems?.clear()
                    }
                    poiItems?.addAll(poI)
                    poiSearchAdapter?.notifyDataSetChanged()
                    // Only a keyword search on page 1 recentres the camera, on the first result;
                    // nearby searches leave it where it is.
                    if (isSearchByKey && pageIndex == 1) {

                        val item = poiItems?.get(0) as PoiItem
                        aMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(item.latLonPoint.latitude, item.latLonPoint.longitude), 18f, 30f, 30f)))
                    }
                } else {
                    // An empty page sets the last page to the current index, so an empty page 4
                    // gives totalPageCount 4. The message reads "no location found" on page 1 and
                    // "no more data" on later pages.
                    pageBean.totalPageCount = pageIndex
                    showMsg(if (pageIndex == 1) "没有搜索到地理位置" else "没有更多数据了")
                }

            }
        }
    }

    /**
     * Each lifecycle call is forwarded to the MapView after the superclass call.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }
}
