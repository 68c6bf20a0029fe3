/*
 * Shows one shop's project-type settings in a list and, in the all-shops mode, lets the user add
 * base project types that the shop does not have yet. init reads the mode and shop id from the
 * arguments, builds the add header and its dialog, and attaches a WorkerTypeAdapter. loadSetData
 * fetches the shop's entries into listData. In all mode it then fetches the base types, keeps only
 * those missing from listData in listTypeBasic, and shows the header only while some remain.
 * Picking types in the dialog posts them with addShopData and then calls loadSetData again, while
 * tapping a row outside all mode opens an edit screen.
 */
package com.gardarix.meiyuexiu.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListFragment
import com.gardarix.meiyuexiu.activity.newhaird.setting.ProjectSetActivity
import com.gardarix.meiyuexiu.activity.newhaird.setting.ProjectSetBasicActivity
import com.gardarix.meiyuexiu.adapter.WorkerTypeAdapter
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ShopBasicParentData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.CommonListManyDialog
import org.json.JSONArray
import org.json.JSONObject

/**
 * 项目设置Fragment
 */
class ProjectSetBasicFragment: BasePageListFragment(), View.OnClickListener {

    var workerTypeAdapter: WorkerTypeAdapter? = null
    /**
     * Stays 0 in all mode, because it is read from the arguments only when isAll is false.
     */
    var leaderIdNotAll = 0
    var listData : ArrayList<ShopBasicData> = ArrayList<ShopBasicData>()
    var headerView : View? = null
    /**
     * Picks the adapter mode (2 in all mode, 1 otherwise) and decides whether the base types and
     * the add header are loaded at all.
     */
    var isAll = false
    var selectDialog : CommonListManyDialog? = null

    /**
     * Base types not yet added to the shop; it is null until the base request returns, so the
     * header click does nothing before then.
     */
    var listTypeBasic : List<ShopBasicParentData>? = null

    override fun init() {
        super.init()
        rootView.setBackgroundResource(R.color.color_343356)
        isAll = arguments!!.getBoolean("commonKey", isAll)
        if (!isAll){
            leaderIdNotAll = arguments!!.getInt("leaderId", leaderIdNotAll)
        }
        headerView = LayoutInflater.from(activity).inflate(R.layout.worker_type_header, null)
        headerView?.findViewById<TextView>(R.id.tvTips)?.text = "添加项目类型"
        headerView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listTypeBasic == null) return
                selectDialog = CommonListManyDialog(activity, listTypeBasic, object : CommonListManyDialog.CallBack {
                    override fun onCallBack(list: List<TagsBean>?) {
                        if (list != null && list.size != 0) {
                            val json = JSONArray()
                            list.forEach{
                                // The cast holds because the dialog is built from listTypeBasic,
                                // whose items are ShopBasicParentData; every selected type becomes
                                // one JSON object, and all of them go in a single addShopData
                                // call.
                                val bean = it as ShopBasicParentData
                                json.put(JSONObject().apply {
                                    put("cutBaseId", bean.id)
                                    put("cutBaseParentId", bean.parentId)
                                    put("cutBaseName", bean.cutBaseName)
                                    put("attrType", AppConfig.ATTR_PROJECT)
                                })
                            }
                            Api.getShopServiceIml().addShopData(0, json.toString(), ProgressSubscriber<CommonBean>(activity, object : SubscriberOnNextListener<CommonBean>(){
                                override fun onNext(t: CommonBean?) {
                                    if (t!!.success){
                                        // Reloading moves the added types into listData and so
                                        // removes them from the dialog's choices.
                                        loadSetData()
                                    }
                                }
                            }))
                        }
                    }
                })
                selectDialog?.setTitle("<font color='#649eff'>项目</font>  种类选择")
                selectDialog?.show()
            }
        })
        // The fragment itself is passed as the click listener, so row clicks come back to onClick
        // below.
        workerTypeAdapter = WorkerTypeAdapter(activity, if (isAll) 2 else 1, this);
        recyclerView.adapter  = workerTypeAdapter
    }

    override fun loadData() {
        loadSetData()
    }

    fun loadSetData(){
        // The shop data is requested for the chosen shop; with none (all shops, or a user of one
        // shop) it is the signed-in user's first shop.
        Api.getShopServiceIml().getHairCutShopData(if (leaderIdNotAll == 0) MyApplication.getLeaderId() else leaderIdNotAll, 0, AppConfig.ATTR_PROJECT, ProgressSubscriber<ZXBean<List<ShopBasicData>>>(activity, object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>(){
            override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                // listData is replaced on each load, so the checked marks below are worked out
                // again from the fresh server list.
                listData = t!!.result as ArrayList<ShopBasicData>
                finishRefreshLoadMore()
                workerTypeAdapter?.resetData(listData)
                // Only the all-shops view goes on to load base types and the header; other views
                // stop once the shop list is shown.
                if (!isAll) return
                workerTypeAdapter?.notifyDataSetChanged()
                Api.getShopServiceIml().getHairCutBaseData(0, AppConfig.ATTR_PROJECT, ProgressSubscriber<ZXBean<List<ShopBasicParentData>>>(activity, object : SubscriberOnNextListener<ZXBean<List<ShopBasicParentData>>>() {
                    override fun onNext(t: ZXBean<List<ShopBasicParentData>>?) {
                        listTypeBasic = t?.result
                        // A base type is marked checked when any shop entry has a cutBaseId equal
                        // to its id; for example, base ids 3, 5 and 7 against shop entries with
                        // cutBaseId 5 leave 3 and 7 after the filter.
                        listTypeBasic!!.forEach{ p ->
                            listData.forEach{ c ->
                                if (p.id == c.cutBaseId) {
                                    p.setChecked(true)
                                }
                            }
                        }
                        // 只保留尚未添加的类型
                        listTypeBasic = listTypeBasic!!.filter { !it.isChecked }
                        // The header is attached first and removed again when nothing is left to
                        // add, so it shows only while the dialog would have choices.
                        workerTypeAdapter?.setHeaderView(headerView)
                        if (listTypeBasic == null || listTypeBasic!!.isEmpty()){
                            workerTypeAdapter?.setHeaderView(null)
                        }
                        workerTypeAdapter?.notifyDataSetChanged()
                    }
                }))
            }
        }))
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // A row tap carries its ShopBasicData in the view tag and leads somewhere only outside
            // all mode.
            R.id.layTop -> {
                val bean = v.tag as ShopBasicData
                if (!isAll){
                    // The entry named 套餐 opens the meal screen through the host, which must be a
                    // ProjectSetActivity for this cast to succeed.
                    if (bean.cutBaseName == "套餐"){
                        (activity as ProjectSetActivity).goMeal()
                    }else {
                        // Every other entry opens the detail screen with request code 1 and passes
                        // it the shop id and the tapped entry.
                        startActivityForResult(ProjectSetBasicActivity::class.java, 1, Bundle().apply {
                            putInt("leaderId", leaderIdNotAll)
                            putSerializable("commonBean", bean)
                        })
                    }
                }
            }
        }
    }

    /**
     * The fragment uses a plain recycler layout, and the base class finds recyclerView in it.
     */
    override fun getLayoutID(): Int {
        return R.layout.common_recycler
    }
}
