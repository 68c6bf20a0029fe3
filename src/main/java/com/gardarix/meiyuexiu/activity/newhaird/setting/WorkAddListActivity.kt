/*
 * Builds one tab for each shop the server returns, and each tab holds a WorkAddListFragment. init
 * only looks up the views and reads the "leaderId" extra. loadData fetches the shop list, and its
 * callback calls initView. initView makes one fragment per shop, passing the ShopBasicData as
 * "commonKey" along with that leaderId, then binds the fragments to the pager and the TabLayout.
 * Because initView needs titles to be set, it runs only after the response arrives.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.activity.fragment.WorkAddListFragment
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener

class WorkAddListActivity : BaseActivity() {
    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null
    var titles: ArrayList<ShopBasicData>? = null
    var fragments: ArrayList<Fragment>? = ArrayList()
    /**
     * Stays 0 when the starting intent has no "leaderId", and every fragment receives this value.
     */
    var leaderIdNotAll = 0
    override fun init() {
        leaderIdNotAll = intent.getIntExtra("leaderId", leaderIdNotAll)
        viewPager = findViewById(R.id.viewPager)
        viewPager?.setBackgroundResource(R.color.color_343356)
        tabLayout = findViewById(R.id.tabLayout)
    }

    fun initView() {
        titles!!.forEach {
            var fragment = WorkAddListFragment()
            var bundle = Bundle()
            bundle.putSerializable("commonKey", it)
            bundle.putInt("leaderId", leaderIdNotAll)
            fragment.arguments = bundle
            fragments?.add(fragment)
        }
        viewPager!!.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments!![position]
            }

            override fun getCount(): Int {
                return fragments!!.size
            }

            // Each tab label is that shop's cutBaseName, matched by position to the fragment built
            // from the same entry.
            override fun getPageTitle(position: Int): CharSequence {
                return titles?.get(position)!!.cutBaseName
            }
        }
        // Keeps up to two pages on each side of the current one alive. With five tabs and the
        // first one shown, pages 0 to 2 stay created.
        viewPager?.offscreenPageLimit = 2
        tabLayout!!.setupWithViewPager(viewPager)
    }

    override fun loadData() {
        super.loadData()
        // Shop tabs are always fetched for the signed-in user's first shop, whatever leaderId this
        // screen received.
        Api.getShopServiceIml().getHairCutShopData(MyApplication.getLeaderId(), 0, AppConfig.ATTR_WORKER, ProgressSubscriber<ZXBean<List<ShopBasicData>>>(this, object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>?>() {
            override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                // titles must be stored before initView runs, because the fragments, the page
                // count and the tab labels are all built from it.
                titles = t!!.result as ArrayList<ShopBasicData>
                initView()
            }
        }))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_view_pager
    }
}
