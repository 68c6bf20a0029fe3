/*
 * Lists sub-account relations for one leader and one category, and opens SalaryBindSonActivity for
 * the tapped relation. init reads the category and the leader id from the arguments, then attaches
 * the adapter and its item listener. loadData queries the relations for that pair and replaces the
 * list, and a returning child screen can start the query again.
 */
package com.gardarix.meiyuexiu.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListFragment
import com.gardarix.meiyuexiu.activity.newhaird.setting.SalaryBindSonActivity
import com.gardarix.meiyuexiu.adapter.BaseRecyclerAdapter
import com.gardarix.meiyuexiu.adapter.SalaryBindAdapter
import com.gardarix.meiyuexiu.bean.AccountRelation
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener

class SalaryBindFragment : BasePageListFragment() {

    var adapter: SalaryBindAdapter? = null
    var type = TYPE_BARBER
    var leaderIdNotAll = 0

    override fun init() {
        super.init()
        // getInt returns 0 when "commonType" is absent, so the TYPE_BARBER initializer does not
        // survive init; the value goes unchanged to the relation query.
        type = arguments!!.getInt("commonType")
        leaderIdNotAll = arguments!!.getInt("leaderId", 0)
        adapter = SalaryBindAdapter(activity as Context)
        recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Any?> {
            override fun onItemClick(position: Int, data: Any?) {
                // Each item is cast to AccountRelation, so the adapter must hold only that type.
                val relation = data as AccountRelation
                val bundle = Bundle()
                bundle.putSerializable("commonBean", relation)
                // Request code 22: onActivityResult reloads the list when a binding was saved.
                startActivityForResult(SalaryBindSonActivity::class.java, 22, bundle)
            }
        })
    }

    override fun loadData() {
        super.loadData()
        Api.getUserServiceIml().getSubAccountRelation(leaderIdNotAll, type,
                ProgressSubscriber(context, object : SubscriberOnNextListener<ZXBean<List<AccountRelation>>?>() {
                    override fun onNext(t: ZXBean<List<AccountRelation>>?) {
                        // If t is null, t?.result is null and the cast to a non-null ArrayList
                        // throws; the list is replaced before the refresh state ends.
                        adapter?.resetData(t?.result as ArrayList<AccountRelation>)
                        finishRefreshLoadMore()
                    }
                }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled child screen, or any other request code, leaves the list as it is.
        if(resultCode==Activity.RESULT_OK&&requestCode==22){
            loadData()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.common_recycler
    }

    /**
     * Category values for the "commonType" argument. They are vars, so changing one at runtime
     * also changes the starting value of type for fragments created afterwards.
     */
    companion object {
        var TYPE_BARBER = 1
        var TYPE_ZL = 2
        var TYPE_RECT = 3
    }
}
