/*
 * Shows one sub-user's online income for a chosen month as a paged list with income and order
 * totals. init reads the header image and sub-user id from the intent, binds the views, starts at
 * the current year and month, and wires pull-to-refresh and load-more to loadData. loadData
 * requests the page pageIndex of the month "$year-$month" with page size 10. A successful response
 * goes to showData, which resets or appends to listData, turns load-more on or off and fills the
 * totals. The date dialog changes year and month and restarts from page 1.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag.AchievementPersonAdapter
import com.gardarix.meiyuexiu.bean.GetCutSubShopOnlineDetail
import com.gardarix.meiyuexiu.bean.GetCutSubShopOnlineDetailResult
import com.gardarix.meiyuexiu.bean.Item
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.utils.ToastUtils
import com.gardarix.meiyuexiu.utils.city.view.DateSelectorDialog
import java.util.ArrayList
import java.util.Calendar

class AchievementPersonActivity : BaseActivity(), View.OnClickListener {
    /**
     * Intent extra keys that callers use to pass the header image and the sub-user id read in
     * init.
     */
    companion object {
        var IMG_HEADER = "imageHeader"
        var SUB_USER_ID = "subUserId"
    }

    private lateinit var adapter: AchievementPersonAdapter
    var imgHeader: ImageView? = null
    var tvName: TextView? = null
    var tvOrder: TextView? = null
    var tvDate: TextView? = null
    var tvPrice: TextView? = null
    /**
     * Replaced in init before the adapter is built; the adapter keeps that same instance, so
     * showData changes it in place and then notifies.
     */
    private var listData = mutableListOf<Item>()
    var recyclerView: RecyclerView? = null
    private var dateSelectorDialog: DateSelectorDialog? = null
    var refreshLayout: SmartRefreshLayout? = null
    /**
     * year and the 1-based month together pick the month that is queried; pageIndex is the 1-based
     * page last requested.
     */
    private var year = 0
    private var month = 0
    private var pageIndex = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_achievement_person
    }

    private var subUserID = 0
    override fun init() {
        val imageHeader = intent.getStringExtra(IMG_HEADER)
        // The current value 0 is the default when the extra is missing (the server then uses the
        // caller).
        subUserID = intent.getIntExtra(SUB_USER_ID, subUserID)

        imgHeader = findViewById(R.id.imgHeader)
        tvName = findViewById(R.id.tvName)
        tvPrice = findViewById(R.id.tvPrice)
        tvOrder = findViewById(R.id.tvOrder)
        tvDate = findViewById(R.id.tvDate)
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout = findViewById(R.id.refreshLayout)
        year = Calendar.getInstance().get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March comes back as 2 and is stored as 3.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1 //0-11

        tvDate?.text ="$year" + "年" + month + "月"
        tvDate?.setOnClickListener(this)

        // Must happen before the adapter is created, because the adapter is handed this exact
        // list.
        listData = ArrayList()
        adapter = AchievementPersonAdapter(this, listData)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter

        refreshLayout!!.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                refresh()
            }

            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // Advanced before the request so loadData fetches the next page; showData later
                // compares it with totalPageCount.
                pageIndex++
                loadData()
            }

        })
        CommonUtil.showQiNiuImgRound(this, imgHeader!!, imageHeader)

    }

    fun refresh() {
        // Going back to page 1 makes showData clear the old rows instead of appending to them.
        pageIndex = 1
        loadData()
    }

    override fun loadData() {
        super.loadData()
        // The month string is not zero-padded, so March is sent as year-3.
        Api.getShopServiceIml().getCutSubShopOnlineDetail(
            "$year-$month", pageIndex, 10, subUserID,
            ProgressSubscriber<GetCutSubShopOnlineDetailResult>(this,
                object : SubscriberOnNextListener<GetCutSubShopOnlineDetailResult>() {
                    override fun onNext(t: GetCutSubShopOnlineDetailResult?) {
                        if (t == null) throw NullPointerException()
                        // On failure only the server's message is shown and the list is left as it
                        // was.
                        if (t.success) {
                            showData(t.result)
                        } else {
                            ToastUtils.s(t.error.message)
                        }
                    }
                })
        )
    }

    private fun showData(result: GetCutSubShopOnlineDetail) {
        if (pageIndex == 1) {
            // On page 1 load-more is switched back on, since a previous month may have reached its
            // last page and disabled it.
            listData.clear()
            refreshLayout!!.isEnableLoadmore = true
        }
        listData.addAll(result.proxyIncomeDtoList.items)
        // With totalPageCount 3, load-more stays on after pages 1 and 2 and is turned off once
        // page 3 is shown; a count of 0 turns it off right after page 1.
        if (pageIndex >= result.proxyIncomeDtoList.totalPageCount) {
            refreshLayout!!.isEnableLoadmore = false
        }
        closeRefresh()
        adapter.notifyDataSetChanged()
        // The income and order totals are those of the shown month; with no rows the list view is
        // hidden.
        tvPrice?.text = Html.fromHtml("收益：<font color='#F57510'>¥${result.totalIncome}</font>")
        tvOrder?.text = Html.fromHtml("总订单：<font color='#F57510'>${result.proxyIncomeDtoList.totalCount}</font>")
        if (listData.size == 0) {
            showRecyclerView(false)
            return
        }
        showRecyclerView(true)
    }

    /**
     * Checks both states because the same response path ends a pull-to-refresh and a load-more.
     */
    public fun closeRefresh() {
        if(refreshLayout!!.isRefreshing){
            refreshLayout!!.finishRefresh()
        }
        if(refreshLayout!!.isLoading){
            refreshLayout!!.finishLoadmore()
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvDate -> showDateSelectorDialog()
        }
    }

    /**
     * 选取时间
     */
    private fun showDateSelectorDialog() {
        // Created lazily on the first tap and reused afterwards.
        if (dateSelectorDialog == null)
            dateSelectorDialog = DateSelectorDialog(this@AchievementPersonActivity)
        dateSelectorDialog?.show()
        // Set on every show, so the most recently assigned listener is the one that receives the
        // picked values.
        dateSelectorDialog?.setOnAddressChangedListener(object : DateSelectorDialog.OnAddressChangedListener {
            override fun onConfirmed(b: String, e: String) {
                tvDate?.text = b + e
                // Strips the last character of each picked value (the year or month suffix) and
                // parses the rest; a value without a numeric prefix makes toInt throw. The picked
                // month is then loaded from page 1.
                year = b.substring(0, b.length - 1).toInt()
                month = e.substring(0, e.length - 1).toInt()
                refresh()
            }

            override fun onCanceled() {
                dateSelectorDialog?.dismiss()
            }
        })
    }

}
