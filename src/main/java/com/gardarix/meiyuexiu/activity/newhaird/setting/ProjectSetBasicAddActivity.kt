/*
 * Collects the details of one service item under the base item passed in the intent and sends them
 * through addOrUpdateLeaderCut. Those details are duration, name, brand, an include flag, bound
 * positions, a description and prices. init reads the intent extras and, in edit mode, prefills
 * each field from a LeaderCutSkuItem. onClick sends the bottom button and the header's right text
 * to submit, and fetches the brand and position lists once before showing their selection dialogs.
 * The dialogs write selectedBrand and positionSelectedList, which submit checks and sends. After a
 * successful add that does not finish, the form is cleared so another item can be entered for the
 * same base.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItem
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.DecimaStringFormat
import com.gardarix.meiyuexiu.view.CommonListDialog
import com.gardarix.meiyuexiu.view.CommonListManyDialog
import com.gardarix.meiyuexiu.view.CommonOptionEdit
import com.gardarix.meiyuexiu.view.HeadView
import com.gardarix.meiyuexiu.view.PriceItemView

class ProjectSetBasicAddActivity : BaseActivity(), View.OnClickListener {

    //标题
    var titleView: HeadView? = null

    //保存或下一步按钮
    var btnNext: TextView? = null
    //项目基础信息布局
    var layTime: CommonOptionEdit? = null
    var layName: CommonOptionEdit? = null
    var layBrand: CommonOptionEdit? = null
    var cbInclude: CheckBox? = null
    var layPosition: CommonOptionEdit? = null
    var etDes: EditText? = null
    var priceItem: PriceItemView? = null

    //选择的项目数据
    var sbd: ShopBasicData? = null
    /**
     * Stays 0 when the "leaderId" extra is absent, and is passed unchanged to both list fetches
     * and to the submit call.
     */
    var leaderIdNotAll: Int = 0

    //职位list
    var positionList: List<ShopBasicData>? = null
    /**
     * Filled by the position dialog or restored in edit mode; submit refuses to send while it is
     * null or empty.
     */
    var positionSelectedList: ArrayList<ShopBasicData>? = null

    var brandList: List<ShopBasicData>? = null
    /**
     * Set by the brand dialog or in edit mode, but submit sends the text shown in layBrand rather
     * than reading this field.
     */
    var selectedBrand: ShopBasicData? = null

    //是否是修改
    var isUpdate = false
    var updateBean: LeaderCutSkuItem? = null

    override fun init() {
        // The cast throws if "commonBean" is missing, so callers must supply it; its cutBaseId and
        // cutBaseName go out with every submit.
        sbd = intent.getSerializableExtra("commonBean") as ShopBasicData
        leaderIdNotAll = intent.getIntExtra("leaderId", leaderIdNotAll)
        titleView = findViewById(R.id.headView)
        btnNext = findViewById(R.id.btnNext)
        layTime = findViewById(R.id.layTime)
        layName = findViewById(R.id.layName)
        layBrand = findViewById(R.id.layBrand)
        cbInclude = findViewById(R.id.cbInclude)
        layPosition = findViewById(R.id.layPosition)
        etDes = findViewById(R.id.etDes)
        priceItem = findViewById(R.id.priceItem)

        layTime?.initData("项目时间", "请填写", "分钟", 0, false)
        layTime?.setEditInputType(InputType.TYPE_CLASS_NUMBER)
        layName?.initData("项目名称", "请填写", null, 0, false)
        layBrand?.initData("使用品牌", "请选择", null, R.drawable.icon_click_tag, false)
        layPosition?.initData("绑定职位", "请选择", null, R.drawable.icon_click_tag, false)
        layPosition?.setClickModel(true)

        titleView?.setCenterText(sbd?.cutBaseName)
        // For the "洗剪吹" base the include checkbox is forced off and its row hidden, so submit
        // sends an empty flag for that base.
        if (sbd?.cutBaseName.equals("洗剪吹")) {
            cbInclude?.isChecked = false
            findViewById<View>(R.id.layInclude).visibility = View.GONE

        }
        priceItem?.setTextTag("原价", "下单价", "已优惠")
        layBrand?.setOnClickListener(this)
        layPosition?.setOnClickListener(this)
        titleView?.setRightTextOnClick(this)
        btnNext?.setOnClickListener(this)

        isUpdate = intent.getBooleanExtra("isUpdate", isUpdate)
        if (isUpdate) {
            btnNext?.text = "修改"
            titleView?.setRightText("修改")
            // In edit mode "commonKey" must hold the item; its id is later sent in place of 0 so
            // the call updates that item.
            updateBean = intent.getSerializableExtra("commonKey") as LeaderCutSkuItem
            layTime?.setInputTextValue(updateBean!!.itemMinute.toString())
            layName?.setInputTextValue(updateBean!!.skuItemName)
            etDes?.setText(updateBean!!.desc)
            priceItem?.etLeft?.setText(DecimaStringFormat.deleteMostTwo(updateBean!!.price))
            priceItem?.etMiddle?.setText(DecimaStringFormat.deleteMostTwo(updateBean!!.discountPrice))
            // The third field is derived as price minus discountPrice, e.g. a price of 100 and a
            // discount price of 80 show 20.
            priceItem?.etRight?.setText(DecimaStringFormat.deleteMostTwo(updateBean!!.price - updateBean!!.discountPrice))
            if (!TextUtils.isEmpty(updateBean!!.skuBrand)) {
                // Only the saved brand's name is known here, so a ShopBasicData carrying just that
                // name becomes selectedBrand.
                val shopBasicData = ShopBasicData()
                shopBasicData.cutBaseName = updateBean!!.skuBrand
                selectedBrand = shopBasicData
                layBrand?.setInputTextValue(updateBean!!.skuBrand)
            }
            // The checkbox state is restored from whether skuFlag is non-empty. On submit, that
            // slot is sent as "洗剪吹" or "".
            cbInclude!!.isChecked = !TextUtils.isEmpty(updateBean!!.skuFlag)

            if (updateBean!!.skuItemPositionDtos != null) {
                if (updateBean!!.skuItemPositionDtos!!.size > 0) {
                    // Saved positions are rebuilt as checked ShopBasicData so that, once the
                    // position list is fetched, the matching entries can be marked selected.
                    positionSelectedList = ArrayList()
                    for (position in updateBean!!.skuItemPositionDtos!!) {
                        val shopBasicData = ShopBasicData()
                        shopBasicData.cutBaseId = position.positionId
                        shopBasicData.cutBaseName = position.position
                        shopBasicData.isChecked = true
                        positionSelectedList!!.add(shopBasicData)
                    }

                    // joinToString uses its default ", " separator, e.g. two positions show as "A,
                    // B".
                    layPosition?.setInputTextValue(positionSelectedList?.joinToString { it.cutBaseName })
                }
            }
        }


    }

    /**
     * btnNext calls submit(false), which keeps the screen open after an add; the header's right
     * text calls submit(true), which closes it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btnNext -> submit(false)
            R.id.right_text -> submit(true)
            R.id.layBrand -> {
                if (brandList == null) {
                    // The fetched list is cached in brandList so later taps skip the request; a
                    // null result leaves it null, so the next tap fetches again.
                    Api.getShopServiceIml().getHairCutShopData(leaderIdNotAll, 0, AppConfig.ATTR_BRAND, ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>() {
                        override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                            brandList = t?.result
                            showBrandDialog()
                        }
                    }))
                } else {
                    showBrandDialog()
                }

            }
            R.id.layPosition -> {
                if (positionList == null) {
                    Api.getShopServiceIml().getHairCutShopData(leaderIdNotAll, 1, AppConfig.ATTR_POSITION, ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>() {
                        override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                            positionList = t?.result
                            // 已选中的职位在列表中标记为选中
                            positionList?.forEach {
                                // Matching is by cutBaseId because the restored selections are
                                // separate objects from the fetched ones; this is a nested loop
                                // over both lists.
                                positionSelectedList?.forEach { data ->
                                    if (it.cutBaseId == data.cutBaseId) {
                                        it.isChecked = true
                                    }
                                }
                            }
                            showPositionDialog()
                        }
                    }))
                } else {
                    showPositionDialog()
                }

            }
        }
    }

    fun showBrandDialog() {
        // An empty or missing list shows a message instead of an empty dialog.
        if (brandList == null || brandList!!.size == 0) {
            showMsg("没有设置品牌哦")
            return
        }

        val commonListDialog = CommonListDialog(this, brandList!!, object : CommonListDialog.CallBack {
            override fun onCallBack(bean: TagsBean?) {
                // The cast assumes the dialog hands back one of the ShopBasicData entries from
                // brandList.
                selectedBrand = bean as ShopBasicData
                layBrand?.setInputTextValue(selectedBrand?.cutBaseName)
            }
        })

        commonListDialog.show()
    }

    fun showPositionDialog() {
        if (positionList == null || positionList!!.size == 0) {
            showMsg("没有设置职位哦")
            return
        }
        val dialog = CommonListManyDialog(this, positionList!!, object : CommonListManyDialog.CallBack {
            override fun onCallBack(list: List<TagsBean>?) {
                // The dialog's result replaces the whole previous selection rather than merging
                // with it.
                positionSelectedList = list as ArrayList<ShopBasicData>
                layPosition?.setInputTextValue(positionSelectedList?.joinToString { it.cutBaseName })
            }
        })
        dialog.show()

    }

    fun submit(isFinish: Boolean) {
        val time = layTime?.editStr
        val name = layName?.editStr
        val des = etDes?.text.toString()

        // Only the first and third values are checked below; the middle value is sent as it is.
        val leftPrice = priceItem!!.leftValue
        val middlePrice = priceItem!!.middleValue
        val rightPrice = priceItem!!.rightValue


        // Checks run in order (time, name, original price, third price value, positions), and the
        // first failure shows its message and stops the submit.
        if (TextUtils.isEmpty(time)) {
            showMsg("请填写项目时间")
            return
        }

        if (TextUtils.isEmpty(name)) {
            showMsg("请填写项目名称")
            return
        }

        if (leftPrice <= 0) {
            showMsg("请填写原价")
            return
        }
        // A negative third value is rejected, while zero passes.
        if (rightPrice < 0) {
            showMsg("请检查价格输入")
            return
        }

        if (positionSelectedList == null || positionSelectedList!!.size == 0) {
            showMsg("请绑定职位")
            return
        }

        // New items send id 0, and positions are sent as comma-joined ids, e.g. ids 3 and 7 become
        // "3, 7".
        Api.getShopServiceIml().addOrUpdateLeaderCut(leaderIdNotAll
                , sbd!!.cutBaseId,
                sbd!!.cutBaseName,
                if (isUpdate) updateBean!!.id else 0,
                name,
                time,
                leftPrice,
                middlePrice,
                des,
                if (cbInclude!!.isChecked) "洗剪吹" else "",
                layBrand!!.editStr
                , positionSelectedList!!.joinToString { it.cutBaseId.toString() }

                , ProgressSubscriber(this, object : SubscriberOnNextListener<CommonBean>() {

            override fun onNext(t: CommonBean?) {
                // The non-null assertion throws if the callback delivers null; a response with
                // isSuccess false does nothing.
                if (t!!.isSuccess) {
                    setResult(Activity.RESULT_OK)
                    // An edit always closes the screen, whatever isFinish says.
                    if (isUpdate) {
                        showMsg("修改成功")
                        finish()
                        return
                    }

                    showMsg("添加成功")
                    if (isFinish) {

                        finish()
                    } else {
                        // Each field is cleared so that a second item can be entered for the same
                        // base item.
                        layTime?.setInputTextValue("")
                        layName?.setInputTextValue("")
                        etDes?.setText("")
                        priceItem?.etLeft?.setText("")
                        priceItem?.etMiddle?.setText("")
                        priceItem?.etRight?.setText("")
                        layBrand?.setInputTextValue("")
                        // Resets to checked, except for the "洗剪吹" base where the checkbox row is
                        // hidden and stays off.
                        cbInclude?.isChecked = !sbd?.cutBaseName.equals("洗剪吹")
                        layPosition?.setInputTextValue("")

                        selectedBrand = null

                        // The isChecked flags are cleared before the list is dropped; if these are
                        // the same objects held in positionList, the next dialog opens with
                        // nothing checked.
                        positionSelectedList?.forEach {
                            it.isChecked = false
                        }
                        positionSelectedList = null

                    }
                }

            }
        }))

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_project_set_basic_add
    }
}
