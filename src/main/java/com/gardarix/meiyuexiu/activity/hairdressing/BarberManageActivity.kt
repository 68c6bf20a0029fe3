/*
 * Builds a three-tab barber management screen. init reads leaderId from the launching intent,
 * creates fragments of the all, working and resting types that share one argument bundle,
 * registers them with titles in the adapter and binds the tab layout to the pager. refreshAll and
 * updateTabStr dereference fields with !!, so they must run only after init.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.os.Bundle
import android.support.v4.view.ViewPager
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag.BarberManageFragment
import com.gardarix.meiyuexiu.adapter.XTabPageAdapter
import com.gardarix.meiyuexiu.view.x_tab.XTabLayout

/**
 * 管理理发师
 */
class BarberManageActivity : BaseActivity() {

    var leaderId = 0
    var tabLayout: XTabLayout? = null
    var viewPager: ViewPager? = null
    var myPageAdapter: XTabPageAdapter? = null

    var all: BarberManageFragment? = null
    var working: BarberManageFragment? = null
    var sleep: BarberManageFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_barber_manage
    }

    override fun init() {
        // Falls back to 0 when the intent carries no leaderId extra.
        leaderId = intent.getIntExtra("leaderId", 0)
        myPageAdapter = XTabPageAdapter(supportFragmentManager)
        val bundle = Bundle()
        bundle.putInt("leaderId", leaderId)
        all = BarberManageFragment(BarberManageFragment.TYPE_ALL)
        // The same Bundle instance becomes the arguments of all three fragments.
        all?.arguments = bundle
        working = BarberManageFragment(BarberManageFragment.TYPE_WORKING)
        working?.arguments = bundle
        sleep = BarberManageFragment(BarberManageFragment.TYPE_SLEEP)
        sleep?.arguments = bundle
        myPageAdapter?.addFrag(all, "全部")
        myPageAdapter?.addFrag(working, "工作中")
        myPageAdapter?.addFrag(sleep, "休息中")
        tabLayout = findViewById<XTabLayout>(R.id.tabLayout)
        viewPager = findViewById<ViewPager>(R.id.viewPager)
        tabLayout?.setTabMode(XTabLayout.MODE_FIXED)
        tabLayout?.setCalculateScrollXToZero(false)
        // With three pages, a limit of 2 keeps every fragment attached while any tab is shown.
        viewPager?.offscreenPageLimit = 2
        viewPager?.adapter = myPageAdapter
        tabLayout?.setupWithViewPager(viewPager)
    }

    fun refreshAll() {
        all!!.refresh()
        working!!.refresh()
        sleep!!.refresh()
    }

    /**
     * The type picks title index 0, 1 or 2, matching the addFrag order. For example, TYPE_WORKING
     * with result 5 gives "工作中 (5)". An unknown type changes no title, but the adapter is still
     * notified.
     */
    fun updateTabStr(type: Int, result: Int) {
        if (type == BarberManageFragment.TYPE_ALL) {
            myPageAdapter!!.getTitleList().set(0, "全部 ($result)")
        } else if (type == BarberManageFragment.TYPE_WORKING) {
            myPageAdapter!!.getTitleList().set(1, "工作中 ($result)")
        } else if (type == BarberManageFragment.TYPE_SLEEP) {
            myPageAdapter!!.getTitleList().set(2, "休息中 ($result)")
        }
        myPageAdapter!!.notifyDataSetChanged()
    }


}
