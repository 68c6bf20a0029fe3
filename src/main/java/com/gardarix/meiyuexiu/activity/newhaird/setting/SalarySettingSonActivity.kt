/*
 * Shows the salary rules for one mode in a list with a header row, and opens
 * SalarySettingDetailActivity to add or edit a rule. init reads the mode, sets the title and gives
 * SalaryAdapter this activity as the listener for row clicks. loadData fetches the rules for that
 * mode and fills the adapter. Header and row clicks start the detail screen with request code 11,
 * but only when MyApplication.getCountType() is 10. A RESULT_OK reply for that code runs loadData
 * again.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListActivity
import com.gardarix.meiyuexiu.adapter.SalaryAdapter
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.SalaryBean
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.HeadView

class SalarySettingSonActivity : BasePageListActivity(), View.OnClickListener {
    var list: List<SalaryBean>? = null
    var adapter: SalaryAdapter? = null
    var headView: HeadView? = null
    override fun init() {
        super.init()
        var isBoss = MyApplication.getCountType() == 10
        var leaderId = if (isBoss) MyApplication.userInfoBean.bossCharactor.leaderIds[0] else intent.getIntExtra("leaderId", 0)
        headView = findViewById(R.id.headView)
        // Here "commonKey" is the mode chosen on the previous screen, not the boss flag above.
        isSalary = intent.getBooleanExtra("commonKey", isSalary)
        if (isSalary) {
            headView?.setCenterText("底薪+提成")
        } else {
            headView?.setCenterText("保底")
        }
        // The adapter gets the boss flag, the mode and this activity, so clicks on the rows it
        // binds arrive in onClick below.
        adapter = SalaryAdapter(this, isBoss, isSalary, this)
        // Passing recyclerView with attach set to false gives the header the list's layout params
        // and leaves its placement to setHeaderView.
        var headerview = LayoutInflater.from(this).inflate(R.layout.item_img_tv_add, recyclerView, false)
        headerview.setOnClickListener {
            if (MyApplication.getCountType() != 10) {
                return@setOnClickListener
            }
            // The header sends only the mode and no commonBean, so the detail screen starts empty
            // to add a new rule.
            var bundle = Bundle()
            bundle.putBoolean("commonKey", isSalary)
            startActivityForResult(SalarySettingDetailActivity::class.java, 11, bundle)
        }
        adapter?.setHeaderView(headerview)
        recyclerView.adapter = adapter
    }

    /**
     * Stays false until init reads the extra. loadData sends 2 when this is true and 1 when it is
     * false, so the mode must be set before the first fetch.
     */
    var isSalary = false
    override fun loadData() {
        super.loadData()
        Api.getShopServiceIml().getHairSalaryDataList(if (isSalary) 2 else 1, ProgressSubscriber<ZXBean<List<SalaryBean>>>(this, object : SubscriberOnNextListener<ZXBean<List<SalaryBean>>?>() {
            override fun onNext(t: ZXBean<List<SalaryBean>>?) {
                list = t?.result
                // A null result shows an empty list, and the refresh spinner is stopped either way.
                adapter?.resetData(list as ArrayList<SalaryBean>?)
                finishRefreshLoadMore()
            }
        }))
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recycler_header
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            loadData()
        }
    }

    override fun onClick(v: View?) {
        if (MyApplication.getCountType() != 10) {
            return
        }
        // Each row carries its SalaryBean as the view tag, and that bean is passed on with the
        // mode so the detail screen edits that entry.
        when (v!!.id) {
            R.id.layContainer -> {
                var bean = v.tag as SalaryBean
                var bundle = Bundle()
                bundle.putSerializable("commonBean", bean)
                bundle.putBoolean("commonKey", isSalary)
                startActivityForResult(SalarySettingDetailActivity::class.java, 11, bundle)
            }
        }
    }
}
