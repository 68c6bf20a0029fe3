/*
 * Lists a leader's position entries and opens ProjectSetMealActivity for the tapped entry. init
 * takes the leader id from the arguments and sets this fragment as the adapter's click listener.
 * loadData fetches the entries for that id and replaces the adapter's contents. onClick sends the
 * tapped item and the same id on to the next screen.
 */
package com.gardarix.meiyuexiu.activity.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListFragment
import com.gardarix.meiyuexiu.activity.newhaird.setting.ProjectSetMealActivity
import com.gardarix.meiyuexiu.adapter.WorkerTypeAdapter
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener

class ProjectSetMealFragment : BasePageListFragment(), View.OnClickListener {

    var leaderIdNotAll = 0
    var adapter: WorkerTypeAdapter? = null

    override fun init() {
        super.init()
        rootView.setBackgroundResource(R.color.color_343356)
        // Unlike the brand fragment, there is no fallback here: a missing "leaderId" leaves 0, and
        // that 0 is sent unchanged to the query and to the next screen.
        leaderIdNotAll = arguments!!.getInt("leaderId", leaderIdNotAll)
        adapter = WorkerTypeAdapter(activity as Context, 3, this)
        recyclerView.adapter = adapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layTop -> {
                // The clicked layTop view must carry a ShopBasicData tag; any other tag makes the
                // cast throw.
                val data = v.tag as ShopBasicData
                val bundle = Bundle()
                bundle.putSerializable("commonBean", data)
                bundle.putInt("leaderId", leaderIdNotAll)
                startActivityForResult(ProjectSetMealActivity::class.java, 1, bundle)
            }
        }
    }

    override fun loadData() {
        Api.getShopServiceIml().getHairCutShopData(leaderIdNotAll, 1, AppConfig.ATTR_POSITION,
                ProgressSubscriber(activity as Context,
                        object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>?>() {
                            override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                                // A null response, or a result that is not an ArrayList, makes !!
                                // or the cast throw.
                                val list = t!!.result as ArrayList<ShopBasicData>
                                finishRefreshLoadMore()
                                adapter?.resetData(list)
                                // After the data is replaced, this forces a full redraw of every
                                // row.
                                adapter?.notifyDataSetChanged()
                            }
                        })
        )
    }

    override fun getLayoutID(): Int {
        return R.layout.common_recycler
    }
}
