/*
 * Shows a shop's worker categories as a list, each with its own positions, and lets the user add
 * categories, add positions under a category and delete positions through the shop service API.
 * loadData fetches the shop's categories and then calls openItem once per category to fill its son
 * list. Inside the same callback it fetches all base worker categories, marks those the shop
 * already has, and keeps only the rest for the header's add dialog. Tapping a category row fetches
 * its addable positions once and stores them on the row's ShopBasicData before opening a
 * multi-select dialog. Long-pressing a position row asks for confirmation, deletes it, then
 * reloads everything.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.view.LayoutInflater
import android.view.View
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListActivity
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
import com.gardarix.meiyuexiu.utils.DensityUtils
import com.gardarix.meiyuexiu.view.CommonListManyDialog
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog
import org.json.JSONArray
import org.json.JSONObject

/**
 * 员工类型
 */
class WorkerTypeActivity : BasePageListActivity(), View.OnClickListener, View.OnLongClickListener {
    /**
     * Holds the shop's categories from the latest loadData; the whole list is replaced on each
     * load, and each item's son list is filled later by openItem.
     */
    var listData = ArrayList<ShopBasicData>()
    var workerTypeAdapter: WorkerTypeAdapter? = null


    //头文件
    var headerView: View? = null
    /**
     * Holds the base categories the shop does not have yet; it is null until the second request in
     * loadData returns, so a header tap before then opens nothing.
     */
    var listTypeBasic: List<ShopBasicParentData>? = null
    var selectDialog: CommonListManyDialog? = null

    override fun init() {
        super.init()

        // Inflated once and reused; loadData attaches it to the adapter or removes it depending on
        // whether any category is left to add.
        headerView = LayoutInflater.from(this).inflate(R.layout.worker_type_header, null)
        headerView?.setOnClickListener {
            listTypeBasic?.let { it ->
                selectDialog = CommonListManyDialog(this, it, object : CommonListManyDialog.CallBack {
                    override fun onCallBack(list: List<TagsBean>?) {
                        // A null or empty selection sends no request.
                        if(list!=null&&list.size!=0){
                            val array = JSONArray()
                            (0 until list.size).forEach {
                                // The cast relies on the dialog handing back elements of
                                // listTypeBasic, which it was built from.
                                val data = list[it] as ShopBasicParentData
                                val obj = JSONObject()
                                obj.put("cutBaseId", data.id)
                                obj.put("cutBaseParentId", data.parentId)
                                obj.put("cutBaseName", data.cutBaseName)
                                obj.put("attrType", AppConfig.ATTR_WORKER)
                                array.put(obj)
                            }
                            // On success the whole list is reloaded, which also recomputes
                            // listTypeBasic so the new categories drop out of the header dialog.
                            Api.getShopServiceIml().addShopData(0, array.toString(), ProgressSubscriber(this@WorkerTypeActivity, object : SubscriberOnNextListener<CommonBean>() {
                                override fun onNext(t: CommonBean?) {
                                    if (t!!.success) {
                                        loadData()
                                    }
                                }
                            }))


                        }
                    }
                })
                selectDialog?.setTitle("<font color='#649eff'>员工</font>  种类选择")
                selectDialog?.show()
            }
        }

        // The activity is passed as both the click and the long-click listener; onClick and
        // onLongClick then route by view id.
        workerTypeAdapter = WorkerTypeAdapter(this, 0, this, this)
        recyclerView.adapter = workerTypeAdapter
    }

