/*
 * Builds a form for creating or editing a service package made of several picked items, an
 * optional companion item, a usage rule and a package price, and sends it to the shop service API.
 * init reads the launch extras and sets up the fields. In edit mode it also fills the form from a
 * MealProject. Clicks open ProjectSelectActivity with request 11 for the main items or 12 for the
 * companion item. onActivityResult stores the picks in selectProject or selectedNursing, then
 * rebuilds the item rows with projectView and the totals with projectPrice. submit checks these
 * shared fields, calls addOrUpdateLeaderCutSet, and on a successful add either closes or clears
 * the form.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItem
import com.gardarix.meiyuexiu.bean.MealProject
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.DecimaStringFormat
import com.gardarix.meiyuexiu.view.CommonOptionEdit
import com.gardarix.meiyuexiu.view.HeadView
import com.gardarix.meiyuexiu.view.PriceItemDetailView
import com.gardarix.meiyuexiu.view.PriceItemView

/**
 * 套餐项目
 */
class ProjectSetMealAddActivity : BaseActivity(), View.OnClickListener {
    /**
     * Its right-side text is routed by onClick to submit(true), so a successful add through the
     * header closes the screen.
     */
    var headView: HeadView? = null
    var layName: CommonOptionEdit? = null
    var layTime: CommonOptionEdit? = null
    var layAdd: CommonOptionEdit? = null
    var layInclude: RelativeLayout? = null
    var layContainer: LinearLayout? = null

    var btnSubmit: TextView? = null

    /**
     * Opens the picker with request 12 to choose the single companion item kept in
     * selectedNursing.
     */
    var layProject: CommonOptionEdit? = null
    /**
     * The package price typed by the user; submit rejects an empty or zero value.
     */
    var layPrice: CommonOptionEdit? = null
    var layRemark: CommonOptionEdit? = null

    /**
     * Shows summed original price, order price and savings; the left and middle fields are
     * disabled, so only projectPrice or the edit prefill fills them, and submit sends its
     * leftValue as the price.
     */
    var priceItem: PriceItemView? = null

    var cbInclude: CheckBox? = null

    /**
     * Holds the number of picked items as written by projectView; submit parses it as the total
     * count, empty meaning 0.
     */
    var tvCount: TextView? = null
    /**
     * Holds the chosen-per-use number; submit parses it and refuses to send when it is empty or 0.
     */
    var etSetCount: TextView? = null

    // 选中的洗剪吹项目
    var selectProject: ArrayList<LeaderCutSkuItem>? = null

    // 选中的护理
    var selectedNursing: LeaderCutSkuItem? = null

    /**
     * Filled by the second request in loadNursingProject, and only when that response is
     * non-empty.
     */
    var nursingList: ArrayList<ShopBasicData>? = null

    /**
     * Read from the "leaderId" extra with a default of 0, then passed to both pickers and to every
     * API call here.
     */
    var leaderIdNotAll: Int = 0
    /**
     * The "commonBean" extra; it is forwarded to the pickers, and its cutBaseId is sent on submit.
     */
    var sbd: ShopBasicData? = null

    /**
     * Edit mode: the submit labels change, the form is prefilled, and updateBean's id is sent
     * instead of 0.
     */
    var isUpdate: Boolean = false
    var updateBean: MealProject? = null

