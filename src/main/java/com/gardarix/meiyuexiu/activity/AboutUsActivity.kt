/*
 * Shows the app's version and three option rows, and reacts to taps on them. init reads the
 * version name from the package manager, fills each CommonOptionEdit through initData and
 * setClickModel, and registers this activity as the click listener. onClick then picks an action
 * from the tapped view's id. The two text rows open WebViewActivity with a title and content from
 * AppConfig, and the phone row dials through CommonUtil.
 */
package com.gardarix.meiyuexiu.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.view.CommonOptionEdit

class AboutUsActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.activity_about_us
    var tvVersion: TextView? = null
    var optOne: CommonOptionEdit? = null
    var optTwo: CommonOptionEdit? = null
    var optThree: CommonOptionEdit? = null
    /**
     * The phone row both shows this number and dials it in onClick, so changing this field changes
     * both.
     */
    var phone:String="13000000000"
    override fun init() {
        tvVersion = findViewById(R.id.tvVersion)
        optOne = findViewById(R.id.optOne)
        optTwo = findViewById(R.id.optTwo)
        optThree = findViewById(R.id.optThree)
        // Flags 0 asks only for basic package info, which includes versionName.
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        tvVersion?.text = "约撒商家版\nV${versionName}"
        optOne?.initData("用户协议", null, null, R.drawable.icon_click_tag, true)
        optOne?.setClickModel(true)
        optTwo?.initData("隐私声明", null, null, R.drawable.icon_click_tag, true)
        optTwo?.setClickModel(true)
        optThree?.initData("客服电话",null,phone,R.drawable.icon_click_tag, false)
        optThree?.setClickModel(true)
        optOne?.setOnClickListener(this)
        optTwo!!.setOnClickListener(this)
        optThree!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, so no branch runs.
        when (v?.id) {
            R.id.optOne -> {
                var intent= Intent(this,WebViewActivity::class.java)
                val bundle = Bundle()
                // WebViewActivity gets the row label under paramTitle and the AppConfig text under
                // paramContent.
                bundle.putString("paramTitle", "用户协议")
                bundle.putString("paramContent", AppConfig.userAgreement)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.optTwo -> {
                var intent= Intent(this,WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("paramTitle", "隐私声明")
                bundle.putString("paramContent", AppConfig.userSecret)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.optThree -> {
                // Dials the same number that init showed in the third row.
                CommonUtil.callPhone(phone,this)
            }
        }
    }
}
