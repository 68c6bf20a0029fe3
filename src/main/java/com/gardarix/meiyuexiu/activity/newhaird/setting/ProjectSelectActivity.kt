/*
 * Runs a two-pane picker: the left list shows groups of type GetCutSkusByLeader, and the right
 * list shows the items of whichever group is open. loadData requests the groups using the leader
 * id, the cut base id of sbd and the isNursing flag. When the result arrives, the first group is
 * opened and both panes are filled. onClick switches the open group when a left row is tapped.
 * When the header's right text is tapped, it gathers the ticked items from every group and returns
 * them to the caller.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.adapter.ProjectSelectLeftAdapter
import com.gardarix.meiyuexiu.adapter.ProjectSelectRightAdapter
import com.gardarix.meiyuexiu.bean.GetCutSkusByLeader
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItem
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.HeadView

/**
 * 项目选择
 */
class ProjectSelectActivity : BaseActivity(), View.OnClickListener {
    /**
     * A left row's tag holds its group bean. Every group is closed, the tapped one is opened, and
     * the right pane is rebuilt over that group's items. Because isSelect lives on the item
     * objects themselves, ticks made in other groups are kept.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.leftContainer) {
            val leaderBean = v.tag as GetCutSkusByLeader
            leftAdapter?.list?.forEach { it.isOpen = false }
            leaderBean.isOpen = true
            leftAdapter?.notifyDataSetChanged()
            rightAdapter = ProjectSelectRightAdapter(this, leaderBean.skuItemList)
            recyclerViewRight?.adapter = rightAdapter
        } else if (v?.id == R.id.right_text) {
            // The selection is returned under the ITEM key on the activity's own intent, together
            // with RESULT_OK. If nothing is selected, a message is shown and the screen stays
            // open.
            val arrayList = getSelectServices()
            if (arrayList.size == 0) {
                showMsg("请选择服务项目")
            } else {
                intent.putExtra(ProjectSelectActivity.ITEM, arrayList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object {
        var ITEM = "item"
    }

    private var headView: HeadView? = null
    private var recyclerViewLeft: RecyclerView? = null
    private var recyclerViewRight: RecyclerView? = null
    private var layContainer: View? = null
    var sbd: ShopBasicData? = null
    var isNursing = false
    var leaderIdNotAll = 0
    var leftAdapter: ProjectSelectLeftAdapter? = null
    private var rightAdapter: ProjectSelectRightAdapter? = null
    override fun init() {
        // The commonBean extra must hold a ShopBasicData, because both this cast and the later
        // sbd!! in loadData depend on it.
        sbd = intent.getSerializableExtra("commonBean") as ShopBasicData
        leaderIdNotAll = intent.getIntExtra("leaderId", leaderIdNotAll)
        isNursing = intent.getBooleanExtra("commonKey", isNursing)
        headView = findViewById(R.id.headView) as HeadView?
        layContainer = findViewById(R.id.layContainer)
        recyclerViewLeft = findViewById(R.id.recyclerViewLeft) as RecyclerView?
        recyclerViewRight = findViewById(R.id.recyclerViewRight) as RecyclerView?
        recyclerViewLeft?.layoutManager = LinearLayoutManager(this)
        recyclerViewRight?.layoutManager = LinearLayoutManager(this)
        headView?.setRightTextOnClick(this)
    }

    override fun loadData() {
        super.loadData()
        val cutBaseId = sbd!!.getCutBaseId()
        val subscriber = ProgressSubscriber<ZXBean<List<GetCutSkusByLeader>>>(this, object : SubscriberOnNextListener<ZXBean<List<GetCutSkusByLeader>>>() {
            override fun onNext(t: ZXBean<List<GetCutSkusByLeader>>?) {
                val list = t?.getResult()
                // A null or empty result hides both panes and shows the dataNull view. Otherwise
                // the first group is marked open and drives the right pane.
                if (list == null || list.size == 0) {
                    showRecyclerView(false)
                } else {
                    // This cast assumes the result list is an ArrayList at runtime.
                    val listBean = list as ArrayList<GetCutSkusByLeader>
                    val leaderBean = listBean[0]
                    leaderBean.isOpen = true
                    //左侧
                    leftAdapter = ProjectSelectLeftAdapter(this@ProjectSelectActivity, listBean, this@ProjectSelectActivity)
                    recyclerViewLeft?.adapter = leftAdapter
                    //右侧
                    rightAdapter = ProjectSelectRightAdapter(this@ProjectSelectActivity, leaderBean.skuItemList)
                    recyclerViewRight?.adapter = rightAdapter
                }
            }
        })
        Api.getShopServiceIml().getBaseSkillByPositionId(leaderIdNotAll, cutBaseId, isNursing, subscriber)
    }

    override fun showRecyclerView(hasData: Boolean) {
        recyclerViewLeft?.visibility = if (hasData) View.VISIBLE else View.GONE
        recyclerViewRight?.visibility = if (hasData) View.VISIBLE else View.GONE
        val dataNull: View? = findViewById(R.id.dataNull)
        dataNull?.visibility = if (hasData) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_project_select
    }

    /**
     * Walks every group held by the left adapter and keeps the items whose isSelect is true. Into
     * each kept item it writes the group's id and name and copies the item's own id into
     * skuItemId. These writes change the shared item objects in place. The result is empty if no
     * data has loaded yet.
     */
    private fun getSelectServices(): ArrayList<LeaderCutSkuItem> {
        val selectServices = ArrayList<LeaderCutSkuItem>()
        val list = leftAdapter?.list
        if (list != null) {
            for (leaderBean in list) {
                val skuId = leaderBean.id
                val skuName = leaderBean.skuName
                val skuItems = leaderBean.skuItemList
                for (skuItem in skuItems) {
                    if (skuItem.isSelect) {
                        skuItem.skuId = skuId
                        skuItem.skuName = skuName
                        skuItem.skuItemId = skuItem.id
                        selectServices.add(skuItem)
                    }
                }
            }
        }
        return selectServices
    }
}
