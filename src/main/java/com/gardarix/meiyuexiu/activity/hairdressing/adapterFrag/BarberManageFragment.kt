/*
 * Shows one page-by-page list of a leader's barber sub-accounts, filtered by the work state chosen
 * through the constructor's type, and lets a row's action button switch a barber between working
 * and sleeping. The init method wires the views and the shared list into BarberManageAdapter and
 * gives this fragment to it as the row click listener. Pull-to-refresh and load-more only move
 * pageIndex and call loadData, whose response clears or extends the list. Every count update and
 * every state change goes back to the hosting BarberManageActivity, so the fragment must be
 * attached to that activity.
 */
package com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseFragment
import com.gardarix.meiyuexiu.activity.hairdressing.BarberManageActivity
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.SubaccountItem
import com.gardarix.meiyuexiu.bean.SubaccountResult
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener

class BarberManageFragment @SuppressLint("ValidFragment") constructor(
        private var type: Int = TYPE_ALL
) : BaseFragment(), View.OnClickListener {

    /**
     * Leader whose sub-accounts are listed; filled once in init and sent with every page request.
     */
    private var leaderId = 0
    /**
     * The same instance is handed to the adapter, so changes here show after notifyDataSetChanged.
     */
    var list: ArrayList<SubaccountItem>? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: BarberManageAdapter? = null
    /**
     * One-based page number sent with each request: refresh resets it to 1 and load-more raises it
     * before loading.
     */
    private var pageIndex = 1
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * The type values are also sent to the server as the work-state filter and as the new state,
     * so they must match the server's numbering.
     */
    companion object {
        val TYPE_ALL = 0
        var TYPE_WORKING = 1
            private set
        var TYPE_SLEEP = 2
            private set
    }

    override fun init() {
        // A missing or zero "leaderId" argument falls back to the application-wide leader.
        leaderId = arguments.getInt("leaderId", 0)
        if (leaderId == 0) {
            leaderId = MyApplication.getLeaderId()
        }
        refreshLayout = findViewById(R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView?
        recyclerView?.layoutManager = LinearLayoutManager(context)
        list = ArrayList()
        // Passing this fragment as the listener routes row action clicks to onClick, where the
        // row's SubaccountItem is read from the view tag.
        adapter = BarberManageAdapter(context, list, type, this)
        // The list stays hidden until a page with results arrives.
        showRecyclerView(false)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                pageIndex++
                loadData()
            }
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                refresh()
            }
        })
    }

    fun refresh() {
        pageIndex = 1
        loadData()
    }

    override fun loadData() {
        super.loadData()
        // TYPE_ALL sends no state filter; otherwise the number is sent as text, e.g. TYPE_SLEEP
        // gives "2".
        val subState = if (type == TYPE_ALL) null else "$type"
        val progressSubscriber = ProgressSubscriber(
                context, object : SubscriberOnNextListener<SubaccountResult>() {
            override fun onNext(t: SubaccountResult?) {

                (activity as BarberManageActivity).updateTabStr(type, t?.result?.totalCount ?: 0)

                val pageCount = t?.result?.totalPageCount ?: 0
                // An empty result (zero pages) hides the list and leaves the list contents
                // untouched; a running refresh or load-more indicator is finished too.
                if (pageCount <= 0) {
                    this@BarberManageFragment.showRecyclerView(false)
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadmore()
                } else {
                    // Page 1 replaces the old rows, so a refresh does not duplicate them; later
                    // pages are added to the end.
                    if (pageIndex == 1) {
                        list?.clear()
                    }
                    list?.addAll(t?.result?.items ?: ArrayList())
                    adapter?.notifyDataSetChanged()
                    showRecyclerView(true)
                    // Each indicator is finished only when it is running, because the same handler
                    // serves refresh, load-more and the first load.
                    if (refreshLayout!!.isRefreshing) {
                        refreshLayout?.finishRefresh()
                    }
                    if (refreshLayout!!.isLoading) {
                        refreshLayout?.finishLoadmore()
                    }
                }
            }
        })
        Api.getShopServiceIml().getSubaccountByLeaderId(leaderId, subState, pageIndex, progressSubscriber)
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionRight -> {
                // The adapter is expected to put the row's SubaccountItem in the clicked view's
                // tag.
                val item = v.tag as SubaccountItem
                if (type == TYPE_WORKING || type == TYPE_SLEEP) {
                    // working barbers are switched to state 2, sleeping ones to state 1
                    val status = if (type == TYPE_WORKING) TYPE_SLEEP else TYPE_WORKING
                    val subscriber = ProgressSubscriber(
                            activity, object : SubscriberOnNextListener<CommonBean>() {
                        override fun onNext(t: CommonBean?) {
                            showMsg("操作成功")
                            (activity as BarberManageActivity).refreshAll()
                        }
                    })
                    // The new state goes out as a byte, 1 or 2. On success, refreshAll reloads the
                    // lists through the activity, so the moved barber and the counts update in the
                    // lists for both states.
                    Api.getShopServiceIml().updateSubWorkState(status.toByte(), item.subUserId, subscriber)
                }
            }
            in 10..20 -> {
            }
            in 50..60 -> {
            }
            else -> {
                TextUtils.isEmpty("test")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 88 with RESULT_OK triggers a reload of all lists.
        if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
            (activity as BarberManageActivity).refreshAll()
        }
    }

}
