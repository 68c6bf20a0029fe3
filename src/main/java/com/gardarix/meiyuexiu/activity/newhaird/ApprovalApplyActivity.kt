/*
 * Collects a cost approval request and hands it to the React Native side instead of posting it
 * directly. loadData() fills tagsBeanList with cost types from getHairCutBaseData, and the type
 * picker dialog offers those types. Picked images live in mImageList, which is shared by the grid
 * adapter, the image viewer result (request 100) and the album result (request 999). submit()
 * validates the fields, uploads the images through ImageUpdateHepler, then emits an onSubmitApply
 * event carrying a JSON payload to JavaScript.
 */
package com.gardarix.meiyuexiu.activity.newhaird

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.facebook.react.modules.core.DeviceEventManagerModule
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.ImageScanActivity
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.adapter.ShopPicAdapter
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.ShopBasicParentData
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.reactnative.MyReactNativeHost
import com.gardarix.meiyuexiu.utils.qiniu_image.ImageUpdateHepler
import com.gardarix.meiyuexiu.utils.qiniu_image.QiNiuBean
import com.gardarix.meiyuexiu.view.CommonListDialog
import com.gardarix.meiyuexiu.view.CommonOptionEdit
import com.gardarix.meiyuexiu.view.HeadView
import com.yanzhenjie.album.Album

import org.json.JSONObject

/**
 * 审批申请
 */
class ApprovalApplyActivity : BaseActivity() {

    var layType: CommonOptionEdit? = null
    var layMoney: CommonOptionEdit? = null
    var edit: EditText? = null
    var recyclerView: RecyclerView? = null
    var btnSubmit: TextView? = null


    /**
     * Local image paths in display order; addStoreImage caps them at 10, and the list is replaced
     * wholesale when the viewer returns.
     */
    var mImageList: ArrayList<String> = arrayListOf()
    var shopPicAdapter: ShopPicAdapter? = null
    var tagsBeanList: ArrayList<TagsBean> = arrayListOf()

    /**
     * Cost type chosen in the dialog; it is null until a pick, and submit() refuses to continue
     * while it is null.
     */
    var tagsBean: TagsBean? = null

    override fun getLayoutId(): Int = R.layout.activity_approval_apply
    override fun init() {
        // A missing extra defaults to "true"; toBoolean() returns true only for a case-insensitive
        // "true", so any other value switches the title to the entry text.
        val isApply = (intent.getStringExtra("isApply") ?: "true").toBoolean()
        val headView = findViewById<HeadView>(R.id.headView)
        headView.setCenterText(if (isApply) "申请" else "录入")

        layType = findViewById(R.id.layType)
        layMoney = findViewById(R.id.layMoney)
        edit = findViewById(R.id.edit)
        recyclerView = findViewById(R.id.recyclerView)
        btnSubmit = findViewById(R.id.btnSubmit)
        layType?.initData("费用类型", "请选择","", R.drawable.icon_click_tag, false)
        layType?.setClickModel(true)
        layMoney?.initData("费用金额", "请填写","元", 0, false)
        layMoney?.setInputDouble()
        layType?.setOnClickListener {
            // The dialog is given tagsBeanList as filled by loadData(); until that request
            // returns, the list is empty.
            CommonListDialog(this, tagsBeanList,
                    object : CommonListDialog.CallBack{
                        override fun onCallBack(bean: TagsBean) {
                            tagsBean = bean
                            layType?.setInputTextValue(bean.name)
                        }
                    }
            ).show()
        }
        btnSubmit?.setOnClickListener { submit() }
        shopPicAdapter = ShopPicAdapter(this, mImageList, true)
        shopPicAdapter!!.setAddListener(View.OnClickListener { addStoreImage() })
        shopPicAdapter!!.setListener(View.OnClickListener { v ->
            val b = Bundle()
            b.putSerializable(ImageScanActivity.IMAGE_LIST, mImageList)
            // The adapter puts the tapped position in the view tag; it is cast to Int and becomes
            // the viewer's starting page, and edit mode lets the viewer return a changed list.
            b.putInt(ImageScanActivity.CURRENT_ITEM, v.tag as Int)
            b.putBoolean(ImageScanActivity.IS_EDIT,true)
            startActivityForResult(ImageScanActivity::class.java, 100, b)
        })
        recyclerView?.layoutManager = GridLayoutManager(this, 3)
        recyclerView?.adapter = shopPicAdapter

    }

