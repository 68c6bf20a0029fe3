/*
 * Shows one staff member's relation to a shop and lets the user change its verify status or open
 * it for editing. init reads the relation and shop data from the Intent, fills the views, and
 * picks the layout by isVerify. Clicking layRed or layBlue sends UpdateStaffVerify. On success, it
 * returns RESULT_OK, posts a MessageEvent and closes. A RESULT_OK from the edit screen also closes
 * this screen with RESULT_OK.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.bean.AccountRelation
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.utils.DateUtil
import com.gardarix.meiyuexiu.view.HeadView

import org.greenrobot.eventbus.EventBus

class WorkerDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * The relation on display, read from the "commonBean_" extra. It is also used for the edit
     * screen and for the relationId and subUserId of the verify request.
     */
    var bean: AccountRelation? = null
    var headView: HeadView? = null
    var tvName: TextView? = null
    var tvTel: TextView? = null
    var tvDate: TextView? = null
    var tvProject: TextView? = null
    var tvIntro: TextView? = null
    var layRed: TextView? = null
    var layBlue: TextView? = null
    var imgHeader: ImageView? = null
    /**
     * Shop data from the "commonBean" extra. It is passed on to the edit screen, and its cutBaseId
     * goes into the posted MessageEvent.
     */
    var sbd: ShopBasicData? = null
     /**
      * Stays 0 when the Intent has no "leaderId" extra, and is forwarded unchanged to the edit
      * screen.
      */
     var leaderIdNotAll: Int = 0


    override fun init() {
        // Both extras are cast to non-null types, so init throws if either is missing.
        sbd = intent.getSerializableExtra("commonBean") as ShopBasicData
        bean = intent.getSerializableExtra("commonBean_") as AccountRelation
        leaderIdNotAll = intent.getIntExtra("leaderId",leaderIdNotAll)

        headView = findViewById(R.id.headView)
        imgHeader = findViewById(R.id.imgHeader)
        tvName = findViewById(R.id.tvName)
        tvTel = findViewById(R.id.tvTel)
        tvDate = findViewById(R.id.tvDate)
        tvProject = findViewById(R.id.tvProject)
        tvIntro = findViewById(R.id.tvIntro)
        layRed = findViewById(R.id.layRed)
        layBlue = findViewById(R.id.layBlue)

        CommonUtil.showQiNiuImgRound(this, imgHeader!!, bean!!.headerImg)
        tvName?.text = bean!!.subName + "  " + bean!!.position
        tvTel?.text = "电话:  " + bean!!.phone

        val lineProject = findViewById<View>(R.id.lineProject)
        val lineIntro = findViewById<View>(R.id.lineIntro)
        // An unverified relation shows the application time and hides the project and intro rows
        // with their divider lines. Both buttons keep their layout text.
        if (!bean!!.isVerify) {
            tvDate?.text = "申请时间:  " + DateUtil.formatDate(bean!!.relationTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
            lineProject.visibility = View.GONE
            tvProject?.visibility = View.GONE
            lineIntro.visibility = View.GONE
            tvIntro?.visibility = View.GONE
        } else {
            // A verified relation shows the join time, project and intro. Only layRed is left,
            // relabelled, so the only request it can send carries verify = false.
            tvDate?.text = "入驻时间:  " + DateUtil.formatDate(bean!!.relationTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
            tvProject?.text = "项目:  " + bean!!.expertSkill
            tvIntro?.text = "简介:  " + bean!!.desc
            layRed?.text = "结束合作关系  "
            layBlue?.visibility = View.GONE
        }
        // Opens the edit screen with request code 1, passing the same extras plus commonKey =
        // true.
        headView?.setRightTextOnClick(object :View.OnClickListener {
            override fun onClick(v: View?) {
                val bd = Bundle()
                bd.putSerializable("commonBean", sbd)
                bd.putInt("leaderId", leaderIdNotAll)
                bd.putBoolean("commonKey", true)
                bd.putSerializable("commonBean_", bean)
                startActivityForResult(WorkerAddOrUpdateActivity::class.java,1,bd)
            }

        })

        layRed?.setOnClickListener(this)
        layBlue?.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_worker_detail
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layRed, R.id.layBlue -> {
                // the verify flag is true for every button except layRed
                Api.getUserServiceIml().UpdateStaffVerify(
                        bean!!.relationId,
                        bean!!.subUserId,
                        v!!.id != R.id.layRed,
                        this,
                        ProgressSubscriber(this, object : SubscriberOnNextListener<CommonBean>() {
                            // Nothing happens unless success is true, so a failed update leaves
                            // this screen open. A null response throws.
                            override fun onNext(t: CommonBean?) {
                                if (t!!.success) {
                                    setResult(Activity.RESULT_OK)
                                    // Posts the shop's cutBaseId with code 1010 before finishing,
                                    // so the event is posted before this screen closes.
                                    EventBus.getDefault().post(MessageEvent(sbd?.cutBaseId, 1010))
                                    finish()
                                }
                            }
                        }))
            }
        }

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any child returning RESULT_OK closes this screen and
        // passes RESULT_OK back.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
