/*
 * Creates or edits a count-based card for one shop item. init reads the ShopBasicData passed in
 * the intent, sets up the price, count, per-use and item fields, and prefills them when that item
 * already carries a memberBean. loadData fetches the items the card can cover, and onClick opens a
 * multi-choice dialog over them. submit checks the fields and sends them along with the chosen
 * items as a JSON array. The activity's lists canProject and selectedProject carry the fetched and
 * chosen items between these steps, and the text watcher keeps the read-only per-use field in step
 * with price and count.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.DecimaStringFormat
import com.gardarix.meiyuexiu.utils.DensityUtils
import com.gardarix.meiyuexiu.view.CommonListManyDialog
import com.gardarix.meiyuexiu.view.CommonOptionEdit
import com.gardarix.meiyuexiu.view.HeadView
import org.json.JSONArray
import org.json.JSONObject

class MemberNumAddActivity: BaseActivity(),View.OnClickListener {


    var headView: HeadView? = null
    var sb: ShopBasicData? = null

    var layNum: CommonOptionEdit? = null
    var layNumSale: CommonOptionEdit? = null
    var laySale: CommonOptionEdit? = null
    var layProject: CommonOptionEdit? = null
    var btnSubmit: TextView? = null
    /**
     * Items returned by loadData; it stays empty until that request succeeds, which the item click
     * checks before opening the dialog.
     */
    var canProject = ArrayList<ShopBasicData>()
    /**
     * Items the card will cover: filled from the existing card in init, set to the first fetched
     * item for a new card, or replaced as a whole by the dialog result.
     */
    var selectedProject = ArrayList<ShopBasicData>()

    override fun getLayoutId(): Int {
        return R.layout.activity_member_num_add
    }

    override fun init() {
        // The caller must put a ShopBasicData under "commonBean"; this non-null cast throws if the
        // extra is missing.
        sb = intent.getSerializableExtra("commonBean") as ShopBasicData
        headView = findViewById(R.id.headView)
        laySale = findViewById(R.id.laySale)
        layNum = findViewById(R.id.layNum)
        layNumSale = findViewById(R.id.layNumSale)
        layProject = findViewById(R.id.layProject)
        btnSubmit = findViewById(R.id.btnSubmit)
        headView?.setCenterText(sb?.cutBaseName)
        laySale?.initData("售价", "请填写", "元", 0, true)
        laySale?.setInputDouble()
        layNum?.initData("次数", "请填写", "次", 0, false)
        layNum?.setEditInputType(InputType.TYPE_CLASS_NUMBER)
        layNumSale?.initData("每次", null, "元", 0, false)
        // The per-use field is display only; its value comes from the prefill below or from the
        // text watcher.
        layNumSale?.editText?.isEnabled = false
        layProject?.initData("选择项目", "请选择", null, R.drawable.icon_click_tag, false)
        layProject?.setClickModel(true)
        layProject?.setOnClickListener(this)
        // The count and per-use editors get fixed left margins of 80 dp and 50 dp, converted to
        // pixels before they are set.
        var lay= layNum?.editText?.layoutParams as RelativeLayout.LayoutParams
        btnSubmit?.setOnClickListener(this)
        lay.leftMargin=DensityUtils.dip2px(80f)
        layNum?.editText?.layoutParams=lay
        lay= layNumSale?.editText?.layoutParams as RelativeLayout.LayoutParams
        lay.leftMargin=DensityUtils.dip2px(50f)
        layNumSale?.editText?.layoutParams=lay
        val memberBean = sb?.memberBean
        // An existing card fills every field: for example, sellPrice 300 and num 10 give a per-use
        // value of 300 / 10 = 30, formatted by deleteMostTwo.
        if (memberBean!=null){
            laySale?.setInputTextValue(DecimaStringFormat.deleteMostTwo(memberBean.sellPrice))
            layNum?.setInputTextValue(memberBean.num.toString())
            layNumSale?.setInputTextValue(DecimaStringFormat.deleteMostTwo(memberBean.sellPrice/memberBean.num.toDouble()))
            memberBean.cardSkuItemList?.forEach {
                // Each card entry is rebuilt as a ShopBasicData holding only a name and an id, the
                // two values that submit sends back.
                val sb =  ShopBasicData()
                sb.cutBaseName = it.skuName
                sb.cutBaseId = it.skuCutBaseId
                selectedProject.add(sb)
            }
            layProject?.setInputTextValue(selectedProject.joinToString { it.cutBaseName })
        }
        // The watcher is attached only after the prefill, so the values set above do not pass
        // through it.
        laySale?.editText?.addTextChangedListener(tw)
        layNum?.editText?.addTextChangedListener(tw)

    }

    override fun loadData() {
        super.loadData()

        // The lookup is keyed by the item name; sb must already be set by init.
        Api.getShopServiceIml().getShopCardSku(sb!!.cutBaseName,
                ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>() {
                    override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                        // A null result becomes an empty list, which the item click then reports
                        // as having nothing to choose.
                        canProject = t?.result as ArrayList<ShopBasicData>? ?: ArrayList()
                        // The default selection applies only to a new card, so when a card is
                        // edited its prefilled items are kept.
                        if (sb?.memberBean==null&&canProject.size>0){
                            selectedProject.add(canProject[0])
                            layProject?.setInputTextValue(canProject[0].cutBaseName)
                        }

                    }
                }))

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btnSubmit->{submit()}
            R.id.layProject->{
                if (canProject.size==0){
                    showMsg("没有获取到可选择项目")
                }else
                    CommonListManyDialog(this, canProject as List<TagsBean>, object : CommonListManyDialog.CallBack {
                        override fun onCallBack(list: MutableList<TagsBean>?) {
                            // The dialog's list is cast back to ShopBasicData and replaces the
                            // earlier selection.
                            selectedProject = list as ArrayList<ShopBasicData>
                            layProject?.setInputTextValue(selectedProject.joinToString { it.cutBaseName })
                        }
                    }).show()
            }

        }
    }


    /**
     * Checks the price, then the count, then the item selection; the first one that fails shows a
     * message and stops the submit.
     */
    fun submit(){
        val saleStr = laySale?.editStr
        if (saleStr.isNullOrEmpty()){
            showMsg("请输入售价")
            return
        }
        val numStr = layNum?.editStr
        if (numStr.isNullOrEmpty()){
            showMsg("请输入次数")
            return
        }
        if (selectedProject.size==0){
            showMsg("请选择项目")
            return
        }
        // Each chosen item becomes {"skuName", "skuCutBaseId"}; two items, for example, give an
        // array of two objects, which is sent as a string.
        val arr = JSONArray()
        selectedProject.forEach {
            val obj = JSONObject()
            obj.put("skuName",it.cutBaseName)
            obj.put("skuCutBaseId",it.cutBaseId)
            arr.put(obj)
        }
        // First argument: 1 when an existing card is edited, 0 for a new one
        Api.getShopServiceIml().addOrUpdateShopNumCard(if(sb?.memberBean==null) 0 else 1,sb?.cutBaseName,sb?.cutBaseId!!,saleStr.toDouble(),numStr.toInt(),arr.toString(),
                ProgressSubscriber(this,object :SubscriberOnNextListener<CommonBean>(){
                    override fun onNext(t: CommonBean?) {
                        showMsg("设置成功")
                        // On success, RESULT_OK tells the opener that a card was saved before this
                        // screen closes.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }))

    }

    // Recomputes the price per use whenever the sale price or the count changes
    var tw: TextWatcher = object :TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            val saleStr = laySale?.editStr
            val numStr = layNum?.editStr
            // Recomputes only when both fields hold text and the count is not zero, so clearing
            // either one leaves the last per-use value shown.
            if (!TextUtils.isEmpty(saleStr)&&!TextUtils.isEmpty(numStr)&&numStr!!.toInt()!=0){
                // For example, a price of 100 and a count of 3 give 100 / 3, which is passed
                // through deleteMostTwo before it is shown.
                layNumSale?.setInputTextValue(DecimaStringFormat.deleteMostTwo(saleStr!!.toDouble() / numStr!!.toInt().toDouble()))
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }
}
