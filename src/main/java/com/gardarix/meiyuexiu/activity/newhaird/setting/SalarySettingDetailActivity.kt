/*
 * Creates or edits one salary scheme, made of an amount and a number of months, in category 1
 * (minimum) or category 2 (base plus commission) chosen by the "commonKey" boolean. A SalaryBean
 * from the "commonBean" extra fills in the fields, and its id is sent on save so the existing
 * record is updated. Without one, id 0 is sent. The header's right text saves the scheme. On
 * success it sets RESULT_OK and triggers btnSubmit, which clears the form and drops salaryBean, so
 * the screen stays open for a new entry.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.SalaryBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.DecimaStringFormat
import com.gardarix.meiyuexiu.view.CommonOptionEdit
import com.gardarix.meiyuexiu.view.HeadView

class SalarySettingDetailActivity : BaseActivity(),View.OnClickListener {
    /**
     * True selects category 2 for the title, label and request; false selects category 1.
     */
    var isSalary: Boolean = false
    var headView: HeadView? = null
    /**
     * Null in create mode, and reset to null after each successful save.
     */
    var salaryBean: SalaryBean? = null
    var btnSubmit: TextView? = null
    var layMoney: CommonOptionEdit? = null
    var layTime: CommonOptionEdit? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_salary_setting_detail
    }
    override fun init() {
        // The safe cast gives null when the extra is missing or of another type, which puts the
        // screen in create mode.
        salaryBean = intent.getSerializableExtra("commonBean") as? SalaryBean
        isSalary = intent.getBooleanExtra("commonKey", isSalary)

        headView = findViewById(R.id.headView)
        layMoney = findViewById(R.id.layMoney)
        layTime = findViewById(R.id.layTime)
        btnSubmit = findViewById(R.id.btnSubmit)
        btnSubmit?.setOnClickListener(this)

        // The minimum label is set first and then replaced when isSalary is true.
        layMoney?.initData("保底", "请填写", "元", 0, true)
        if (isSalary) {
            headView?.setCenterText("底薪+提成")
            layMoney?.initData("底薪+提成", "请填写", "元", 0, true)
        } else {
            headView?.setCenterText("保底")
        }
        headView?.setRightTextOnClick(this)
        layTime?.initData("时间", "请填写", "月", 0, false)

        layMoney?.setInputDouble()
        layTime?.setEditInputType(InputType.TYPE_CLASS_NUMBER)
        // Money takes up to 6 characters and months up to 2 digits, so the months text parsed at
        // save holds at most two digits.
        layMoney?.setMaxLength(6)
        layTime?.setMaxLength(2)
        if (salaryBean != null) {
            layMoney?.setInputTextValue(DecimaStringFormat.deleteZero(salaryBean?.salaryPrice.toString()))
            layTime?.setInputTextValue(salaryBean?.salaryMonth.toString())
        }


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.right_text -> {
                val money = layMoney?.editStr
                val months = layTime?.editStr
                // Both fields are required; if either is empty the tap returns with no message.
                if (TextUtils.isEmpty(money) || TextUtils.isEmpty(months)) return

                // Example: editing scheme id 7 in category 2 with "3000" and "6" sends ("3000", 6,
                // 2, 7); a new scheme sends id 0.
                Api.getShopServiceIml().addOrUpdateHairSalaryData(money, months!!.toInt(), if (isSalary) 2 else 1, salaryBean?.id ?: 0, ProgressSubscriber(this, object : SubscriberOnNextListener<CommonBean>() {
                    override fun onNext(t: CommonBean?) {
                        if(t!!.isSuccess){
                            setResult(Activity.RESULT_OK)
                            showMsg("保存成功");
                            // Routing through btnSubmit resets the form and salaryBean, so a
                            // second save creates a new record instead of overwriting this one.
                            btnSubmit?.performClick()
                        }

                    }
                }))

            }
            // Tapped directly, this also clears the form and switches the screen to create mode.
            R.id.btnSubmit -> {
                layMoney?.setInputTextValue("")
                layTime?.setInputTextValue("")
                salaryBean=null
            }
        }

    }
}