    override fun loadData() {
        super.loadData()
        Api.getShopServiceIml().getHairCutBaseData(
                0,
                AppConfig.ATTR_OUT,
                ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<List<ShopBasicParentData>>>(){
                    override fun onNext(t: ZXBean<List<ShopBasicParentData>>?) {
                        // Appends to the list; a null response or result makes !! throw.
                        tagsBeanList.addAll(t?.result!!)
                    }
                })
        )
    }

    // 提交
    private fun submit() {
        if (tagsBean == null) {
            showMsg("请选择店铺类型")
            return
        }
        // TextUtils.isEmpty below treats a null from the safe call and an empty string alike.
        val applyamount = layMoney?.getEditStr()
        if (TextUtils.isEmpty(applyamount)) {
            showMsg("请输入费用金额")
            return
        }
        // The text is checked and sent as entered, without trimming.
        val applycontent = edit?.editableText.toString()
        if (TextUtils.isEmpty(applycontent)) {
            showMsg("请输入申请详情")
            return
        }
        if (mImageList.size == 0) {
            showMsg("请选择费用凭证")
            return
        }
        // The progress dialog shown at the end of submit() is dismissed by either the success or
        // the failure listener.
        val updateHelper = ImageUpdateHepler()
        updateHelper.updateQiNiuImage(this, mImageList)
        updateHelper.setSuccessListener(object : ImageUpdateHepler.UpdateImageSuccessListener {
            override fun success(list: List<QiNiuBean>) {
                dismissProgress()
                // joinToString uses its default ", " separator, so uploads with hashes a and b
                // give "a, b".
                val applyaccessory = list.joinToString { it.hash }
                val jsonBuilder = JSONObject()
                jsonBuilder.put("applyaccessory", applyaccessory)
                jsonBuilder.put("applyamount", applyamount)
                jsonBuilder.put("applycontent", applycontent)
                jsonBuilder.put("cutbaseid", tagsBean!!.id)
                jsonBuilder.put("cutbasename", tagsBean!!.name)

                // This second progress dialog is not dismissed here; it stays until finish() calls
                // dismissProgress().
                showProgress(null)
                // 传值到RN
                val host = MyReactNativeHost.getInstance(MyApplication.getInstance())
                val manager = host.reactInstanceManager
                val reactContext = manager.currentReactContext
                // With no current React context, the event is not sent; emitting onSubmitApply is
                // the only way this request leaves the activity.
                if (reactContext != null) {
                    reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                            ?.emit("onSubmitApply", jsonBuilder.toString())
                }

            }
        })
        updateHelper.setFailureListener(object : ImageUpdateHepler.UpdateImageFailListener {
            override fun failure() {
                dismissProgress()
            }
        })
        showProgress(null)
    }

    /**
     * Dismisses any progress dialog left over from submit() before the activity closes.
     */
    override fun finish() {
        dismissProgress()
        super.finish()
    }


    private fun addStoreImage(){
        // Remaining slots out of 10: with 7 images, count is 3 and the album allows 3 more; at 10
        // the picker is not opened.
        val count = 10 - mImageList.size
        if (count == 0) return
        Album.album(this)
                .title("选择照片")
                .selectCount(10 - mImageList.size)//最多选择10张
                .columnCount(3)//列表时设置列数
                .camera(true)//是否显示照相机
                .start(999)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results or a null intent leave mImageList unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                100 -> {//重新选择图片
                    mImageList.clear()
                    // The viewer's returned list replaces the current one, so deletions made there
                    // take effect; the cast expects an ArrayList<String> under IMAGE_LIST.
                    mImageList.addAll(data.getSerializableExtra(ImageScanActivity.IMAGE_LIST) as ArrayList<String>)
                    shopPicAdapter!!.notifyDataSetChanged()
                }
                999 -> {//添加图片
                    // New album picks are appended after the existing images.
                    mImageList.addAll(Album.parseResult(data))
                    shopPicAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

}
