/*
 * Shows a menu of settings entries, each of which opens another settings screen. init reads the
 * "commonKey" flag from the launching intent, binds nine text views with this activity as their
 * click listener, and then hides some entries depending on that flag. onClick picks the target
 * screen by view id, and most targets receive the launching intent's extras unchanged.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.reactnative.MyNativeModule
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity

class BasicSettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Starts false and doubles as the default in getBooleanExtra, so a launch without "commonKey"
     * behaves as the non-all case.
     */
    var isAll: Boolean = false
    /**
     * Read from the intent only when isAll is false; otherwise it stays 0, which is also the value
     * when "leaderId" is absent.
     */
    var leaderIdNotAll: Int = 0

    var tvWorkerSet: TextView? = null
    var tvWorkerAdd: TextView? = null
    var tvProjectSet: TextView? = null
    var tvSalarySet: TextView? = null
    var tvSalaryBind: TextView? = null
    var tvRoyaltySet: TextView? = null
    var tvMemberSet: TextView? = null
    var tvMemberRoyalty: TextView? = null
    var tvGD: TextView? = null

    override fun init() {
        isAll = intent.getBooleanExtra("commonKey", isAll)
        if (!isAll)
            leaderIdNotAll = intent.getIntExtra("leaderId", 0)
        tvWorkerSet = findViewById(R.id.tvWorkerSet)
        tvWorkerAdd = findViewById(R.id.tvWorkerAdd)
        tvProjectSet = findViewById(R.id.tvProjectSet)
        tvSalarySet = findViewById(R.id.tvSalarySet)
        tvSalaryBind = findViewById(R.id.tvSalaryBind)
        tvRoyaltySet = findViewById(R.id.tvRoyaltySet)
        tvMemberSet = findViewById(R.id.tvMemberSet)
        tvMemberRoyalty = findViewById(R.id.tvMemberRoyalty)
        tvGD = findViewById(R.id.tvGD)
        tvWorkerSet?.setOnClickListener(this)
        tvWorkerAdd?.setOnClickListener(this)
        tvProjectSet?.setOnClickListener(this)
        tvSalarySet?.setOnClickListener(this)
        tvSalaryBind?.setOnClickListener(this)
        tvRoyaltySet?.setOnClickListener(this)
        tvMemberSet?.setOnClickListener(this)
        tvMemberRoyalty?.setOnClickListener(this)
        tvGD?.setOnClickListener(this)

        // The all case hides worker-add and salary-bind, while the other case hides tvTempGD, tvGD
        // and tvWorkerSet, so each mode shows a different subset of the menu.
        if (isAll) {
            tvWorkerAdd?.visibility = View.GONE
            tvSalaryBind?.visibility = View.GONE
        } else {
            (findViewById<View>(R.id.tvTempGD) as TextView).visibility = View.GONE
            tvGD?.visibility = View.GONE
            tvWorkerSet?.visibility = View.GONE
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_basic_setting
    }

    override fun onClick(v: View?) {
        // A null view yields a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.tvWorkerSet -> {
                // Only this target is started without the launching extras.
                startActivity(WorkerTypeActivity::class.java)
            }
            R.id.tvWorkerAdd -> {
                startActivity(WorkAddListActivity::class.java, intent.extras)
            }
            R.id.tvProjectSet -> {
                startActivity(ProjectSetActivity::class.java, intent.extras)
            }
            R.id.tvSalarySet -> {
                startActivity(SalarySettingActivity::class.java, intent.extras)
            }
            R.id.tvSalaryBind -> {
                startActivity(SalaryBindActivity::class.java, intent.extras)
            }
            R.id.tvRoyaltySet -> {
                startActivity(RoyaltySetActivity::class.java, intent.extras)
            }
            R.id.tvMemberSet -> {
                startActivity(MemberSettingActivity::class.java, intent.extras)
            }
            R.id.tvMemberRoyalty -> {
                startActivity(MemberCommissionActivity::class.java, intent.extras)
            }
            R.id.tvGD -> {
                // Builds a fresh bundle naming the React Native page instead of forwarding
                // intent.extras, so "commonKey" and "leaderId" are not passed on here.
                val bundle = Bundle()
                bundle.putString(MyNativeModule.PAGE, MyNativeModule.ShareHolderSet)
                startActivity(PreLoaderReactNativeActivity::class.java, bundle)
            }
        }
    }
}
