/*
 * Lists the service items of one project category for a leader's shop and lets the user add, edit
 * or delete them. init wires the adapter with this activity as its click and long-click handler,
 * and makes the header row open the add screen. A tap on an item opens the same screen in update
 * mode. Both go out with request code 22, and any RESULT_OK return, like a successful delete,
 * calls loadData again to refetch the whole list from the server.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListActivity
import com.gardarix.meiyuexiu.adapter.ProjectBasicListAdatper
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItem
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItemResult
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.HeadView
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog

/**
 *
 * 项目设置
 * */

class ProjectSetBasicActivity() : BasePageListActivity(), View.OnClickListener, View
.OnLongClickListener {
    var adapter: ProjectBasicListAdatper? = null
    var leaderIdNotAll = 0
    var headerView: LinearLayout? = null
    // The category passed in as commonBean; its cutBaseName both titles the screen and selects
    // which items are fetched.
    var sbd: ShopBasicData?=null
    var titleView: HeadView? = null
    override fun getLayoutId() = R.layout.common_recycler_header

    override fun init() {
        super.init()
        titleView = findViewById(R.id.headView)
        headerView = LayoutInflater.from(this).inflate(R.layout.item_img_tv_add, recyclerView, false)
                as LinearLayout
        // The cast is non-null, so starting this screen without a commonBean extra throws here.
        sbd = intent.getSerializableExtra("commonBean") as ShopBasicData
        leaderIdNotAll = intent.getIntExtra("leaderId", leaderIdNotAll)
        titleView?.setCenterText(sbd?.cutBaseName)
        adapter = ProjectBasicListAdatper(this@ProjectSetBasicActivity, this@ProjectSetBasicActivity, this@ProjectSetBasicActivity)
        adapter?.setHeaderView(headerView)
        recyclerView.adapter = adapter
        headerView?.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("leaderId", leaderIdNotAll)
            bundle.putSerializable("commonBean", sbd)
            startActivityForResult(ProjectSetBasicAddActivity::class.java, 22, bundle)
        }
    }

    override fun loadData() {
        super.loadData()
        Api.getShopServiceIml().getSkuItemList(leaderIdNotAll, sbd?.cutBaseName, ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<LeaderCutSkuItemResult>>() {

            override fun onNext(t: ZXBean<LeaderCutSkuItemResult>?) {
                finishRefreshLoadMore()
                // Rows are replaced only when both result and its list are present; otherwise the
                // previous rows stay, though the adapter is still notified.
                if (t!!.result != null && t.result.skuItemList != null) {
                    adapter?.let {
                        it.resetData(t.result.skuItemList as ArrayList<LeaderCutSkuItem>)
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }))
    }



    override fun onClick(v: View?) {
        if (v?.id == R.id.layItem) {
            // The handler relies on the item row's tag holding its LeaderCutSkuItem.
            val item = v.tag as LeaderCutSkuItem
            val bundle = Bundle()
            bundle.putInt("leaderId", leaderIdNotAll)
            bundle.putSerializable("commonKey", item)
            // isUpdate plus the item under commonKey tell the add screen to edit rather than
            // create.
            bundle.putBoolean("isUpdate", true)
            bundle.putSerializable("commonBean", sbd)
            startActivityForResult(ProjectSetBasicAddActivity::class.java, 22, bundle)
        }
    }

    override fun onLongClick(v: View?): Boolean {
        if (v?.id == R.id.layItem) {
            val bean = v.tag as LeaderCutSkuItem
            val dialog = SimpleConfirmDialog(this, "确认删除" + bean.skuItemName + "?")
            dialog.setCallBack(object : SimpleConfirmDialog.CallBack {
                override fun onConfirm() {
                    Api.getShopServiceIml().deleteItem(bean.id, ProgressSubscriber(this@ProjectSetBasicActivity, object : SubscriberOnNextListener<CommonBean>() {
                        override fun onNext(t: CommonBean?) {
                            // Only a successful delete shows the message and reloads; a failed one
                            // leaves the list unchanged.
                            if (t!!.success!!) {
                                showMsg("删除成功")
                                loadData()
                            }
                        }
                    }))
                }

                override fun onCancel() {

                }

            })
            dialog.show()
        }
        // Returning true consumes the long press, so the row's click handler does not also open
        // the edit screen.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any result returned with RESULT_OK triggers a
        // refetch.
        if (resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }
}
