/*
 * Lets the user edit their own profile: the avatar, the nickname and an intro text, while the
 * birthday and gender rows stay hidden. init binds the views, fills them from
 * MyApplication.userInfoBean and CommonUtil, and builds the two-option gender dialog. Tapping the
 * header row opens the album picker (request 999), whose pick is sent to Crop, and the cropped
 * file path becomes the new avatar. headUrl is the shared state: it is null, a local file path, or
 * the image host plus a stored key. Submitting checks it, uploads a local file when needed, then
 * sends the profile update.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.ImageScanActivity
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.utils.UniqueStrCreator
import com.gardarix.meiyuexiu.utils.qiniu_image.ImageUpdateHepler
import com.gardarix.meiyuexiu.utils.qiniu_image.QiNiuBean
import com.gardarix.meiyuexiu.view.CommonListDialog
import com.gardarix.meiyuexiu.view.CommonOptionEdit
import com.gardarix.meiyuexiu.view.crop.Crop
import com.yanzhenjie.album.Album

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 * 美业主 基础资料
 */

class ChainMainInfoActivity : BaseActivity(), View.OnClickListener, CommonListDialog.CallBack {

    var layHeader: View? = null

    var imgHeader: ImageView? = null

    var layName: CommonOptionEdit? = null

    var laySC: CommonOptionEdit? = null

    var layDegree: CommonOptionEdit? = null

    var layIntro: View? = null

    var tvCount: TextView? = null

    var editTextIntro: EditText? = null

    var tvSubmit: TextView? = null

    /**
     * Read by showHeader, onClick, submit and requestApi, which branch on whether it is empty and
     * whether it starts with AppConfig.QINIU_HOST.
     */
    var headUrl: String? = null

