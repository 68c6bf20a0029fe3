/*
 * Shows a static application progress screen. init() looks up three round markers, two spacer
 * views and three labels from activity_apply_progress and keeps them in nullable fields. The
 * return button simply finishes the activity.
 */
package com.gardarix.meiyuexiu.activity.newhaird

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity

/**
 * 入驻美业秀申请进度
 */
class ApplyShopProgressActivity : BaseActivity() {

    /**
     * These stay null until init() runs; this class only stores the view references and never
     * changes the views after looking them up.
     */
    var roundOne: ImageView? = null
    var roundTwo: ImageView? = null
    var roundThree: ImageView? = null
    var spcOne: View? = null
    var spcTwo: View? = null
    var tvOne: TextView? = null
    var tvTwo: TextView? = null
    var tvThree: TextView? = null

    override fun getLayoutId(): Int = R.layout.activity_apply_progress

    override fun init() {
        roundOne = findViewById(R.id.roundOne)
        roundTwo = findViewById(R.id.roundTwo)
        roundThree = findViewById(R.id.roundThree)
        spcOne = findViewById(R.id.spcOne)
        spcTwo = findViewById(R.id.spcTwo)
        tvOne = findViewById(R.id.tvOne)
        tvTwo = findViewById(R.id.tvTwo)
        tvThree = findViewById(R.id.tvThree)
        val btnReturn = findViewById<TextView>(R.id.btnReturn)
        btnReturn.setOnClickListener { finish() }
    }

}
