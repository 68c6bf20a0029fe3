/*
 * Shows the sub-accounts under one leader, whose id arrives as an intent extra, in two lists:
 * staff and directors. One request in loaddata fills both lists. It runs on every onResume and on
 * pull-to-refresh. The response clears and refills the same list objects the adapters were built
 * with, then notifies both adapters. Deleting an item asks for confirmation, calls the delete API,
 * then triggers a refresh that reloads both lists; the header's right text toggles edit mode and
 * the add card opens the invite screen.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag.StoreManagerAdapter
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.StoreManagerBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.HeadView
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog

/**
 * The activity passes itself to each adapter as the item listener, so adapter item actions land in
 * mainclickItem.
 */
class StoreManagerActivity : BaseActivity(), StoreManagerAdapter.StoreManagerItemListener, View.OnClickListener {

    var headView: HeadView? = null
    var card_add_manag: CardView? = null

    var refreshLayout: SmartRefreshLayout? = null
    var recyclerView_staff: RecyclerView? = null
    var recyclerView_director: RecyclerView? = null
    var staffadapter: StoreManagerAdapter? = null
    var directoradapter: StoreManagerAdapter? = null
    /**
     * These lists are created once and handed to the adapters in init; loaddata mutates them in
     * place, so assigning a new list here would leave the adapters showing the old one.
     */
    var directorStaffList: MutableList<StoreManagerBean.ResultBean.DirectorStaffListBean>? = ArrayList()
    var staffList: MutableList<StoreManagerBean.ResultBean.DirectorStaffListBean>? = ArrayList()

    /**
     * Flipped by the header's right text; only the staff adapter is told about it.
     */
    var isedit: Boolean = false
    var leaderId = 0

    override fun init() {
        // Falls back to 0 when the extra is missing; the same value goes into the request and the
        // invite bundle.
        leaderId = intent.getIntExtra(LEADER_ID, 0)
        headView = findViewById(R.id.headView)
        card_add_manag = findViewById(R.id.card_add_manag)
        card_add_manag?.setOnClickListener(this)
        headView?.RightText?.setOnClickListener(this)
        refreshLayout = findViewById(R.id.refreshLayout)
        // Load-more is off because a single response carries the complete lists.
        refreshLayout?.setEnableLoadmore(false)
        recyclerView_staff = findViewById(R.id.recyclerView_staff)
        recyclerView_director = findViewById(R.id.recyclerView_director)
        val layoutManager = LinearLayoutManager(this)
        recyclerView_staff?.setLayoutManager(layoutManager)
        layoutManager.setSmoothScrollbarEnabled(true)
        layoutManager.setAutoMeasureEnabled(true)
        recyclerView_staff?.setHasFixedSize(true)
        recyclerView_staff?.setNestedScrollingEnabled(false)

        // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
        // two views.
        val layoutManager1 = LinearLayoutManager(this)
        recyclerView_director?.setLayoutManager(layoutManager1)
        layoutManager1.setSmoothScrollbarEnabled(true)
        layoutManager1.setAutoMeasureEnabled(true)
        recyclerView_director?.setHasFixedSize(true)
        recyclerView_director?.setNestedScrollingEnabled(false)


        // Both adapters keep references to the field lists, which is what lets loaddata refresh
        // them with clear/addAll.
        staffadapter = StoreManagerAdapter(this, staffList, this)
        directoradapter = StoreManagerAdapter(this, directorStaffList, this)
        recyclerView_staff?.setAdapter(staffadapter)
        recyclerView_director?.setAdapter(directoradapter)
        refreshLayout?.run {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    // Pull-to-refresh reuses loaddata, which ends the refresh animation once a
                    // response arrives.
                    loaddata()
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_storemanager
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes a sub-account added on the invite screen appear after
        // returning here.
        loaddata()
    }

    fun loaddata() {
        Api.getShopServiceIml().getSubAndDirectorByLeaderId(leaderId,
                ProgressSubscriber<StoreManagerBean>(this,
                        object : SubscriberOnNextListener<StoreManagerBean>() {
                            override fun onNext(bean: StoreManagerBean) {
                                // finishRefresh is needed only when a pull or autoRefresh started
                                // the load; a load from onResume skips it.
                                if (refreshLayout!!.isRefreshing) {
                                    refreshLayout!!.finishRefresh()
                                }
                                // This local shadows the field, so the field is reached through
                                // the this@StoreManagerActivity qualifier.
                                val directorStaffList = bean.result.directorStaffList
                                this@StoreManagerActivity.directorStaffList?.clear()
                                this@StoreManagerActivity.directorStaffList?.addAll(directorStaffList)

                                staffList?.clear()
                                staffList?.addAll(bean.result.staffList)

                                staffadapter?.notifyDataSetChanged()
                                directoradapter?.notifyDataSetChanged()
                            }
                        }))
    }

    companion object {
        val LEADER_ID = "leaderId"
    }

    /**
     * id is the sub-account id reported by the adapter; nothing is deleted unless the dialog is
     * confirmed, and cancel does nothing.
     */
    override fun mainclickItem(id: Int) {
        val dialog: SimpleConfirmDialog = SimpleConfirmDialog(this, "确认删除?")
        dialog.setCallBack(object : SimpleConfirmDialog.CallBack {
            override fun onConfirm() {
                Api.getShopServiceIml().deleteLeaderSubAccount(id,
                        ProgressSubscriber<CommonBean>(this@StoreManagerActivity,
                                object : SubscriberOnNextListener<CommonBean>() {
                                    override fun onNext(ts: CommonBean?) {
                                        showMsg("删除成功")
                                        // autoRefresh fires onRefresh, which calls loaddata. In
                                        // that load isRefreshing is true, so the indicator is
                                        // finished there.
                                        refreshLayout?.autoRefresh()
                                    }
                                }))
            }

            override fun onCancel() {

            }
        })
        dialog.show()
    }

    override fun onClick(v: View?) {
        // A null view or an unmatched id falls through every branch and does nothing.
        when(v?.id) {
            R.id.card_add_manag -> {
                val bundle = Bundle()
                bundle.putInt(LEADER_ID,leaderId)
                startActivity(InviteStoreManagerActivity::class.java,bundle)
            }
            R.id.right_text -> {
                // Example: starting from false, the first tap sets edit mode on and shows "确认".
                // The second tap turns it off and restores "编辑".
                if (isedit) {
                    isedit = false
                    headView?.setRightText("编辑")
                    staffadapter?.setIsEdit(isedit)
                    staffadapter?.notifyDatasetChanged()
                }else {
                    isedit = true
                    headView?.setRightText("确认")
                    staffadapter?.setIsEdit(isedit)
                    staffadapter?.notifyDatasetChanged()
                }
            }
        }
    }
}
