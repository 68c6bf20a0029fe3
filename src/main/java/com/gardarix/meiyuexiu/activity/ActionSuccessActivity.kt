/*
 * Shows a result screen whose only handled action, the return button, closes the activity through
 * finish().
 */
package com.gardarix.meiyuexiu.activity

import android.view.View
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity

class ActionSuccessActivity : BaseActivity(), View.OnClickListener {
    var btnReturn:TextView?=null
    override fun getLayoutId(): Int = R.layout.activity_action_success

    override fun init() {
        btnReturn=findViewById(R.id.btnReturn)
        btnReturn?.setOnClickListener(this)
    }

    /**
     * Only btnReturn is registered, so other ids are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnReturn -> {
                finish()
            }
        }
    }
}
