/*
 * Lets a user apply to join a shop as staff by choosing a shop, then a staff type, then a level,
 * in that order. The shop comes back as a JSON result from a React Native search page. A new shop
 * clears the type and level and loads that shop's staff types, and a new type clears the level and
 * loads that type's levels. Each list is shown in a CommonListDialog. submit repeats the checks
 * and sends addStaffRelation.
 */
package com.gardarix.meiyuexiu.activity.newhaird

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.SearchShopBean
import com.gardarix.meiyuexiu.bean.ShopBasicData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.reactnative.MyNativeModule
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity
import com.gardarix.meiyuexiu.view.CommonListDialog
import com.gardarix.meiyuexiu.view.CommonOptionEdit

import org.json.JSONObject

class ApplyShopActivity : BaseActivity() {
    var layName: CommonOptionEdit? = null
    var layType: CommonOptionEdit? = null
    var layPosition: CommonOptionEdit? = null



    var btnSubmit: TextView? = null
    /**
     * Only set in onActivityResult; its leaderId keys both list requests and the final
     * application.
     */
    var selectShop: SearchShopBean? = null
    var selectType: ShopBasicData? = null
    var selectPosition: ShopBasicData? = null
    /**
     * Null until the ATTR_WORKER request for the chosen shop answers; replaced whole on each new
     * shop.
     */
    var types: List<ShopBasicData>? = null
    /**
     * Filled only after a staff type is picked, from the ATTR_POSITION request for that shop and
     * type.
     */
    var positions: List<ShopBasicData>? = null
    /**
     * Holds whichever list dialog was opened last; each tap builds a new one from the current
     * list.
     */
    var dialog: CommonListDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_shop
    }

    override fun init() {

        layName = findViewById<CommonOptionEdit>(R.id.layName)
        layType = findViewById<CommonOptionEdit>(R.id.layType)
        layPosition = findViewById<CommonOptionEdit>(R.id.layPosition)
        btnSubmit = findViewById<TextView>(R.id.btnSubmit)


        layName?.initData("店铺", "请选择店铺", null, R.drawable.icon_click_tag, false)
        layName?.setClickModel(true)
        layType?.initData("员工类型", "请选择员工类型", null, R.drawable.icon_click_tag, false)
        layType?.setClickModel(true)
        layPosition?.initData("级别", "请选择级别", null, R.drawable.icon_click_tag, false)
        layPosition?.setClickModel(true)


        // Opens the React Native page named SearchShop with request code 11, which
        // onActivityResult matches to read the chosen shop.
        layName?.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString(MyNativeModule.PAGE, MyNativeModule.SearchShop)
            startActivityForResult(PreLoaderReactNativeActivity::class.java, 11, bundle)
        })

        layType?.setOnClickListener(View.OnClickListener {
            // Guards follow the pick order: shop first, then a loaded, non-empty type list.
            if (selectShop == null) {
                this@ApplyShopActivity.showMsg("请选择店铺")
                return@OnClickListener
            }
            if (types==null || types!!.size==0) {
                this@ApplyShopActivity.showMsg("还没有设置员工类型哦")
                return@OnClickListener
            }

            dialog = CommonListDialog(this@ApplyShopActivity, types, object : CommonListDialog.CallBack {
                override fun onCallBack(bean: TagsBean?) {
                    // Only a different id resets the level and refetches levels. Example: current
                    // type id 3 and a tap on id 3 changes nothing, while a tap on id 4 clears the
                    // level and requests levels for type 4.
                    if (selectType == null || selectType!!.id != bean!!.id) {
                        selectPosition=null
                        layPosition?.editText?.setText("")
                        selectType = bean as ShopBasicData
                        layType?.editText?.setText(selectType?.name)
                        Api.getShopServiceIml().getHairCutShopData(selectShop!!.leaderId,selectType!!.id,AppConfig.ATTR_POSITION,ProgressSubscriber<ZXBean<List<ShopBasicData>>>(this@ApplyShopActivity,object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>(){
                            override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                                positions=t?.result
                            }

                        }))
                    }
                }
            })
            dialog?.show()
        })

        // Needs a shop, a chosen type and a non-empty level list, checked in that order.
        layPosition?.setOnClickListener(View.OnClickListener {
            if (selectShop == null) {
                this@ApplyShopActivity.showMsg("请选择店铺")
                return@OnClickListener
            }
            if (selectType  == null) {
                this@ApplyShopActivity.showMsg("请设置员工类型")
                return@OnClickListener
            }
            if (positions==null || positions!!.size==0) {
                this@ApplyShopActivity.showMsg("还没有设置职位哦")
                return@OnClickListener
            }
            dialog = CommonListDialog(this@ApplyShopActivity, positions, object : CommonListDialog.CallBack {
                override fun onCallBack(bean: TagsBean?) {
                    selectPosition = bean as ShopBasicData
                    layPosition?.editText?.setText(selectPosition?.name)
                }
            })
            dialog?.show()
        })

        btnSubmit?.setOnClickListener(View.OnClickListener { submit() })


    }

    /**
     * Checks the three picks in the same order as the form and shows the message for the first one
     * missing.
     */
    fun submit() {
        if (selectShop == null) {
            showMsg("请选择店铺")
            return
        }
        if (selectType == null) {
            showMsg("请选择员工类型")
            return
        }
        if (selectPosition == null) {
            showMsg("请选择级别")
            return
        }
        // Sends the shop's leaderId, the type's cutBaseId and cutBaseName, then the level's
        // cutBaseName and cutBaseId. The id and name swap places between the two pairs.
        Api.getUserServiceIml().addStaffRelation(selectShop!!.leaderId,selectType!!.cutBaseId,selectType?.cutBaseName,selectPosition?.cutBaseName,selectPosition!!.cutBaseId,this@ApplyShopActivity,ProgressSubscriber(this@ApplyShopActivity,object : SubscriberOnNextListener<CommonBean>(){
            override fun onNext(t: CommonBean?) {
                // Only a successful response shows the confirmation and closes the screen;
                // otherwise the form stays filled.
                if (t!!.success){
                    showMsg("已发送申请加入店铺请求")
                    finish()
                }

            }

        }))
    }

    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // shop picked on the React Native search page
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            // A missing intent or an empty "result" string leaves the current selection untouched.
            val result = if (data != null) data.getStringExtra("result") else null
            if (TextUtils.isEmpty(result)) {
                return
            }
            // The result must be a JSON object with an integer "leaderId" and a "shopName" string.
            // Otherwise org.json throws JSONException here.
            val jsonObject = JSONObject(result)
            val leaderId = jsonObject.getInt("leaderId")
            // A different shop invalidates its type and level. Example: with leaderId 5 already
            // chosen, a result of 7 clears both, while another 5 keeps them.
            if (selectShop != null&&selectShop!!.leaderId !=leaderId){
                selectPosition=null
                selectType=null
                layType?.editText?.setText("")
                layPosition?.editText?.setText("")
            }

            // The existing SearchShopBean is reused and only its name and leaderId are
            // overwritten.
            if (selectShop == null) {
                selectShop = SearchShopBean()
            }
            selectShop?.shopName = jsonObject.getString("shopName")
            selectShop?.leaderId = leaderId

            layName?.editText?.setText(selectShop?.shopName)

            // Loads the staff types for this shop with type id 0 and ATTR_WORKER; types is set
            // once the response arrives, so the type row reports none until then.
            Api.getShopServiceIml().getHairCutShopData(leaderId,0,AppConfig.ATTR_WORKER,ProgressSubscriber<ZXBean<List<ShopBasicData>>>(this@ApplyShopActivity,object : SubscriberOnNextListener<ZXBean<List<ShopBasicData>>>(){
                override fun onNext(t: ZXBean<List<ShopBasicData>>?) {
                    types=t!!.result as ArrayList<ShopBasicData>
                }

            }))





        }
    }
}
