/*
 * First step of an application flow: the next button opens ApplyAuthLicenseActivity.
 */
package com.gardarix.meiyuexiu.activity.newhaird

import android.widget.TextView
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity

class ApplyAuthActivity : BaseActivity() {
    private lateinit var tvJust: TextView
    private lateinit var tvBack: TextView
    private lateinit var tvHold: TextView
    /**
     * Nullable, and the listener is attached with ?., so if findViewById returns null no listener
     * is set and nothing fails.
     */
    private var btnNext: TextView? = null
    override fun init() {
        tvJust = findViewById(R.id.tvJust)
        tvBack = findViewById(R.id.tvBack)
        tvHold = findViewById(R.id.tvHold)
        btnNext = findViewById(R.id.btnNext)
        btnNext?.setOnClickListener { submit() }
    }

    private fun submit() {
        startActivity(ApplyAuthLicenseActivity::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_apply_auth
}
