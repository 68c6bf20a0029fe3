/*
 * Screen for entering a work's name, a description and up to ten pictures, then gathering the
 * image addresses to submit. init binds the views, reads the edit flag, ties a 100-character
 * countdown to the description box and shows mImageList in a three-column grid; the adapter, the
 * album picker result and the preview result all work on that one list. The picker and the preview
 * return through onActivityResult under request codes 999 and 100. Tapping the header's right text
 * runs save, which checks both fields, uploads local pictures when there are any, then passes the
 * first address and the rest to callApi.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.ImageScanActivity
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.adapter.ShopPicAdapter
import com.gardarix.meiyuexiu.utils.qiniu_image.ImageUpdateHepler
import com.gardarix.meiyuexiu.utils.qiniu_image.QiNiuBean
import com.gardarix.meiyuexiu.view.CommonOptionEdit
import com.gardarix.meiyuexiu.view.HeadView
import com.yanzhenjie.album.Album

//上传作品或修改作品
class WorksAddActivity : BaseActivity(), View.OnClickListener {

    var headView: HeadView? = null
    var layName: CommonOptionEdit? = null
    var layIntro: CommonOptionEdit? = null
    var editDescribe: EditText? = null
    var recyclerView: RecyclerView? = null

    var mImageList: ArrayList<String>? = null
    var shopPicAdapter: ShopPicAdapter? = null

    //true 是修改作品,false是添加作品
    var isEdit = false

    override fun init() {

        headView = findViewById(R.id.headView)
        layName = findViewById(R.id.layName)
        layIntro = findViewById(R.id.layIntro)
        editDescribe = findViewById(R.id.editDescribe)
        recyclerView = findViewById(R.id.recyclerView)

        // The current value, false, is the default when the extra is absent; only true changes the
        // title.
        isEdit = intent.getBooleanExtra(IS_EDIT, isEdit)
        if (isEdit) {
            headView?.setCenterText("修改作品")
        }
        // The activity is the listener for both the header's right text and the picture
        // containers, and onClick tells them apart by view id.
        headView?.setRightTextOnClick(this)

        layName?.initData("作品名称", "请填写作品名", null, 0, true)

        layIntro?.initData("详细描述", null, "100", 0, false)
        layIntro?.setClickModel(true)
        layIntro?.setRightText("100")
        editDescribe?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val len=editDescribe?.text!!.length
                // The counter counts down from the current length: 30 characters typed shows "70".
                val remaining=100-len
                layIntro?.setRightText("$remaining")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


        // The adapter is built with this list, and onActivityResult only changes it in place
        // before notifying the adapter.
        mImageList = ArrayList<String>()
        shopPicAdapter = ShopPicAdapter(this, mImageList, true)
        shopPicAdapter?.setAddListener(View.OnClickListener { addStoreImage() })
        //预览点击
        shopPicAdapter?.setListener(this)
        recyclerView?.layoutManager = GridLayoutManager(this, 3)
        recyclerView?.adapter = shopPicAdapter
    }

    /**
     * 添加商家本地图片
     */
    private fun addStoreImage() {
        // Ten pictures at most: with 7 already chosen the picker allows 3, and with 10 it never
        // opens.
        val remaining = 10 - mImageList!!.size
        if (remaining == 0) return
        val albumWrapper = Album.album(this).title("选择照片")
        // Request code 999 must match the picker branch in onActivityResult.
        albumWrapper.selectCount(10 - mImageList!!.size).columnCount(3).camera(true).start(999)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_works_add
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                100 -> {//图片预览
                    // The preview's returned list replaces the current one entirely, instead of
                    // being merged with it.
                    mImageList?.clear()
                    mImageList?.addAll(data.getSerializableExtra(ImageScanActivity.IMAGE_LIST) as ArrayList<String>)
                    shopPicAdapter?.notifyDataSetChanged()
                }
                999 -> {//选择照片
                    // Newly picked paths are added after the existing entries.
                    mImageList?.addAll(Album.parseResult(data))
                    shopPicAdapter?.notifyDataSetChanged()
                }
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.right_text -> save()
            R.id.container -> {
                val bundle = Bundle()
                bundle.putSerializable(ImageScanActivity.IMAGE_LIST, mImageList)
                // The tapped view's tag has to hold its Int position, or this cast throws.
                bundle.putInt(ImageScanActivity.CURRENT_ITEM, v.tag as Int)
                startActivityForResult(ImageScanActivity::class.java, 100, bundle)
            }
        }
    }

    fun save() {
        val name = layName?.getEditStr()
        val des = editDescribe?.text.toString()
        // TextUtils.isEmpty treats null as empty, so a missing name view also stops here.
        if (TextUtils.isEmpty(name)) {
            showMsg("请填写作品名")
            return
        }
        if (TextUtils.isEmpty(des)) {
            showMsg("请填写作品详细描述")
            return
        }


        var url = ""
        var otherUrl=""
        //上传图片
        val hepler = ImageUpdateHepler()
        val localImages = shopPicAdapter?.getNetOrNative(false)
        // An empty list of local images means nothing needs uploading, so the stored addresses are
        // sent directly; with no image at all url stays empty.
        if (localImages?.size == 0){//都是网络图片
            url = mImageList?.getOrNull(0) ?: ""
            // With three addresses, url gets the first and appendUrl gets the other two as
            // otherUrl.
            if ((mImageList?.size ?: 0) > 1) otherUrl = shopPicAdapter?.appendUrl(mImageList?.subList(1, mImageList?.size ?: 0)) ?: ""
            dismissProgress()
            callApi(name, des, url, otherUrl)
        }else{//有本地图片
            hepler.updateQiNiuImage(this, localImages)
            hepler.setSuccessListener( object : ImageUpdateHepler.UpdateImageSuccessListener {
                override fun success(list: List<QiNiuBean>) {
                    dismissProgress()
                    //网络地址是在前面
                    val netImages = shopPicAdapter?.getNetOrNative(true)
                    val hashes = ArrayList<String>()
                    (0 until list.size).forEach { hashes.add(list[it].hash) }
                    netImages?.addAll(hashes)
                    url = netImages?.get(0) ?: ""
                    otherUrl = shopPicAdapter!!.appendUrl(netImages?.subList(1, netImages?.size ?: 0))
                    callApi(name, des, url, otherUrl)
                }
            })
            hepler.setFailureListener( object : ImageUpdateHepler.UpdateImageFailListener {
                override fun failure() {
                    // On failure only the progress dialog closes and callApi is not reached, so
                    // the user can tap save again.
                    dismissProgress()
                }
            })
            // Both upload callbacks dismiss this progress dialog.
            showProgress(null)
        }
    }

    fun callApi(text: String?, des: String?, url: String?, otherUrl: String?) {

    }

    companion object {

        /**
         * Intent extra key read in init. Passing true there shows the edit title.
         */
        val IS_EDIT = "isEdit"
    }

}