    override fun loadData() {
        Api.getShopServiceIml().getHairCutShopData(MyApplication.userInfoBean.bossCharactor.leaderIds[0], 0, AppConfig.ATTR_WORKER,
                ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>() {
                    override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                        // Replaces the list rather than merging, so rows from an earlier load are
                        // dropped.
                        listData = t!!.result as ArrayList<ShopBasicData>
                        finishRefreshLoadMore()
                        workerTypeAdapter?.resetData(listData)
                        workerTypeAdapter?.notifyDataSetChanged()

                        // Sends one request per category; replies may arrive in any order, and
                        // each one only refreshes the adapter.
                        for (shopData in listData) {
                            openItem(shopData)
                        }

//                        获取所有得基础数据
                        Api.getShopServiceIml().getHairCutBaseData(0, AppConfig.ATTR_WORKER,
                                ProgressSubscriber(this@WorkerTypeActivity, object : SubscriberOnNextListener<ZXBean<List<ShopBasicParentData>>>() {
                                    override fun onNext(t: ZXBean<List<ShopBasicParentData>>?) {
                                        listTypeBasic = t?.result
                                        // Marks base entries whose id matches a shop category,
                                        // e.g. base ids 1, 2, 3 with a shop cutBaseId of 2 marks
                                        // 2, and the filter below leaves 1 and 3.
                                        listTypeBasic!!.forEach { basicData ->
                                            listData.forEach { shopData ->
                                                if (basicData.id == shopData.cutBaseId) {
                                                    basicData.isChecked = true
                                                }
                                            }
                                        }

                                        listTypeBasic = listTypeBasic!!.filter { !it.isChecked }
                                        // The header is set first and removed again if nothing is
                                        // left, so it shows only while at least one category can
                                        // still be added.
                                        workerTypeAdapter?.setHeaderView(headerView)
                                        if (listTypeBasic?.isNotEmpty() != true) {
                                            workerTypeAdapter?.setHeaderView(null)
                                        }
                                        workerTypeAdapter?.notifyDataSetChanged()
                                    }
                                }))

                    }
                }))
    }


    override fun getLayoutId(): Int {
        return R.layout.common_recycler_header
    }


    /**
     * 点击事件，点击后添加门店的职位
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layTop -> {
                // Relies on the adapter storing the row's ShopBasicData as the view's tag.
                val sbd = v.tag as ShopBasicData
                sbd.let {
                    // allCanSet acts as a cache: it is fetched from the server only while null or
                    // empty, and later taps reuse it.
                    if (sbd.allCanSet == null || sbd.allCanSet.size == 0) {
                        Api.getShopServiceIml().getHairCutBaseData(it.cutBaseId, AppConfig.ATTR_POSITION, ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<List<ShopBasicParentData>>>() {
                            override fun onNext(all: ZXBean<List<ShopBasicParentData>>?) {
                                sbd.allCanSet = all!!.result
                                showSetPositionDialog(sbd)
                            }
                        }))
                    } else {
                        showSetPositionDialog(it)
                    }
                }
            }
        }
    }


    fun showSetPositionDialog(sbd: ShopBasicData ){
        // Offers only positions not already under the category, e.g. allCanSet ids 5, 6, 7 with a
        // son cutBaseId of 6 leaves 5 and 7.
        val list = sbd.allCanSet!!.filter { data ->
            sbd.son.none { it.cutBaseId==data.id }
        }
        var dialog=CommonListManyDialog(this,list,object :CommonListManyDialog.CallBack{
            override fun onCallBack(list: List<TagsBean>) {
                val array = JSONArray()
                (0 until list.size).forEach {
                    val data = list[it] as ShopBasicParentData
                    val obj = JSONObject()
                    obj.put("cutBaseId", data.id)
                    obj.put("cutBaseParentId", data.parentId)
                    obj.put("cutBaseName", data.cutBaseName)
                    obj.put("attrType", AppConfig.ATTR_POSITION)
                    array.put(obj)
                }

                // On success only this category's positions are fetched again through openItem,
                // not the whole list.
                Api.getShopServiceIml().addShopData(0, array.toString(), ProgressSubscriber(this@WorkerTypeActivity, object : SubscriberOnNextListener<CommonBean>() {
                    override fun onNext(t: CommonBean?) {
                        if (t!!.success) {
                            openItem(sbd)
                        }
                    }
                }))
            }
        })
        // Sizes the list at 48dp per entry, so three choices give 144dp converted to pixels.
        dialog.setListHeight(DensityUtils.dip2px(48f) * list.size)
        dialog.show()
    }

    /**
     * 获取相应的的shopData
     */
    fun openItem(sbd: ShopBasicData) {
        // Fetches the positions stored under this category's cutBaseId and replaces son with them;
        // showSetPositionDialog relies on son to hide positions already added.
        Api.getShopServiceIml().getHairCutShopData(MyApplication.userInfoBean.bossCharactor.leaderIds[0], sbd.cutBaseId, AppConfig.ATTR_POSITION,
                ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>() {
                    override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                        sbd.son = t!!.result
                        workerTypeAdapter?.notifyDataSetChanged()
                    }
                }))
    }


    /**
     * 删除节点
     */
    override fun onLongClick(v: View?): Boolean {
        when (v?.id) {
        //删除
            R.id.layItemSon -> {
                // Relies on the position row's tag holding its ShopBasicData; its cutBaseId is
                // sent with ATTR_POSITION to pick what is removed.
                val bean = v.tag as ShopBasicData
                val dialog = SimpleConfirmDialog(this)
                dialog.setTips("确定删除 '" + bean.cutBaseName + "'吗?")
                dialog.setCallBack(object : SimpleConfirmDialog.CallBack {
                    override fun onConfirm() {
                        Api.getShopServiceIml().deleteShopData(bean.cutBaseId, AppConfig.ATTR_POSITION,
                                ProgressSubscriber(this@WorkerTypeActivity, object : SubscriberOnNextListener<CommonBean>() {
                                    override fun onNext(t: CommonBean?) {
                                        if (t!!.isSuccess) {
                                            showMsg("删除成功")
                                            // Reloads the whole list so the removed position
                                            // disappears from its category.
                                            loadData()
                                        }
                                    }
                                }))
                    }

                    override fun onCancel() {

                    }
                })
                dialog.show()
            }
        }
        // Returns true for every view, so the long press is consumed even when the id does not
        // match.
        return true
    }

}