    override fun init() {
        // The non-null cast means the screen must be started with a "commonBean" extra.
        sbd = intent.getSerializableExtra("commonBean") as ShopBasicData
        leaderIdNotAll = intent.getIntExtra("leaderId", leaderIdNotAll)

        headView = findViewById(R.id.headView)
        layTime = findViewById(R.id.layTime)
        layName = findViewById(R.id.layName)
        layAdd = findViewById(R.id.layAdd)
        layContainer = findViewById(R.id.layContainer)
        layInclude = findViewById(R.id.layInclude)
        cbInclude = findViewById(R.id.cbInclude)
        layProject = findViewById(R.id.layProject)
        layPrice = findViewById(R.id.layPrice)
        layRemark = findViewById(R.id.layRemark)
        btnSubmit = findViewById(R.id.btnSubmit)
        priceItem = findViewById(R.id.priceItem)
        tvCount = findViewById(R.id.tvCount)
        etSetCount = findViewById(R.id.etSetCount)

        layTime?.initData("项目时间", "请填写", "分钟", 0, false)
        layTime?.setEditInputType(EditorInfo.TYPE_CLASS_NUMBER) // 设置输入类型
        layName?.initData("套餐名称", "请填写", null, 0, false)
        layAdd?.initData("添加项目", "请选择", null, R.drawable.icon_click_tag, false)
        layAdd?.setClickModel(true)
        layProject?.initData("配套项目", "请选择", null, R.drawable.icon_click_tag, false)
        layProject?.setClickModel(true)
        layPrice?.initData("套餐价", "", null, 0, false)
        layPrice?.setInputDouble() // 设置金钱输入
        layRemark?.initData("备注", "请填写", null, 0, false)

        priceItem?.setTextTag("总原价", "总下单价", "总优惠")
        // Only the right-hand field stays editable; the two totals come from code.
        priceItem?.etLeft?.isEnabled = false
        priceItem?.etMiddle?.isEnabled = false

        headView?.setRightTextOnClick(this)

        layAdd?.setOnClickListener(this)
        layProject?.setOnClickListener(this)
        btnSubmit?.setOnClickListener(this)

        // In edit mode the "commonKey" extra must hold the MealProject to edit.
        isUpdate = intent.getBooleanExtra("isUpdate", isUpdate)
        if (isUpdate) {
            btnSubmit?.text = "修改"
            headView?.setRightText("修改")
            // 刷新数据
            updateBean = intent.getSerializableExtra("commonKey") as MealProject

            layTime?.setInputTextValue(updateBean?.itemMinute.toString())
            layName?.setInputTextValue(updateBean?.skuItemName)

            // Seeding the selection from the saved set lets submit pass the "请添加项目" check without
            // reopening the picker.
            selectProject = updateBean?.leaderCutItemSet?.itemSetDtos as ArrayList<LeaderCutSkuItem>

            tvCount?.text = updateBean?.leaderCutItemSet?.totalNum.toString()
            etSetCount?.text = updateBean?.leaderCutItemSet?.chooseNum.toString()

            // The checkbox is checked whenever the saved skuFlag is non-empty.
            cbInclude?.isChecked = !TextUtils.isEmpty(updateBean?.skuFlag)
            updateBean?.leaderCutItemSet?.assortDto?.let {
                layProject?.setInputTextValue(it.skuName)
                selectedNursing = it
            }

            // Missing prices are shown as 0.0 formatted by DecimaStringFormat.deleteMostTwo.
            priceItem?.etLeft?.setText(DecimaStringFormat.deleteMostTwo(updateBean?.price ?: 0.0))
            priceItem?.etMiddle?.setText(DecimaStringFormat.deleteMostTwo(updateBean?.discountPrice ?: 0.0))
            priceItem?.etRight?.setText(DecimaStringFormat.deleteMostTwo(updateBean?.calculatePrice ?: 0.0))

            // The package price field is prefilled from the saved discountPrice.
            layPrice?.setInputTextValue(DecimaStringFormat.deleteMostTwo(updateBean?.discountPrice ?: 0.0)) // 套餐价
            layRemark?.setInputTextValue(updateBean?.remark ?: "")

            // The item rows are built 20 ms later through a Handler. projectPrice is not called
            // here, so the totals stay as loaded from updateBean.
            Handler().postDelayed({
                projectView()
            }, 20)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // 保存
            R.id.right_text -> {
                submit(true)
            }
            // 保存并继续添加
            R.id.btnSubmit -> {
                submit(false)
            }
            // 添加项目
            R.id.layAdd -> {
                // Both picker launches send the same leaderId and shop data; only the request code
                // tells onActivityResult which field to fill.
                val b = Bundle()
                b.putInt("leaderId", leaderIdNotAll)
                b.putSerializable("commonBean", sbd)

                startActivityForResult(ProjectSelectActivity::class.java, 11, b)
            }

            // 配套项目
            R.id.layProject -> {
                val b = Bundle()
                b.putInt("leaderId", leaderIdNotAll)
                b.putSerializable("commonBean", sbd)
                // The extra boolean under "commonKey" is the only difference from the main-item
                // launch.
                b.putBoolean("commonKey", true)

                startActivityForResult(ProjectSelectActivity::class.java, 12, b)
            }
        }
    }