    /**
     * Built once at the end of init with the options "男" and "女". A choice comes back through
     * onCallBack.
     */
    var dialog: CommonListDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_chain_main_info
    }

    override fun init() {
        layHeader = findViewById(R.id.layHeader)
        imgHeader = findViewById(R.id.imgHeader)
        layName = findViewById(R.id.layName)
        laySC = findViewById(R.id.laySC)
        layDegree = findViewById(R.id.layDegree)
        layIntro = findViewById(R.id.layIntro)
        tvCount = findViewById(R.id.tvCount)
        editTextIntro = findViewById(R.id.editTextIntro)
        tvSubmit = findViewById(R.id.tvSubmit)

        // initData must run after the views are bound above; each call passes a label, a hint and
        // an icon resource, 0 meaning none.
        layName?.initData("昵称","请填写昵称",null,0,true)

        laySC?.initData("生日","请填写",null,0,true)
        laySC?.setClickModel(true)
        laySC?.visibility = View.GONE

        layDegree?.initData("性别","请选择",null,R.drawable.icon_click_tag,false)
        layDegree?.visibility = View.GONE
        layDegree?.setClickModel(true)


        imgHeader?.setOnClickListener(this)
        layHeader?.setOnClickListener(this)
        laySC?.setOnClickListener(this)
        layDegree?.setOnClickListener(this)
        tvSubmit?.setOnClickListener(this)

        // Shows the circular launcher icon as a placeholder until an avatar is known.
        Glide.with(this).load(R.mipmap.ic_launcher).apply(RequestOptions.bitmapTransform(CircleCrop())).into(imgHeader)

        //添加文字计数监听
        editTextIntro?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Shows the characters left out of 300, counted on the trimmed text: "  ab " has
            // length 2 and gives 298.
            override fun afterTextChanged(s: Editable?) {
                val tvCount = tvCount
                if (tvCount != null) {
                    tvCount.text = (300 - editTextIntro?.text.toString().trim().length).toString()
                }
            }
        })
        // headUrl is still null here, so this loads the launcher icon; a stored avatar is drawn
        // just below through CommonUtil instead.
        showHeader()
        // Without a loaded profile every field stays empty and headUrl stays null, so submit will
        // ask for an avatar.
        if (MyApplication.userInfoBean != null){
            layName?.editText?.setText(MyApplication.userInfoBean.name)
            editTextIntro?.setText(CommonUtil.getDesc())
            layDegree?.editText?.setText(CommonUtil.getPosition())
            laySC?.editText?.setText(CommonUtil.getExpertSkill())
            // The host is prepended to a stored key; with none headUrl stays null, so submit asks
            // for an avatar.
            headUrl = if (TextUtils.isEmpty(MyApplication.userInfoBean.headerImage)) null else AppConfig.QINIU_HOST + MyApplication.userInfoBean.headerImage
            if (!TextUtils.isEmpty(headUrl)) {
                CommonUtil.showQiNiuImgRound(mContext, imgHeader!!, headUrl)
            }
        }

        val list = ArrayList<TagsBean>()
        list.add(TagsBean("男", false))
        list.add(TagsBean("女", false))

        dialog = CommonListDialog(mContext, list, this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the image opens a read-only viewer on the current headUrl, whether a local
            // path or a remote URL. Tapping the surrounding row starts the picker.
            R.id.layHeader, R.id.imgHeader -> if (v?.id == R.id.imgHeader) {
                val bundle = Bundle()
                val urlList = ArrayList<String?>()
                urlList.add(headUrl)
                bundle.putSerializable(ImageScanActivity.IMAGE_LIST, urlList)
                bundle.putBoolean(ImageScanActivity.IS_EDIT, false)

                startActivity(ImageScanActivity::class.java, bundle)
            } else {
                addStoreImage()
            }
            R.id.laySC ->{

            }
            R.id.layDegree ->{
                dialog?.show()
            }
            R.id.tvSubmit ->{
                submit()
            }
        }
    }

    /**
     * Copies the chosen option's name into the gender row's text.
     */
    override fun onCallBack(bean: TagsBean?) {
        layDegree?.editText?.setText(bean?.name)
    }

    /**
     * Checks run in order, avatar first and then nickname, and each failure shows a message and
     * stops before any upload or request.
     */
    private fun submit(){
        var strName = layName?.editStr
        var birthday = laySC?.editStr
        var gender = layDegree?.editText?.text.toString()
        // headUrl is set from the saved profile in init, so this check only fires when no avatar
        // is stored and no image was picked.
        if (TextUtils.isEmpty(headUrl)){
            showMsg("请选择头像")
            return
        }
        if (TextUtils.isEmpty(strName)){
            showMsg("请填写昵称")
            return
        }

        // A path without the image host prefix is a local file picked from the album or crop; it
        // is uploaded first and only the returned hash is sent. A value that already starts with
        // the host came from the saved profile or an earlier upload and goes straight to the
        // request.
        if (!headUrl!!.startsWith(AppConfig.QINIU_HOST)) {
            var helper = ImageUpdateHepler()
            var list = ArrayList<String>()
            list.add(headUrl!!)
            // Starts the upload of the single local path and then registers the listeners that
            // handle its result.
            helper.updateQiNiuImage(this, list)
            showProgress(null)
            helper.setSuccessListener(object : ImageUpdateHepler.UpdateImageSuccessListener {
                override fun success(mList: MutableList<QiNiuBean>?) {
                    dismissProgress()
                    // After upload headUrl holds host plus hash, like a saved avatar, so a retry
                    // after a failed request does not upload again; an empty result list throws
                    // here.
                    headUrl = AppConfig.QINIU_HOST + mList?.get(0)!!.hash
                    requestApi(strName!!,0,"")
                }
            })
            helper.setFailureListener(object : ImageUpdateHepler.UpdateImageFailListener{
                // On failure the spinner is closed and headUrl keeps the local path, so the next
                // submit tries the upload again.
                override fun failure() {
                    dismissProgress()
                }
            })
        }else{
            requestApi(strName!!,0,"")
        }
    }

    /**
     * The host prefix is removed so that only the key is sent: host plus "abc" becomes "abc". On
     * success, event code 1001 is posted on the default EventBus for other subscribers and the
     * screen closes.
     */
    private fun requestApi(strName:String,gender:Int, birthday:String){
        Api.getUserServiceIml().updateUserInfo(strName,gender,birthday
                ,headUrl?.replace(AppConfig.QINIU_HOST,"")
                ,this
                , ProgressSubscriber<CommonBean>(this,object : SubscriberOnNextListener<CommonBean>(){
            override fun onNext(bean: CommonBean) {
                showMsg("资料修改成功")
                EventBus.getDefault().post(MessageEvent<Any>(1001))
                finish()
            }
        }))
    }

    /**
     * Allows one image or a camera shot. The request code 999 is matched in onActivityResult.
     */
    private fun addStoreImage() {
        Album.album(this)
                .title("选择照片")
                .selectCount(1)
                .columnCount(3)
                .camera(true)
                .start(999)
    }

    /**
     * Loads the launcher icon when headUrl is empty; otherwise it loads headUrl as given, either a
     * file path or a URL, cropped to a circle.
     */
    private fun showHeader() {
        Glide
                .with(this)
                .load(if (TextUtils.isEmpty(headUrl)) R.mipmap.ic_launcher else headUrl)
                .apply(
                        RequestOptions.bitmapTransform(CircleCrop()))
                .into(imgHeader)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are ignored. If cropping is cancelled, headUrl keeps the
        // uncropped album path set in the 999 branch.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                999 -> {
                    // 选中的图片先裁剪再显示
                    val mSelectPath = Album.parseResult(data)
                    if (mSelectPath != null && mSelectPath.size > 0) {
                        headUrl = mSelectPath[0]
                        val destination = Uri.parse("file://" + headUrl)
                        cropImageUri(destination, 640, 640)
                    }
                }
                Crop.REQUEST_CROP -> {
                    headUrl = Crop.getOutput(data).path
                    if (headUrl!!.startsWith("//")) {
                        headUrl = headUrl!!.replaceFirst("//", "/")
                    }
                    showHeader()
                }
            }
        }
    }

    /**
     * Writes into a "photo" folder under the app's external cache, or under external storage when
     * that cache is null. The folder is created on first use.
     */
    private fun cropImageUri(uri: Uri, outputX: Int, outputY: Int) {
        val dir = getExternalCacheDir()
                ?: Environment.getExternalStorageDirectory().absoluteFile
        val file = File(dir, "photo")
        if (!file.exists()) {
            file.mkdirs()
        }
        // The unique string keeps each crop in a separate file, so Glide gets a new path instead
        // of an earlier crop.
        val destination = Uri.parse("file:///" + file.absolutePath + File.separator + "photo" + UniqueStrCreator.createUniqueString("T") + ".jpg")
        // Crops to a square of at most outputX by outputY, 640 by 640 here. The result returns
        // with Crop.REQUEST_CROP.
        Crop(uri).output(destination).asSquare().withMaxSize(outputX, outputY).start(this)
    }
}
