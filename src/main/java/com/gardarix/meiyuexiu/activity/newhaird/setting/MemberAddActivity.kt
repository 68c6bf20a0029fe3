/*
 * Creates or edits a discount card from the ShopBasicData passed in the intent, one MemberAddItem
 * row per discounted item inside layContainer. loadData fetches the list of ShopBasicData from
 * getShopCardSku into canProject. When the passed object has a memberBean, it prefills both prices
 * and adds one row per saved item; otherwise it adds a single empty row. Rows live in two places
 * at once, listItem and the container's children, and adding or deleting changes both together.
 * Submit checks both prices and every row, then posts the rows as a JSON array and closes with
 * RESULT_OK once the call succeeds.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.MemberProject
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.DecimaStringFormat
import com.gardarix.meiyuexiu.view.CommonOptionEdit
import com.gardarix.meiyuexiu.view.HeadView
import com.gardarix.meiyuexiu.view.MemberAddItem

import org.json.JSONArray
import org.json.JSONObject

class MemberAddActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_member_add
    }

    var sb: ShopBasicData? = null
    var headView: HeadView? = null
    var layContainer: LinearLayout? = null
    var layMoneySale: CommonOptionEdit? = null
    var layMoneyRechare: CommonOptionEdit? = null
    var btnAdd: ImageView? = null
    var btnDelete: ImageView? = null
    var btnSubmit: TextView? = null
    var canProject: ArrayList<ShopBasicData> = ArrayList()
    var listItem: ArrayList<MemberAddItem> = ArrayList()
    /**
     * Collects each row's current selection and skips rows with none. It is handed to every new
     * MemberAddItem as a function, so it reads listItem when it is invoked, not when the row is
     * built.
     */
    var getSelect = {
        val datas: ArrayList<ShopBasicData> = ArrayList()
        for (base in listItem) {
            if (base.getValue() != null) {
                datas.add(base.getValue()!!)
            }
        }
        datas
    }

    override fun init() {
        // The extra must be a ShopBasicData. A missing or different extra throws here, and later
        // code reads sb with !!.
        sb = intent.getSerializableExtra("commonBean") as ShopBasicData
        headView = findViewById(R.id.headView)
        layContainer = findViewById(R.id.layContainer)
        layMoneySale = findViewById(R.id.layMoneySale)
        layMoneyRechare = findViewById(R.id.layMoneyRechare)
        btnAdd = findViewById(R.id.btnAdd)
        btnDelete = findViewById(R.id.btnDelete)
        btnSubmit = findViewById(R.id.btnSubmit)
        headView?.setCenterText(sb?.cutBaseName)
        layMoneySale?.initData("售价", "请填写", "元", 0, true)
        layMoneySale?.setInputDouble()
        layMoneyRechare?.initData("充值价", "请填写", "起", 0, false)
        layMoneyRechare?.setInputDouble()
        btnAdd?.setOnClickListener(this)
        btnDelete?.setOnClickListener(this)
        btnSubmit?.setOnClickListener(this)
    }

    override fun loadData() {
        super.loadData()
        // The name of the passed object is the query key. Rows are added only inside onNext, so
        // the container stays empty until the response arrives, and rows built later get the list
        // stored in canProject.
        Api.getShopServiceIml().getShopCardSku(sb!!.cutBaseName,
            ProgressSubscriber(this,
                object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>() {
                    override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                        // The cast expects the result to be an ArrayList. A null result fails the
                        // cast, because the target type is not nullable.
                        canProject = t?.result as ArrayList<ShopBasicData>
                        if (sb?.memberBean != null) {
                            val skuList: ArrayList<ShopBasicData> = ArrayList()

                            // Prefills both price fields from the existing memberBean through
                            // DecimaStringFormat.deleteMostTwo.
                            layMoneySale?.setInputTextValue(
                                DecimaStringFormat.deleteMostTwo(
                                    sb!!.memberBean!!.sellPrice
                                )
                            )
                            layMoneyRechare?.setInputTextValue(
                                DecimaStringFormat.deleteMostTwo(
                                    sb!!.memberBean!!.investPrice
                                )
                            )


                            // Each saved item is copied into a fresh ShopBasicData that carries
                            // only id, name and discount. For example, an item with skuCutBaseId 5
                            // and discount 0.8 becomes an object with cutBaseId 5 and discount
                            // 0.8, which addItem's new row receives through updateBean.
                            for (item: MemberProject in sb?.memberBean?.cardSkuItemList.orEmpty()) {
                                var data: ShopBasicData = ShopBasicData()
                                data.cutBaseId = item.skuCutBaseId
                                data.cutBaseName = item.skuName
                                data.discount = item.discount
                                skuList.add(data);
                            }

                            for (data: ShopBasicData in skuList) {
                                addItem().updateBean(data)
                            }
                        }
                        // Guarantees at least one row, both for a new card and for an edit whose
                        // saved list was empty.
                        if (listItem.size == 0) {
                            addItem()
                        }
                    }
                })
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnAdd -> {
                if (canProject == null) {
                    return
                }
                addItem()

            }
            R.id.btnDelete -> {
                // The container's child count is used as the index into listItem, which relies on
                // both holding the same rows in the same order. Only the last row is removed, and
                // the first is never deleted. With 3 rows, index 2 goes and 2 remain; with 1 row
                // nothing happens.
                val size = layContainer!!.childCount
                if (size <= 1) {
                    return
                }
                val item: MemberAddItem = listItem.get(size - 1)
                layContainer?.removeViewAt(size - 1)
                listItem.remove(item)
            }
            R.id.btnSubmit -> {
                var moneySale = layMoneySale?.editStr
                if (TextUtils.isEmpty(moneySale)) {
                    showMsg("请输入售价")
                    return
                }
                var moneyRechare = layMoneyRechare?.editStr
                if (TextUtils.isEmpty(moneyRechare)) {
                    showMsg("请输入充值价")
                    return
                }

                // Any row with no selection, or whose getZK is 0.0, blocks the whole submit.
                for (item in listItem) {
                    if (item.getValue() == null || item.getZK() == 0.0) {
                        showMsg("请输入完整")
                        return
                    }
                }

                var arr: JSONArray = JSONArray()
                for (item in listItem) {
                    var obj = JSONObject()
                    var zk: Double = item.getZK()
                    var base: ShopBasicData? = item.getValue()

                    // After the check above, this condition holds for every row. Each row becomes
                    // an object with skuName, skuCutBaseId and discount.
                    if (zk != 0.0 && base != null) {
                        obj.put("skuName", base.cutBaseName)
                        obj.put("skuCutBaseId", base.cutBaseId)
                        obj.put("discount", zk)
                        arr.put(obj)
                    }
                }

                Api.getShopServiceIml().addOrUpdateShopDiscountCard(
                    if (sb?.memberBean == null) 0 else 1,
                    sb!!.cutBaseName,
                    sb!!.cutBaseId,
                    moneySale!!.toDouble(),
                    moneyRechare!!.toDouble(),
                    arr.toString(),
                    ProgressSubscriber(this, object : SubscriberOnNextListener<CommonBean>() {
                        override fun onNext(t: CommonBean?) {
                            showMsg("设置成功")
                            // RESULT_OK is set before finish, so the caller's onActivityResult
                            // sees a success rather than a plain back press.
                            setResult(RESULT_OK)
                            finish()
                        }
                    })
                )

            }
        }
    }

    /**
     * Each new row gets the current canProject and the shared getSelect. It is appended to the
     * container and to listItem, and then all rows are renumbered. The row is returned so loadData
     * can fill it.
     */
    private fun addItem(): MemberAddItem {
        var view: MemberAddItem = MemberAddItem(this, canProject, getSelect)
        layContainer?.addView(view)
        listItem.add(view)
        updateIndex()
        return view
    }

    /**
     * Numbers the rows from 1 in listItem order, so three rows get 1, 2 and 3.
     */
    private fun updateIndex() {
        var pos = 0
        for (item in listItem) {
            pos++
            item.updateIndex(pos)
        }
    }
}
