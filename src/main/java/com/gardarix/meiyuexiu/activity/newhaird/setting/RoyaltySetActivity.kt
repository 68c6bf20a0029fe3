/*
 * Shows the shop's royalty list in a recycler view and lets the user add, edit or delete entries.
 * The add and edit paths act only when the screen was opened with the commonKey flag set. init
 * reads the intent extras and wires the head view, the clickable header and the adapter, which
 * gets this activity as its click listener. loadData fetches the list and hands it to the adapter.
 * Row clicks come back through onClick, which dispatches on view id and reads the row's data from
 * the view tag. Add and edit screens are started with request code 1, and any RESULT_OK return
 * triggers a reload.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListActivity
import com.gardarix.meiyuexiu.adapter.RoyaltySetAdapter
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.ItemBean
import com.gardarix.meiyuexiu.bean.Royalty
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.CommonConfirmSimpleListDialog
import com.gardarix.meiyuexiu.view.HeadView
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog

class RoyaltySetActivity : BasePageListActivity(), View.OnClickListener {

    /**
     * Inflated in init, where it gets the click handler that opens the list dialog of commission
     * modes.
     */
    var headerView: View? = null

    var adapter: RoyaltySetAdapter? = null

    /**
     * Read from the commonKey extra and false unless the caller passes true. It gates both opening
     * the add screen and opening a row for editing, and it is also handed to the adapter.
     */
    var isAll: Boolean = false
    /**
     * Taken from the leaderId extra only when isAll is false; otherwise it keeps its default of 0.
     */
    var leaderIdNotAll: Int = 0

    override fun init() {
        super.init()
        isAll = intent.getBooleanExtra("commonKey", isAll)
        if (!isAll) {
            leaderIdNotAll = intent.getIntExtra("leaderId", leaderIdNotAll)
        }
        val mHeadView: HeadView = findViewById(R.id.headView)
        mHeadView.setCenterText("提成设置")
        mHeadView.setRightText("添加")
        mHeadView.setRightTextOnClick(View.OnClickListener {
            // Without the flag, a tap on the right text does nothing.
            if (isAll) {
                startActivityForResult(RoyaltyAddActivity::class.java, 1, null)
            }
        })

        headerView = LayoutInflater.from(this).inflate(R.layout.worker_type_header, null)
        val tvTips: TextView = headerView!!.findViewById(R.id.tvTips)
        tvTips.text = "选择门店提成方式"
        headerView?.setOnClickListener(View.OnClickListener {
            val arrayList: ArrayList<ItemBean> = ArrayList()

            arrayList.add(ItemBean(null, "按项目设置提成比例", "",false,1))
            arrayList.add(ItemBean(null, "按业绩阶梯设置提成比例", "",false,2))
            val confirmDialog = CommonConfirmSimpleListDialog(this@RoyaltySetActivity, arrayList, false, object : CommonConfirmSimpleListDialog.CallBack {
                override fun onCallBack(bean: ItemBean?) {

                }

            })
            confirmDialog.setTitle("选择门店提成方式")
            confirmDialog.setTips("提示：此分成比例一经设置不可修改，请谨慎决定保存，若需修改可联系示例平台技术服务进行修改")
            confirmDialog.show()

        })

        // Because this activity is passed as listener, clicks on the row views the adapter binds
        // arrive in onClick below.
        adapter = RoyaltySetAdapter(this, isAll, this)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView!!.adapter = adapter
    }

    /**
     * Holds the last list received from the server and is replaced on every load.
     */
    var list: List<Royalty>? = null
    override fun loadData() {
        // Each call replaces the whole list rather than appending a page. So the same call serves
        // the first load and the reloads after an add, edit or delete.
        Api.getShopServiceIml().getShopCashBonusList(ProgressSubscriber<ZXBean<List<Royalty>>>(this, object : SubscriberOnNextListener<ZXBean<List<Royalty>>?>() {
            override fun onNext(t: ZXBean<List<Royalty>>?) {
                list = t?.result
                // A response without a list shows an empty one.
                adapter?.resetData(list as ArrayList<Royalty>?)
                // This is reached only on the success callback.
                finishRefreshLoadMore()
            }
        }))
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.layTop -> {
                if (isAll) {
                    val bundle = Bundle()
                    // The tag must hold the Royalty bound to that row, or this cast throws. The
                    // Royalty and the true commonKeyBoolean flag go to RoyaltyAddActivity, with
                    // the same request code 1 as the add button.
                    bundle.putSerializable("commonKey", v.tag as Royalty)
                    bundle.putBoolean("commonKeyBoolean", true)
                    startActivityForResult(RoyaltyAddActivity::class.java, 1, bundle)
                }
            }
            R.id.layItemSon -> {
                // Unlike the edit path, delete is offered whether or not isAll is set. The tag
                // must be a ShopBasicData.
                val bean: ShopBasicData = v.tag as ShopBasicData
                val confirmDialog = SimpleConfirmDialog(this)
                confirmDialog.setTips("确定删除 '${bean.cutBaseName}'吗?")
                confirmDialog.setCallBack(object : SimpleConfirmDialog.CallBack {
                    override fun onConfirm() {
                        // The delete request is sent only after the user confirms; cancelling
                        // leaves the list untouched.
                        Api.getShopServiceIml().deleteShopData(bean.cutBaseId, AppConfig.ATTR_POSITION, ProgressSubscriber<CommonBean>(this@RoyaltySetActivity, object : SubscriberOnNextListener<CommonBean>() {
                            override fun onNext(t: CommonBean?) {
                                // If the response is not a success, no message is shown and the
                                // list is not reloaded.
                                if (t!!.isSuccess) {
                                    showMsg("删除成功")
                                    loadData()
                                }
                            }
                        }))
                    }

                    override fun onCancel() {
                    }
                })
                confirmDialog.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The request code is not checked, so a successful return from either the add or the edit
        // screen refreshes the list.
        if (resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }

    override fun getLayoutId(): Int = R.layout.common_recycler_header
}
