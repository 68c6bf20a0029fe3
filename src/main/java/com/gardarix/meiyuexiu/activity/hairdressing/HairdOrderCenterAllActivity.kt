/*
 * Shows a shop owner's order center: a pull-to-refresh list whose first row totals the order
 * counts of all sub-accounts, followed by one row per sub-account, and a switch for the shop's
 * order-taking setting. init resolves the leader id and wires the list, adapter and refresh
 * listener. loadData fetches the leader's shop entity first and requests the sub-account list
 * inside that callback, so the summary row can use the shop image. Row taps open
 * HairdOrderCenterActivity for that sub-account, and switch taps send the new setting to the
 * server.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Switch
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag.HairdOrderCenterAllAdapter
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.HairdOrderCenterAllAdapterResult
import com.gardarix.meiyuexiu.bean.ShopEntity
import com.gardarix.meiyuexiu.bean.SubAccountDto
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.GridItemDivider

/**
 * Description:店主-店铺订单中心
 */
class HairdOrderCenterAllActivity : BaseActivity(), View.OnClickListener {

    var leaderId: Int = 0
    var mySwitch: Switch? = null
    var refreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    /**
     * Passed to the adapter in init; loadData clears and refills this same instance before calling
     * notifyDataSetChanged.
     */
    var listData = ArrayList<SubAccountDto>()
    var adapter: HairdOrderCenterAllAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_order_center_haird_all
    }

    override fun init() {
        // An extra of 0 counts as absent, so the app-wide leader id is used instead; opened
        // without the extra, leaderId becomes MyApplication.getLeaderId().
        leaderId = intent.getIntExtra("leaderId", 0)
        if (leaderId == 0) {
            leaderId = MyApplication.getLeaderId()
        }

        mySwitch = findViewById(R.id.mySwitch)
        mySwitch?.setOnClickListener(this)
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout = findViewById(R.id.refreshLayout)

        listData = ArrayList()
        // The activity is passed as the click listener, so row taps arrive in onClick under
        // R.id.layContainer.
        adapter = HairdOrderCenterAllAdapter(this, listData, this)
        val divider = GridItemDivider.Builder(this)
                .setHorizontalSpan(R.dimen.dp_10)
                .setVerticalSpan(0)
                .setColorResource(R.color.color_f6f6f6)
                .setShowLastLine(false)
                .build()

        recyclerView?.addItemDecoration(divider)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        // Only pull-to-refresh is enabled, and each pull reruns loadData.
        refreshLayout?.setEnableLoadmore(false)
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }
        })
    }

    override fun loadData() {
        super.loadData()
        //获取领导人剪彩的店铺详情
        Api.getUserServiceIml().getLeaderCutShopEntity(leaderId, this, ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<ShopEntity>>() {
            override fun onNext(bean: ZXBean<ShopEntity>) {
                // Nested inside the shop callback so that bean.result.shopImg is available when
                // the summary row is built.
                Api.getShopServiceIml().getAllSubAccount(leaderId, ProgressSubscriber(this@HairdOrderCenterAllActivity, object : SubscriberOnNextListener<HairdOrderCenterAllAdapterResult>() {
                    override fun onNext(t: HairdOrderCenterAllAdapterResult?) {
                        val subAccountList = t?.result?.subAccountList

                        // A takeOrder of 0 shows the switch as checked, which matches the 0/1
                        // value that onClick sends.
                        mySwitch?.isChecked = t?.result!!.takeOrder == 0
                        if (subAccountList != null && subAccountList.isNotEmpty()) {
                            // Sums the three counters over all sub-accounts; for example,
                            // newOrderNum values of 2 and 3 give newSum 5, and the list then holds
                            // three rows: the summary and both accounts.
                            var newSum = 0
                            var onSum = 0
                            var totalSum = 0
                            subAccountList.forEach {
                                newSum += it.newOrderNum
                                onSum += it.onOrderNum
                                totalSum += it.totalOrderNum
                            }
                            listData.clear()

                            //第一项为全部订单汇总：店铺头像以及各项订单数量之和
                            if (subAccountList.isNotEmpty()) {
                                // Summary row built from the shop image, the label 全部订单 and the
                                // three sums; it always sits at index 0.
                                listData.add(SubAccountDto(0L, 0L, bean.result.shopImg, "全部订单", newSum, onSum, 0, "", false, totalSum))
                                listData.addAll(subAccountList)
                            }

                            adapter?.notifyDataSetChanged()
                            showRecyclerView(true)
                        } else {
                            // With no sub-accounts the list is hidden rather than showing a
                            // summary of zeros.
                            showRecyclerView(false)
                        }

                        // finishRefresh runs only while a pull is in progress, so a load started
                        // another way does not touch the refresh header.
                        if (refreshLayout!!.isRefreshing) {
                            refreshLayout?.finishRefresh()
                        }
                    }
                }))

            }
        }))

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layContainer  //人员item
            -> {
                // The adapter puts each row's SubAccountDto in the clicked view's tag; its user
                // id, name and image go to the detail screen together with leaderId.
                val value = v?.tag as SubAccountDto
                val bundle = Bundle()
                bundle.putLong("subUserId", value.subUserId)
                bundle.putString(HairdOrderCenterActivity.TITLE, value.subName)
                bundle.putString(HairdOrderCenterActivity.IMGURL, value.headerImg)
                bundle.putInt("leaderId", leaderId)
                startActivity(HairdOrderCenterActivity::class.java, bundle)
            }
            R.id.mySwitch  //自动接单：选中为 0
            -> Api.getShopServiceIml().updateShopTakeOrder(leaderId, if (mySwitch!!.isChecked) 0 else 1, ProgressSubscriber(this, object : SubscriberOnNextListener<CommonBean>() {
                override fun onNext(t: CommonBean?) {}
            }))
        }
    }

}