    /**
     * Checks run in order: time, name, at least one picked item, usage count, then price. Each
     * failure shows its message and stops. isFinish only matters for a new package, since an edit
     * always closes on success.
     */
    fun submit(isFinish: Boolean) {
        val time = layTime?.editStr
        if (TextUtils.isEmpty(time)) {
            showMsg("请输入项目时间")
            return
        }
        val setName = layName?.editStr
        if (TextUtils.isEmpty(setName)) {
            showMsg("请输入套餐名称")
            return
        }
        if (selectProject == null || selectProject!!.size == 0) {
            showMsg("请添加项目")
            return
        }
        val num = tvCount?.text.toString()
        val eachUseUpNum = etSetCount?.text.toString()
        // An empty label counts as 0 rather than failing to parse.
        val count = if (TextUtils.isEmpty(num)) 0 else num.toInt()
        val setCount = if (TextUtils.isEmpty(eachUseUpNum)) 0 else eachUseUpNum.toInt()

        // The checkbox state becomes the flag text: "洗剪吹" when checked, an empty string otherwise.
        val laCutBlow = if (cbInclude?.isChecked!!) "洗剪吹" else ""

        // With no companion item the id sent is 0.
        val laLeadCutId = selectedNursing?.id ?: 0
        val price = priceItem!!.leftValue
        val discountPrice = layPrice?.editStr
        // For example, "88.5" gives 88.5; an empty field gives 0.0, which the check below rejects.
        val setPrice = if (TextUtils.isEmpty(discountPrice)) 0.0 else discountPrice!!.toDouble()

        // These two checks come after parsing, so an empty usage field or an empty price both end
        // up as zero and are caught here.
        if (setCount == 0) {
            showMsg("请输入使用规则")
            return
        }
        if (setPrice == 0.0) {
            showMsg("请输入套餐价")
            return
        }
        val remark = layRemark?.editStr

        // Each item becomes "skuId,skuItemId" and items are joined by ";". Items (3,10) and (4,12)
        // give "3,10;4,12".
        val strItem = selectProject?.joinToString(";") {
            it.skuId.toString() + "," + it.skuItemId.toString()
        }

        // The package id is updateBean's id when editing and 0 for a new package.
        Api.getShopServiceIml().addOrUpdateLeaderCutSet(
            leaderIdNotAll, setName,
            if (isUpdate) updateBean!!.id else 0, remark,
            sbd!!.cutBaseId,
            time, price, setPrice, strItem, laCutBlow, laLeadCutId, count, setCount,
            ProgressSubscriber(
                this, object : SubscriberOnNextListener<CommonBean>() {
                    override fun onNext(t: CommonBean?) {
                        // RESULT_OK is set before any branch, so the caller is told of every
                        // successful save.
                        if (t!!.isSuccess) {
                            setResult(Activity.RESULT_OK)
                            if (isUpdate) {
                                showMsg("修改成功")
                                finish()
                            } else {
                                showMsg("添加成功")

                                if (isFinish) {
                                    finish()
                                    return
                                }

                                // Clears the form for the next entry. The checkbox is reset to
                                // checked, and both selections are nulled, so the next submit
                                // needs fresh picks.
                                layTime?.setInputTextValue("")
                                layName?.setInputTextValue("")
                                layAdd?.setInputTextValue("")

                                tvCount?.text = ""
                                etSetCount?.text = ""
                                cbInclude?.isChecked = true
                                layProject?.setInputTextValue("")
                                layContainer?.removeAllViews()
                                priceItem?.etLeft?.setText("")
                                priceItem?.etMiddle?.setText("")
                                priceItem?.etRight?.setText("")
                                layPrice?.setInputTextValue("")
                                layRemark?.setInputTextValue("")
                                selectProject = null
                                selectedNursing = null
                            }
                        }
                    }
                }
            )
        )
    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled picker leaves the current selection
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                11 -> {
                    // A new pick replaces the whole selection; the rows and totals are then
                    // rebuilt from it.
                    selectProject = data?.getSerializableExtra(ProjectSelectActivity.ITEM) as ArrayList<LeaderCutSkuItem>
                    projectView()
                    projectPrice()
                }

                12 -> {
                    val list =
                        data?.getSerializableExtra(ProjectSelectActivity.ITEM) as ArrayList<LeaderCutSkuItem>
                    // Only the first returned item is kept as the companion.
                    selectedNursing = list[0]

                    layProject?.setInputTextValue(selectedNursing?.skuItemName)
                    projectPrice()
                }
            }
        }
    }

    /**
     * 项目视图
     */
    fun projectView() {
        // Clearing first keeps repeated calls from stacking duplicate rows. An empty selection
        // blanks both count labels.
        layContainer?.removeAllViews()
        if (selectProject != null && selectProject!!.size > 0) {
            tvCount?.text = selectProject!!.size.toString()
            selectProject?.let {
                for (b in it) {
                    val detailView = PriceItemDetailView(this)
                    detailView.tvNameParent.text = b.skuName
                    detailView.tvName.text = "项目   " + b.skuItemName
                    detailView.tvBrand.text = if (TextUtils.isEmpty(b.skuBrand)) "" else "品牌   " + b.skuBrand
                    detailView.tvDes.text = b.desc
                    // The description row is hidden when there is no description text.
                    if (TextUtils.isEmpty(b.desc)) detailView.tvDes.visibility = View.GONE
                    detailView.priceItem.setTextTag("原价", "下单价", "已优惠")
                    detailView.priceItem.etLeft.setText(DecimaStringFormat.deleteMostTwo(b.price))
                    detailView.priceItem.etMiddle.setText(DecimaStringFormat.deleteMostTwo(b.discountPrice))
                    detailView.priceItem.etRight.setText(DecimaStringFormat.deleteMostTwo(b.calculatePrice))
                    layContainer?.addView(detailView)
                }
            }
        } else {
            tvCount?.text = ""
            etSetCount?.text = ""
        }
    }

    /**
     * 计算洗剪吹和护理价格
     */
    fun projectPrice() {
        // Sums every picked item and then the companion item. For example, items priced 100 and 80
        // with order prices 90 and 70, plus a companion at 50/40, give 230 original, 200 order and
        // 30 saved. Any total of exactly 0.0 is shown as blank.
        var price = 0.0
        var discountPrice = 0.0
        var priceDiscount = 0.0


        if (selectProject != null && selectProject!!.size > 0) {
            selectProject?.let {
                for (b in it) {
                    price += b.price
                    discountPrice += b.discountPrice
                    priceDiscount += b.price - b.discountPrice
                }
            }
        }

        selectedNursing?.let {
            price += it.price
            discountPrice += it.discountPrice
            priceDiscount += (it.price - it.discountPrice)
        }
        priceItem?.etLeft?.setText(if (price == 0.0) "" else DecimaStringFormat.deleteMostTwo(price))
        priceItem?.etMiddle?.setText(if (discountPrice == 0.0) "" else DecimaStringFormat.deleteMostTwo(discountPrice))
        priceItem?.etRight?.setText(if (priceDiscount == 0.0) "" else DecimaStringFormat.deleteMostTwo(priceDiscount))
    }


    /**
     * After the base load, starts the companion category lookup.
     */
    override fun loadData() {
        super.loadData()

        loadNursingProject()
    }

    /**
     * 加载护理
     */
    fun loadNursingProject() {
        // Makes two chained requests. The first passes 0 and lists the entries of
        // AppConfig.ATTR_PROJECT. For each entry named "护理", a second request passes that entry's
        // cutBaseId and stores the non-empty result in nursingList.
        Api.getShopServiceIml().getHairCutShopData(
            leaderIdNotAll,
            0,
            AppConfig.ATTR_PROJECT,
            ProgressSubscriber(
                this,
                object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>() {
                    override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                        if (t!!.result != null && t.result.size > 0) {
                            (t.result as ArrayList<ShopBasicData>).forEach {
                                // Each entry with this exact name starts its own request; with
                                // several matches, whichever response arrives last sets
                                // nursingList.
                                if (it.cutBaseName == "护理") {
                                    Api.getShopServiceIml().getHairCutShopData(
                                        leaderIdNotAll,
                                        it.cutBaseId,
                                        AppConfig.ATTR_PROJECT,
                                        ProgressSubscriber(
                                            this@ProjectSetMealAddActivity,
                                            object :
                                                SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>() {
                                                override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                                                    if (t!!.result != null && t.result.size > 0) {
                                                        nursingList =
                                                            t.result as ArrayList<ShopBasicData>
                                                    }
                                                }
                                            })
                                    )
                                }
                            }
                        }
                    }
                })
        )
    }

    /**
     * The form layout must contain every view id looked up in init.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_set_meal_son
    }
}
