/*
 * Entry screen for salary settings, with one row per salary category, each opening
 * SalarySettingSonActivity. On start it resolves a leader id: from the "leaderId" extra when
 * "commonKey" is false, otherwise the first of the boss's leaderIds in MyApplication.userInfoBean.
 * Each row forwards this screen's extras with "commonKey" overwritten to pick the category. Both
 * rows use request code 1.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.app.MyApplication

/**
 * 薪资设置
 */
class SalarySettingActivity : BaseActivity() {
    var layBottomGuard:LinearLayout?=null
    var layRoyalty:LinearLayout?=null
    /**
     * Taken from the incoming "commonKey" extra; it only chooses where leaderIdNotAll comes from.
     */
    var isAll:Boolean=false;
    var leaderIdNotAll:Int=0
    override fun getLayoutId(): Int {
        return R.layout.activity_salary_setting
    }
    override fun init() {
        isAll=intent.getBooleanExtra("commonKey",isAll)
        if(!isAll){
            leaderIdNotAll=intent.getIntExtra("leaderId",leaderIdNotAll)
        }else{
            // Indexes the first leader id, so this path needs a non-empty leaderIds list.
            leaderIdNotAll=MyApplication.userInfoBean.bossCharactor.leaderIds[0]
        }

        layBottomGuard=findViewById(R.id.layBottomGuard)
        layRoyalty=findViewById(R.id.layRoyalty)

        layBottomGuard?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // When the launching intent has no extras, a fresh Bundle is used and only the
                // category flag is passed on.
                val extras = intent.extras ?: Bundle()
                // The same extras key is reused with a new meaning: false opens the
                // guaranteed-minimum list, true opens base-plus-commission.
                extras.putBoolean("commonKey",false)
                startActivityForResult(SalarySettingSonActivity::class.java,1,extras)
            }
        })
        layRoyalty?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val extras = intent.extras ?: Bundle()
                extras.putBoolean("commonKey",true)
                startActivityForResult(SalarySettingSonActivity::class.java,1,extras)
            }
        })



    }


}
