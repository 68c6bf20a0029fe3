/*
 * Builds a licence application form of five labelled input rows and a submit button. The area row
 * is set up as a tappable picker row, and tapping submit opens ActionSuccessActivity.
 */
package com.gardarix.meiyuexiu.activity.newhaird

import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.ActionSuccessActivity
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.view.CommonOptionEdit

class ApplyAuthLicenseActivity : BaseActivity() {
    private var tvLicense: TextView? = null
    private var layPerson: CommonOptionEdit? = null
    private var layShopName: CommonOptionEdit? = null
    private var layShopTel: CommonOptionEdit? = null
    private var layAddress: CommonOptionEdit? = null
    private var layDetailAddress: CommonOptionEdit? = null
    private var btnSubmit: TextView? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_apply_auth_license
    }

    /**
     * Binds each row to its view in activity_apply_auth_license, then gives every row its label,
     * placeholder and icon. Views must be bound before any initData call, because the safe calls
     * would skip configuration on a null view.
     */
    override fun init() {
        tvLicense = findViewById(R.id.tvLicense)
        layPerson = findViewById(R.id.layPerson)
        layShopName = findViewById(R.id.layShopName)
        layShopTel = findViewById(R.id.layShopTel)
        layAddress = findViewById(R.id.layAddress)
        layDetailAddress = findViewById(R.id.layDetailAddress)
        btnSubmit = findViewById(R.id.btnSubmit)


        layPerson?.initData("代表人", "请填写", null, 0, true)
        layShopName?.initData("店铺名称", "请填写", null, 0, true)
        layShopTel?.initData("店铺电话", "请填写", null, 0, true)
        // Unlike the plain text rows, the area row gets the click-tag icon and is switched into
        // click mode by the next call.
        layAddress?.initData("区域", "请选择", null, R.drawable.icon_click_tag, true)
        layAddress?.setClickModel(true)
        layDetailAddress?.initData("详细地址", "请填写", null, 0, false)

        btnSubmit?.setOnClickListener {
            submit()

        }
    }

    /**
     * Starts ActionSuccessActivity and leaves this screen on the back stack.
     */
    private fun submit() {
        startActivity(ActionSuccessActivity::class.java)


    }
}
