/*
 * Shows project-type settings as swipeable tabs: a basic tab, an optional meal tab and a brand
 * tab, each a fragment given the same arguments. init reads whether the settings cover all shops
 * and, if not, which leader's shop they are for. loadData either builds the tabs at once, or first
 * fetches the shop's project categories and builds them only after the reply. A category named
 * "套餐" sets hasMeal, which adds the meal tab, so initView must run after that reply.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.activity.fragment.ProjectSetBasicFragment
import com.gardarix.meiyuexiu.activity.fragment.ProjectSetBrandFragment
import com.gardarix.meiyuexiu.activity.fragment.ProjectSetMealFragment
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.HeadView

/**
 *
 * 项目设置
 * */

class ProjectSetActivity : BaseActivity() {
    var isAll = false  //否则是对于单个理发店的项目设置
    /**
     * Stays 0 when all shops are covered or no leaderId extra is passed, and the fragments receive
     * this 0 as is.
     */
    var leaderIdNotAll = 0
    var titles = arrayOf("基础项目", "品牌")
    /**
     * Filled by initView in tab order, and its indices must line up with titles for getPageTitle.
     */
    var fragments: ArrayList<Fragment>? = ArrayList()
    var hasMeal = false
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    var headView: HeadView? = null

    override fun getLayoutId() = R.layout.activity_common_view_pager

    override fun init() {
        isAll = intent.getBooleanExtra("commonKey", isAll)
        if (!isAll) {
            leaderIdNotAll = intent.getIntExtra("leaderId", leaderIdNotAll)
        }

    }

    override fun loadData() {
        super.loadData()
        if (isAll) {
            initView()
        } else {
            // The meal check uses the chosen shop (or, with none, the signed-in user's first shop),
            // and initView waits for this reply, so the tabs only appear once it returns.
            Api.getShopServiceIml().getHairCutShopData(if (leaderIdNotAll == 0) MyApplication.getLeaderId() else leaderIdNotAll, 0,
                    AppConfig.ATTR_PROJECT, ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>() {
                override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                    // A null reply or result skips the scan and leaves hasMeal false, yet the tabs
                    // are still built.
                    t?.result.let {
                        it?.forEach {
                            if (it.cutBaseName == "套餐") {
                                hasMeal = true
                            }
                        }
                    }
                    initView()
                }
            }))

        }
    }

    fun initView() {
        headView = findViewById(R.id.headView)
        headView?.setCenterText("项目类型设置")
        viewPager = findViewById(R.id.viewPager)
        viewPager?.setBackgroundResource(R.color.color_343356)
        tabLayout = findViewById(R.id.tabLayout)
        // One Bundle instance is handed to every fragment, so they all see the same mode and
        // leader id.
        val bundle = Bundle()
        bundle.putBoolean("commonKey", isAll)
        bundle.putInt("leaderId", leaderIdNotAll)
        val basic: Fragment = ProjectSetBasicFragment().apply { arguments = bundle }
        fragments?.add(basic)
        if (!isAll && hasMeal) {
            val meal: Fragment = ProjectSetMealFragment().apply { arguments = bundle }
            fragments?.add(meal)
            // Swapped to three titles so that position 1 reads as the meal tab and brand moves to
            // 2, matching the fragment order.
            titles = arrayOf("基础项目", "套餐", "品牌")
        }
        val brand: Fragment = ProjectSetBrandFragment().apply { arguments = bundle }
        fragments?.add(brand)
        viewPager!!.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments!![position]
            }

            override fun getCount(): Int {
                return fragments!!.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        tabLayout!!.setupWithViewPager(viewPager)
    }

    fun goMeal() {
        // Index 1 is the meal tab only when initView added it; without a meal tab this selects the
        // brand tab.
        viewPager?.setCurrentItem(1)
    }
}
