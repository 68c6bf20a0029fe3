/*
 * Shows a shop's brand entries in a list and, when isAll is set, adds a header row for adding a
 * new brand. init reads the arguments, picks the leader id to query, builds the adapter and
 * attaches the header only in the isAll case. loadData and a successful add both go through
 * loadSetData, so after an add the list is fetched again rather than patched locally.
 */
package com.gardarix.meiyuexiu.activity.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListFragment
import com.gardarix.meiyuexiu.adapter.WorkerTypeAdapter
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.SimpleEditDialog

import org.json.JSONObject

class ProjectSetBrandFragment : BasePageListFragment(), View.OnClickListener {

    var leaderIdNotAll = 0
    var isAll = false
    var selectDialog: SimpleEditDialog? = null
    var workerTypeAdapter: WorkerTypeAdapter? = null
    var listData = arrayListOf<ShopBasicData>()

    override fun init() {
        super.init()
        rootView.setBackgroundResource(R.color.color_343356)
        // A missing "commonKey" falls back to the field's current value, false, so the fragment
        // starts in single-leader mode.
        isAll = arguments!!.getBoolean("commonKey", isAll)
        if (!isAll) {
            // getInt returns 0 when "leaderId" is absent, and the check below then replaces that
            // 0.
            leaderIdNotAll = arguments!!.getInt("leaderId")
        }
        // Covers both the all-brands case and a missing or zero "leaderId" argument: the signed-in
        // user's first shop is used.
        if (leaderIdNotAll == 0) {
            leaderIdNotAll = MyApplication.getLeaderId()
        }
        // The fragment is passed to the adapter as its click listener, so item clicks arrive in
        // onClick below.
        workerTypeAdapter = WorkerTypeAdapter(activity as Context, 4, this)
        if (isAll) {
            val header = LayoutInflater.from(activity as Context).inflate(R.layout.worker_type_header, null)
            header?.findViewById<TextView>(R.id.tvTips)?.text = "使用产品品牌"
            // Each header tap builds a new dialog and overwrites selectDialog with it.
            header?.setOnClickListener {
                selectDialog = SimpleEditDialog(activity as Context)
                selectDialog?.setTitle("添加品牌")
                selectDialog?.setCallBack(object : SimpleEditDialog.CallBack {
                    override fun onEditConfirm(txt: String?) {
                        // Builds a one-element JSON array, and quote escapes and wraps the typed
                        // text: entering Acme gives
                        // [{"attrType":<ATTR_BRAND>,"cutBaseName":"Acme"}].
                        val shop = "[{\"attrType\":${AppConfig.ATTR_BRAND},\"cutBaseName\":" + JSONObject.quote(txt) + "}]"
                        Api.getShopServiceIml().addShopData(0,
                                shop, ProgressSubscriber(activity as Context,
                                object : SubscriberOnNextListener<CommonBean?>() {
                                    override fun onNext(t: CommonBean?) {
                                        // t must be non-null here or !! throws; the list is
                                        // fetched again only when success is true, and otherwise
                                        // it stays as it was.
                                        if (t!!.success) {
                                            loadSetData()
                                        }
                                    }
                                })
                        )
                    }
                })
                selectDialog?.show()
            }
            workerTypeAdapter?.setHeaderView(header)
        }
        recyclerView.adapter = workerTypeAdapter
    }

    override fun loadData() {
        loadSetData()
    }

    fun loadSetData() {
        Api.getShopServiceIml().getHairCutShopData(leaderIdNotAll, 0, AppConfig.ATTR_BRAND,
                ProgressSubscriber(activity as Context,
                        object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>?>() {
                            override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                                // Needs a non-null response whose result is an ArrayList, or !! or
                                // the cast throws; each load replaces the whole list instead of
                                // appending to it.
                                listData = t!!.result as ArrayList<ShopBasicData>
                                finishRefreshLoadMore()
                                workerTypeAdapter?.resetData(listData)
                            }
                        })
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layTop -> {
                val data = v.tag as ShopBasicData
                if (isAll) {

                }
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.common_recycler
    }
}
