/*
 * Shows a paged list of Commission entries for one leader id, loaded with
 * getAllMerchantLeaderCardSku and displayed through CommissionSetAdapter. The "commonKey" boolean
 * extra picks the mode. When it is true, the leader id is the first of the current user's
 * bossCharactor.leaderIds, and tapping a row opens MemberCommissionSetActivity with that row's
 * Commission. When it is false, the id comes from the "leaderId" extra and taps do nothing. Coming
 * back with RESULT_OK reloads the list.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BasePageListActivity
import com.gardarix.meiyuexiu.adapter.CommissionSetAdapter
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.Commission
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.HeadView

class MemberCommissionActivity : BasePageListActivity(), View.OnClickListener {
    var adapter: CommissionSetAdapter? = null
    var isAll = false
    var leaderIdNotAll: Int = 0
    var headView: HeadView? = null
    override fun init() {
        super.init()
        // With no extra, isAll keeps its default of false.
        isAll = intent.getBooleanExtra("commonKey", isAll)
        if (!isAll) {
            leaderIdNotAll = intent.getIntExtra("leaderId", leaderIdNotAll)
        } else {
            // Reads index 0, so an empty leaderIds list throws here.
            leaderIdNotAll = MyApplication.userInfoBean.bossCharactor.leaderIds[0]
        }

        initView();
    }

    fun initView() {
        headView = findViewById(R.id.headView)
        headView?.setCenterText("会员卡提成设置")
        // The activity is passed in as the click listener, so row clicks arrive in onClick below.
        adapter = CommissionSetAdapter(this, isAll, this);
        recyclerView.setAdapter(adapter);
    }

    override fun loadData() {
        super.loadData()
        Api.getShopServiceIml().getAllMerchantLeaderCardSku(leaderIdNotAll,
            ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<List<Commission>>>() {
                override fun onNext(t: ZXBean<List<Commission>>?) {
                    // An empty result marks the list empty and returns early, skipping both the
                    // adapter reset and finishRefreshLoadMore. A non-empty result replaces the
                    // adapter's data.
                    if (t!!.result.size == 0) {
                        setDataEmpty(true)
                        return
                    }
                    adapter?.resetData(t.result as ArrayList<Commission>)
                    finishRefreshLoadMore()
                }
            })
        )
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.lay -> {
                if (isAll) {
                    var extras = Bundle();
                    extras.putSerializable(
                        "commonKey",
                        v.tag as Commission
                    )
                    startActivityForResult(MemberCommissionSetActivity::class.java, 11, extras)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code reloads on RESULT_OK. Only request 11 is started from this screen.
        if (resultCode == RESULT_OK) {
            loadData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recycler_header
    }
}
