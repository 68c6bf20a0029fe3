/*
 * Hosts a three-tab pager of salary binding pages, one SalaryBindFragment per staff kind, each
 * given the same leaderId from the starting intent. init reads that extra and then calls initView.
 * initView builds one argument bundle per fragment and collects the fragments in tab order. It
 * then hands them to a FragmentPagerAdapter, which the TabLayout mirrors as tabs.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.activity.fragment.SalaryBindFragment
import com.gardarix.meiyuexiu.view.HeadView

class SalaryBindActivity : BaseActivity() {

    var headView: HeadView? = null

    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    /**
     * Titles are matched to fragments by position, so this array and fragments must hold the same
     * number of entries in the same order.
     */
    var titles: Array<String> = arrayOf("发型师", "助理", "前台")
    var fragments: ArrayList<Fragment>? = ArrayList()
    /**
     * Stays 0 when the intent carries no leaderId extra.
     */
    var leaderIdNotAll: Int = 0

    override fun init() {
        // This must be read before initView, because the fragment bundles copy the value when they
        // are built.
        leaderIdNotAll = intent.getIntExtra("leaderId", leaderIdNotAll)
        initView()
    }

    fun initView() {

        headView = findViewById(R.id.headView)
        headView?.setCenterText("薪资绑定")

        viewPager = findViewById(R.id.viewPager)
        viewPager?.setBackgroundResource(R.color.color_343356)
        tabLayout = findViewById(R.id.tabLayout)

        val bundle: Bundle = Bundle()
        // The three bundles differ only in commonType, which tells each fragment which staff kind
        // it serves.
        bundle.putInt("commonType", SalaryBindFragment.TYPE_BARBER)
        bundle.putInt("leaderId", leaderIdNotAll)
        val barberFragment: SalaryBindFragment = SalaryBindFragment()
        barberFragment.arguments=bundle
        fragments?.add(barberFragment)


        val bundle2: Bundle = Bundle()
        bundle2.putInt("commonType", SalaryBindFragment.TYPE_ZL)
        bundle2.putInt("leaderId", leaderIdNotAll)
        val assistantFragment: SalaryBindFragment = SalaryBindFragment()
        assistantFragment.arguments=bundle2
        fragments?.add(assistantFragment)

        val bundle3: Bundle = Bundle()
        bundle3.putInt("commonType", SalaryBindFragment.TYPE_RECT)
        bundle3.putInt("leaderId", leaderIdNotAll)
        val receptionFragment: SalaryBindFragment = SalaryBindFragment()
        receptionFragment.arguments=bundle3

        fragments?.add(receptionFragment)

        // getItem returns the fragments built above rather than creating new ones, and getCount
        // follows the list size.
        viewPager!!.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments!![position]
            }

            override fun getCount(): Int {
                return fragments!!.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        // This is called after the adapter is set, so the tabs are created from the adapter's page
        // titles.
        tabLayout!!.setupWithViewPager(viewPager)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_view_pager
    }
}
