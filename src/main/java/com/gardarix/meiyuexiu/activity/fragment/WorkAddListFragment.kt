/*
 * Lists the worker accounts under one leader id in one shop, and sends taps to the add and detail
 * screens. init must run before loadData: it reads the shop and leader id from the arguments,
 * builds the header view and the WorkerAdapter. loadData fetches the relations for leaderIdNotAll
 * and the shop's cutBaseId, then replaces the adapter's rows. Every Bundle it starts carries that
 * same shop and leader id. A MessageEvent with state code 1010 for this shop starts a fresh load.
 */
package com.gardarix.meiyuexiu.activity.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListFragment
import com.gardarix.meiyuexiu.activity.newhaird.setting.WorkerAddOrUpdateActivity
import com.gardarix.meiyuexiu.activity.newhaird.setting.WorkerDetailActivity
import com.gardarix.meiyuexiu.adapter.BaseRecyclerAdapter
import com.gardarix.meiyuexiu.adapter.WorkerAdapter
import com.gardarix.meiyuexiu.bean.AccountRelation
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.DensityUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkAddListFragment : BasePageListFragment(), View.OnClickListener {

    var workerAdapter: WorkerAdapter? = null
    var sbd: ShopBasicData? = null
    var headerView: View? = null
    /**
     * Leader whose sub-accounts are listed; stays 0 when the arguments carry no "leaderId", and is
     * sent as-is in requests and bundles.
     */
    var leaderIdNotAll = 0

    override fun isReceiveEvent(): Boolean = true

    override fun init() {
        super.init()
        // The arguments must hold a ShopBasicData under "commonKey"; missing arguments or a null
        // value throw here.
        sbd = arguments!!.getSerializable("commonKey") as ShopBasicData
        leaderIdNotAll = arguments!!.getInt("leaderId", leaderIdNotAll)

        refreshLayout?.setBackgroundResource(R.color.color_343356)
        headerView = LayoutInflater.from(activity).inflate(R.layout.worker_type_header, null)
        recyclerView?.setPadding(0, DensityUtils.dip2px(12f), 0, 0)

        headerView?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                val bundle = Bundle()
                bundle.putSerializable("commonBean", sbd)
                bundle.putInt("leaderId", leaderIdNotAll)
                // Request code 11 tells this add-screen launch apart from the detail launch with
                // code 12 in onClick.
                startActivityForResult(WorkerAddOrUpdateActivity::class.java, 11, bundle)
            }

        })

        // This fragment is handed to the adapter along with the activity; onClick below handles
        // layItem and layItemNew views whose tag holds an AccountRelation.
        workerAdapter = WorkerAdapter(activity, this)
        workerAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Any> {

            override fun onItemClick(pos: Int, pojo: Any) {
                val ar = pojo as AccountRelation
                val bundle = Bundle()
                bundle.putSerializable("commonBean", sbd)
                bundle.putSerializable("commonBean_", ar)
                bundle.putInt("leaderId", leaderIdNotAll)
                // Row taps open the detail screen with no request code, unlike the tagged-view
                // path in onClick.
                startActivity(WorkerDetailActivity::class.java, bundle)
            }

        })
        workerAdapter?.headerView = headerView
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = workerAdapter

    }

    override fun getLayoutID(): Int {
        return R.layout.common_recycler
    }

    override fun loadData() {
        super.loadData()
        // A null sbd sends shop id 0.
        Api.getUserServiceIml().getSubAccountRelation(leaderIdNotAll, sbd?.cutBaseId?:0, ProgressSubscriber<ZXBean<List<AccountRelation>>>(
                context,
                object : SubscriberOnNextListener<ZXBean<List<AccountRelation>>>() {
                    override fun onNext(t: ZXBean<List<AccountRelation>>?) {
                        // The result is cast to ArrayList and replaces all rows, so a null or
                        // non-ArrayList result throws instead of clearing the list.
                        workerAdapter?.resetData(t?.result as ArrayList<AccountRelation>)
                        finishRefreshLoadMore()
                    }
                }))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layItem,
            R.id.layItemNew -> {
                val ar = v.tag as AccountRelation
                val bundle = Bundle()
                bundle.putSerializable("commonBean", sbd)
                bundle.putSerializable("commonBean_", ar)
                bundle.putInt("leaderId", leaderIdNotAll)
                // Same bundle as a row tap, but started for result with code 12.
                startActivityForResult(WorkerDetailActivity::class.java, 12, bundle)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMsgEvent(msgEvent: MessageEvent<*>) {
        // Reloads only for state code 1010 whose message equals this shop's cutBaseId, so events
        // for other shops leave the list untouched.
        if (msgEvent.stateCode == 1010 && sbd?.cutBaseId == msgEvent.message) {
            loadData()
        }
    }

}
