/*
 * Lets a user add a staff sub-account to a shop or change an existing one's level, depending on
 * the boolean "commonKey" extra. init reads the intent extras and sets up the phone, name and
 * level rows. In update mode it fills the phone and name rows from the passed AccountRelation,
 * locks them, and seeds selectedPosition from the account. loadData fetches the shop's selectable
 * levels into canSelectPosition, which showPositionDialog needs before it can open. submit sends
 * an update or add request; on success it posts a MessageEvent with code 1010 and the shop id,
 * sets RESULT_OK and finishes.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.bean.AccountRelation
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.DensityUtils
import com.gardarix.meiyuexiu.view.CommonListDialog
import com.gardarix.meiyuexiu.view.CommonOptionEdit
import com.gardarix.meiyuexiu.view.HeadView
import org.greenrobot.eventbus.EventBus

class WorkerAddOrUpdateActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the "commonKey" extra; it picks the add or update branch in both init and submit.
     */
    var isUpdate: Boolean = false
    var sbd: ShopBasicData? = null
    /**
     * Comes from the "leaderId" extra and stays 0 when that extra is absent, because the current
     * value is passed as the default.
     */
    var leaderIdNotAll: Int = 0
    var layPhone: CommonOptionEdit? = null
    var layName: CommonOptionEdit? = null
    var layPosition: CommonOptionEdit? = null
    var btnSubmit: TextView? = null
    /**
     * Stays null until the request in loadData returns, and showPositionDialog will not open while
     * it is null or empty.
     */
    var canSelectPosition: List<ShopBasicData>? = null//等级列表
    /**
     * Set by the dialog callback, or by init in update mode; submit stops with a message while it
     * is null.
     */
    var selectedPosition: ShopBasicData? = null//选中的级别
    var ar: AccountRelation? = null

    override fun getLayoutId(): Int {

        return R.layout.activity_worker_add
    }

    override fun init() {
        leaderIdNotAll = intent.getIntExtra("leaderId", leaderIdNotAll)
        // The cast has no null check, so the "commonBean" extra must be present; its cutBaseId and
        // cutBaseName identify the shop in loadData and submit.
        sbd = intent.getSerializableExtra("commonBean") as ShopBasicData

        isUpdate = intent.getBooleanExtra("commonKey", isUpdate)

        layPhone = findViewById(R.id.layPhone)
        layName = findViewById(R.id.layName)
        layPosition = findViewById(R.id.layPosition)
        btnSubmit = findViewById(R.id.btnSubmit)

        layPhone?.initData("\u624b\u673a\u53f7", "\u8bf7\u586b\u5199", null, 0, false)
        layPhone?.setEditInputType(InputType.TYPE_CLASS_NUMBER)
        // Phone entry takes digits only, up to 11 characters.
        layPhone?.setMaxLength(11)
        layName?.initData("\u540d\u79f0", "\u8bf7\u586b\u5199", null, 0, false)
        layPosition?.initData("\u7ea7\u522b", "\u8bf7\u9009\u62e9", null, R.drawable.icon_click_tag, false)
        layPosition?.setClickModel(true)
        layPosition?.setOnClickListener(this)
        btnSubmit?.setOnClickListener(this)
        if (isUpdate) {//修改的处理
            // Update mode also needs the "commonBean_" extra carrying the existing account, cast
            // without a null check.
            ar = intent.getSerializableExtra("commonBean_") as AccountRelation
            findViewById<HeadView>(R.id.headView).setCenterText("\u4fee\u6539")
            findViewById<TextView>(R.id.tvAddTips).visibility = View.GONE
            findViewById<TextView>(R.id.tvAddTipsContent).visibility = View.GONE

            layPhone!!.editText.setText(ar!!.phone)
            layPhone!!.editText.isEnabled = false
            layName!!.editText.setText(ar!!.subName)
            layName!!.editText.isEnabled = false
            layPosition!!.editText.setText(ar!!.position)
            // Seeded from the account's stored position, so submitting without opening the dialog
            // resends the current level id and name unchanged.
            selectedPosition = ShopBasicData()
            selectedPosition!!.cutBaseName = ar!!.position
            selectedPosition!!.cutBaseId = ar!!.positionId
        }
    }

    override fun loadData() {
        super.loadData()
        //获取级别列表
        Api.getShopServiceIml().getHairCutShopData(
            leaderIdNotAll,
            sbd!!.cutBaseId,
            AppConfig.ATTR_POSITION,
            ProgressSubscriber<ZXBean<List<ShopBasicData>>>(this@WorkerAddOrUpdateActivity, object :
                SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>() {
                override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                    // Replaces the whole list; a null result is treated like an empty one when the
                    // dialog is requested.
                    canSelectPosition = t!!.result
                }
            })
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layPosition -> {
                showPositionDialog()
            }
            R.id.btnSubmit -> {
                submit()
            }
        }
    }

    fun submit() {
        if (isUpdate) {
            if (selectedPosition == null) {
                showMsg("\u8bf7\u9009\u62e9\u804c\u4f4d")
                return
            }
            // Only the staff id and the chosen level are sent, because phone and name are locked
            // in this mode.
            Api.getUserServiceIml().updateStaffPosition(
                ar!!.staffId, selectedPosition!!.cutBaseId, selectedPosition!!.cutBaseName, this,
                ProgressSubscriber<CommonBean>(this@WorkerAddOrUpdateActivity, object : SubscriberOnNextListener<CommonBean>() {
                    override fun onNext(t: CommonBean?) {
                        // When success is false, nothing further happens here and the screen stays
                        // open.
                        if (t?.success!!) {
                            showMsg("\u4fee\u6539\u6210\u529f")
                            setResult(Activity.RESULT_OK)
                            // Subscribers receive the shop's cutBaseId with code 1010, which can
                            // be null if sbd is null.
                            EventBus.getDefault().post(MessageEvent(sbd?.cutBaseId, 1010))
                            finish()

                        }
                    }
                })
            )
        } else {
            val phone = layPhone!!.editStr
            val name = layName!!.editStr
            // Only the phone and the level are required; an empty name is still sent as is.
            if (TextUtils.isEmpty(phone)) {
                showMsg("\u8bf7\u8f93\u5165\u624b\u673a\u53f7")
                return
            } else if (selectedPosition == null) {
                showMsg("\u8bf7\u9009\u62e9\u804c\u4f4d")
                return
            }
            // The shop id and name come from sbd and the level from selectedPosition, along with
            // the leader id read in init.
            Api.getUserServiceIml().addSubAccount(
                phone, leaderIdNotAll,
                sbd!!.cutBaseId, sbd!!.cutBaseName, selectedPosition!!.cutBaseId, selectedPosition!!.cutBaseName, name, this,
                ProgressSubscriber<CommonBean>(this@WorkerAddOrUpdateActivity, object : SubscriberOnNextListener<CommonBean>() {
                    override fun onNext(t: CommonBean?) {
                        if (t?.success!!) {
                            showMsg("\u6dfb\u52a0\u6210\u529f")
                            EventBus.getDefault().post(MessageEvent(sbd?.cutBaseId, 1010))
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                })
            )
        }
    }

    fun showPositionDialog() {
        if (canSelectPosition == null || canSelectPosition!!.size == 0) {
            showMsg("\u8fd8\u6ca1\u6709\u8bbe\u7f6e\u804c\u4f4d\u54e6")
            return
        }
        val dialog = CommonListDialog(this@WorkerAddOrUpdateActivity, canSelectPosition, object : CommonListDialog.CallBack {
            override fun onCallBack(bean: TagsBean?) {
                // The cast assumes the dialog hands back one of the ShopBasicData items it was
                // given.
                selectedPosition = bean as ShopBasicData
                layPosition?.editText?.setText(selectedPosition!!.cutBaseName)
            }

        })
        // Height is 48dp per entry converted to pixels, so for example 5 levels give a 240dp list.
        dialog.setListHeight(DensityUtils.dip2px(48f) * canSelectPosition!!.size)
        dialog.show()
    }
}
