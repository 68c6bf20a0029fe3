/*
 * Lets a shop leader create or edit a service category made of up to fifteen priced sub-items.
 * Each sub-item is a row inflated into layContainer and also tracked in the items list. init reads
 * the intent extras and sets up the category field, then either rebuilds rows from a passed
 * GetCutSkusByLeader or adds one blank row. Each row's price and reduction fields feed
 * SetTextChangeListener, which recomputes the final price on every edit. submit walks items in
 * order, validates each row, serializes the rows with Gson and sends them through Api with the
 * category and record id; a successful response returns RESULT_OK and closes the screen.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.AddOrUpdateLeaderCut
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.GetCutSkusByLeader
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItem
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItemInput
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.DecimaStringFormat
import com.gardarix.meiyuexiu.view.CommonListDialog
import com.gardarix.meiyuexiu.view.CommonListManyDialog
import com.gardarix.meiyuexiu.view.CommonOptionEdit
import com.gardarix.meiyuexiu.view.HeadView

/**
 * 添加或修改服务项目
 */
class ServicesProjectAddActivity : BaseActivity(), View.OnClickListener, CommonListDialog.CallBack {
    private var btnAdd: View? = null
    private var btnDelete: View? = null
    private var tvSubmit: TextView? = null
    var headView: HeadView? = null
    var layName: CommonOptionEdit? = null
    var layContainer: LinearLayout? = null
    var isEdit: Boolean = false
    var dialog: CommonListDialog? = null

    /**
     * Rows currently shown, kept in the same order as layContainer's children; every add and
     * remove touches both, so submit and remove-last see the same rows.
     */
    var items: ArrayList<View>? = null
    /**
     * Choices offered by the include dialog; the same list instance is handed to every row's
     * dialog, so all rows share it.
     */
    var tagsBean: MutableList<TagsBean> = ArrayList()
    var serName = ""

