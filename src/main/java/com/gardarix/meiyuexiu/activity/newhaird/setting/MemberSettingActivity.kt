/*
 * Shows a two-tab pager whose pages are both MemberSetFragment, each given the same flag and
 * leader id through its arguments. init settles the leader id first, and only then does initView
 * build the fragments, adapter and tabs, so every fragment gets the final id. The second page
 * differs only by an extra commonKeyBoolean set to true.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.activity.fragment.MemberSetFragment
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.view.HeadView

class MemberSettingActivity : BaseActivity() {

    var headView: HeadView? = null

    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    /**
     * Tab titles are read from this array by position, so it must have at least as many entries as
     * fragments has pages.
     */
    var titles = arrayOf("折扣卡", "次数卡")
    var fragments: ArrayList<Fragment>? = ArrayList()

    override fun init() {
        // When the flag is true, the leaderId extra is ignored and the first entry of leaderIds in
        // MyApplication.userInfoBean is used instead, which needs that list to be non-empty.
        isAll = intent.getBooleanExtra("commonKey", isAll)
        if (!isAll) {
            leaderIdNotAll = intent.getIntExtra("leaderId", leaderIdNotAll)
        } else {
            leaderIdNotAll = MyApplication.userInfoBean.bossCharactor.leaderIds[0]
        }
        initView()
    }

    /**
     * These defaults of 0 and false are set at construction and serve as fallbacks when the extras
     * are absent.
     */
    var leaderIdNotAll = 0
    var isAll = false

    fun initView() {
        headView = findViewById(R.id.headView) as HeadView?
        headView?.setCenterText("会员卡设置")
        viewPager = findViewById(R.id.viewPager) as ViewPager?
        viewPager?.setBackgroundResource(R.color.color_343356)
        tabLayout = findViewById(R.id.tabLayout) as TabLayout?
        val bundle = Bundle()
        bundle.putBoolean("commonKey", isAll)
        bundle.putInt("leaderId", leaderIdNotAll)
        val memberSetFragment1 = MemberSetFragment()
        memberSetFragment1.arguments = bundle
        fragments?.add(memberSetFragment1)

        val bundle2 = Bundle()
        bundle2.putBoolean("commonKey", isAll)
        bundle2.putInt("leaderId", leaderIdNotAll)
        bundle2.putBoolean("commonKeyBoolean", true)
        val memberSetFragment2 = MemberSetFragment()
        memberSetFragment2.arguments = bundle2
        fragments?.add(memberSetFragment2)

        viewPager!!.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): android.support.v4.app.Fragment {
                return fragments!![position]
            }

            override fun getCount(): Int {
                return fragments!!.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        // This is called after the adapter is set, so the tabs take their text from getPageTitle.
        tabLayout!!.setupWithViewPager(viewPager)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_view_pager
    }
}