    override fun init() {
        tagsBean.add(TagsBean("洗", false))
        tagsBean.add(TagsBean("剪", false))
        tagsBean.add(TagsBean("吹", false))
        tagsBean.add(TagsBean("护理", false))
        this.headView = findViewById(R.id.headView)
        this.layName = findViewById(R.id.layName)
        this.layContainer = findViewById(R.id.layContainer)
        this.btnAdd = findViewById<View>(R.id.btnAdd)
        this.btnDelete = findViewById<View>(R.id.btnDelete)
        this.tvSubmit = findViewById<View>(R.id.tvSubmit) as TextView
        // The header's right text toggles delete mode for the rows already in items: each row's
        // layDelete is shown or hidden, and tapping it removes that row from both the container
        // and items.
        headView?.setRightTextOnClick { isDelete = !isDelete
            if (items!=null)
                for (view in items!!) {
                val layDelete = view.findViewById<RelativeLayout>(R.id.layDelete)
                if (isDelete)
                    layDelete.visibility = View.VISIBLE
                else
                    layDelete.visibility = View.GONE
                layDelete.setOnClickListener { layContainer?.removeView(view)
                    items?.remove(view) }
        }
        }
        // Category preset from the caller, empty when the extra is absent; in edit mode it is
        // overwritten by the record's skuName below.
        serName = intent.getStringExtra(ServicesProjectAddActivity.SER_NAME) ?: ""
        layName?.initData("类别", null, null, 0, false)
        layName?.setClickModel(true)
        layName?.getEditText()?.setText(serName)
        layName?.getEditText()?.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(15)))
        items = ArrayList()
        isEdit = intent.getBooleanExtra(ServicesProjectAddActivity.IS_EDIT, isEdit)
        if (isEdit) {
            headView?.setCenterText("修改项目")
            // The cast requires callers that pass IS_EDIT as true to also pass a
            // GetCutSkusByLeader under DATA; each of its items becomes a prefilled row.
            data = intent.getSerializableExtra(ServicesProjectAddActivity.DATA) as GetCutSkusByLeader
            layName?.getEditText()?.setText(data?.skuName)
            data?.skuItemList?.forEach { addOrRemove(true,it) }
        }else
            addOrRemove(true, null)
        btnAdd?.setOnClickListener(this)
        btnDelete?.setOnClickListener(this)
        tvSubmit?.setOnClickListener(this)
    }
    var data: GetCutSkusByLeader? = null
    var isDelete = false
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btnAdd->addOrRemove(true, null)
            R.id.btnDelete->addOrRemove(false, null)
            R.id.tvSubmit->submit()
        }
    }
    /**
     * Rows are read in items order; a return inside the forEach lambda exits submit itself, so one
     * invalid row stops the whole request and nothing is sent.
     */
    fun submit(){
        val category = layName?.getEditText()?.getText().toString()
        if (TextUtils.isEmpty(category))  { showMsg("请选择类别"); return }
        val list = ArrayList<LeaderCutSkuItemInput>()
        items?.forEach {
            var tvName = it.findViewById<EditText>(R.id.tvName).text.trim()
            var editText = it.findViewById<EditText>(R.id.editText).text.toString().trim()
            var etDes = it.findViewById<EditText>(R.id.etDes).text.toString().trim()
            var curAct = it.findViewById<EditText>(R.id.editAct).text.toString().trim()
            var include = it.findViewById<EditText>(R.id.editInclude).text.toString().trim()
            if (TextUtils.isEmpty(tvName) || TextUtils.isEmpty(editText)){ showMsg("项目名称与价格必须填写");return }
            // A reduction is rejected only when it exceeds the price: price 50 with reduction 60
            // stops here, while 50 with 50 passes and yields a final price of 0.
            if (!TextUtils.isEmpty(curAct) && editText.toDouble() < curAct.toDouble()) {
                showMsg("立减不能高于原价");return }
            // An empty reduction is sent as 0.0, which matches addOrRemove treating a
            // calculatePrice of 0.0 as no reduction.
            if (TextUtils.isEmpty(curAct)) {
                curAct = "0.0"
            }
            // The row's tag supplies the item id: 0 for a newly added row, or the server id for a
            // row built from existing data.
            list.add(LeaderCutSkuItemInput(tvName.toString(), etDes, editText.toDouble(), it.tag as Int, curAct.toDouble(),include))

        }
        val itemsJson = Gson().toJson(list)
        // The record id is 0 when adding, since data is only set in edit mode; all items travel as
        // one JSON string.
        Api.getShopServiceIml().addOrUpdateLeaderCut(AddOrUpdateLeaderCut(MyApplication.getLeaderId(),category, itemsJson,data?.id?:0),ProgressSubscriber(this, MySubOnNextListener()))
    }
    /**
     * Only a successful CommonBean closes the screen; otherwise the activity stays open with its
     * rows intact.
     */
    private inner class MySubOnNextListener : SubscriberOnNextListener<CommonBean>() {
        override fun onNext(t: CommonBean) {
            if (t.success) {
                showMsg(if(isEdit) "修改成功" else "添加成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
    /**
     * With isAdd true, inflates a row, optionally filled from dto, and appends it; with false,
     * removes the last row in items. Adding does nothing once 15 rows exist, and removing does
     * nothing when none remain.
     */
    fun addOrRemove(isAdd:Boolean,dto: LeaderCutSkuItem?){
        if (isAdd){
            if (items!!.size >= 15)
                return
            var view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_haird_project_add_person, layContainer,false)
            var editName = view.findViewById<EditText>(R.id.tvName)
            var editPrice = view.findViewById<EditText>(R.id.editText)
            var editAct = view.findViewById<EditText>(R.id.editAct)
            var tvFinalPrice = view.findViewById<TextView>(R.id.editYY)
            // Tag 0 marks a new item; it is overwritten with dto.id below when editing.
            view.tag = 0
            //包含
            var layInclude = view.findViewById<View>(R.id.layInclude)
            var editInclude = view.findViewById<EditText>(R.id.editInclude)
            layInclude.setOnClickListener {
                CommonListManyDialog(this@ServicesProjectAddActivity, tagsBean, object : CommonListManyDialog.CallBack {
                    override fun onCallBack(list: List<TagsBean>) {
                        var s = ""
                        // Joins the chosen names with commas, e.g. 洗 and 剪 become "洗,剪"; the field
                        // is set on each pass, so it ends with the full string, and an empty
                        // selection leaves it unchanged.
                        list.forEach { s = if (TextUtils.isEmpty(s))it.name else "$s,${it.name}"
                        editInclude.setText(s)
                        }
                    }
                }).show()
            }
            if (dto!=null){
                editName.setText(dto.skuItemName)
                editPrice.setText(DecimaStringFormat.deleteZero("${dto.price}"))
                var editDes = view.findViewById<EditText>(R.id.etDes)
                editDes.setText(dto.desc)
                // A stored reduction of 0.0 is shown as an empty field so it reads as no
                // reduction; the final price is still computed as price minus calculatePrice, e.g.
                // 88 - 10 gives 78.
                if (dto.calculatePrice==0.0)
                    editAct.setText("")
                else
                    editAct.setText(DecimaStringFormat.deleteZero("${dto.calculatePrice}"))
                tvFinalPrice.setText(DecimaStringFormat.deleteZero(DecimaStringFormat.DecimaTFormat(dto.price-dto.calculatePrice).toString()))
                editInclude.setText(dto.skuFlag)
                view.tag = dto.id
            }
            // Registered after the prefilled values are set, so those setText calls do not reach
            // the watcher; for dto rows the initial final price comes from the explicit
            // computation above.
            SetTextChangeListener(editPrice, editAct, tvFinalPrice)
            layContainer?.addView(view)
            items?.add(view)
            // Long-pressing a row offers a single 删除 option, and choosing it removes this specific
            // row, whereas btnDelete always takes the last one.
            view.setOnLongClickListener {
                val list = ArrayList<TagsBean>()
                list.add(TagsBean("删除",false,1))
                CommonListDialog(mContext,list, object : CommonListDialog.CallBack {
                    override fun onCallBack(bean: TagsBean?) {
                        layContainer?.removeView(view)
                        items?.remove(view)
                    }
                }).show()
                true
            }
        }else
        {
            if (items!!.size<=0)
                return
            val view = items!!.last()
            layContainer?.removeView(view)
            items!!.remove(view)
        }
    }

    /**
     * Attaches itself to both fields on construction, so an edit to either one recomputes the
     * final price text.
     */
    inner class SetTextChangeListener(var price: EditText, var left: EditText, var textView: TextView ) : TextWatcher {

        init {
            price.addTextChangedListener(this)
            left.addTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            showFinalPrice(price,left,textView)
        }
    }
    /**
     * An empty price clears the final price, and an empty reduction shows the price as typed.
     * Otherwise price minus reduction goes through DecimaStringFormat, e.g. 100 and 15.5 give 84.5
     * before formatting.
     */
    fun showFinalPrice(price: EditText, left: EditText, textView: TextView) {
        val priceText = price.text.toString().trim()
        val reductionText = left.text.toString().trim()
        if (TextUtils.isEmpty(priceText)){
            textView.setText("")
        }else if (TextUtils.isEmpty(reductionText))
            textView.setText(priceText)
        else
            textView.setText(DecimaStringFormat.deleteZero(DecimaStringFormat.DecimaTFormat(priceText.toDouble() - reductionText.toDouble()).toString()))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_services_project_add
    }

    /**
     * Handles CommonListDialog selections at activity level by making the chosen tag's name the
     * category text.
     */
    override fun onCallBack(bean: TagsBean?) {
        layName?.getEditText()?.setText(bean?.name)
    }
    companion object{
        /**
         * Intent extra keys: DATA carries the record to edit, IS_EDIT selects edit mode, and
         * SER_NAME presets the category.
         */
        const val DATA = "DATA"
        const val IS_EDIT = "isEdit"
        const val SER_NAME = "serName"
    }
}
