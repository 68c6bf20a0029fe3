/*
 * An activity that edits a profile: the avatar, a nickname, a skill field, a position picked from
 * a fixed list, and an intro with a live count of characters left out of 300. init fills the
 * fields from MyApplication.userInfoBean and CommonUtil. The avatar then goes through album
 * selection (request 999) and a 640 square crop, and lands in headUrl as a local path. submit
 * validates the fields, uploads a local avatar through ImageUpdateHepler if needed, and then calls
 * requestApi, which posts event 1001 on success. headUrl is the shared state: a QINIU_HOST prefix
 * means the image is already uploaded, and anything else is treated as a local file.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.app.Activity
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
import org.greenrobot.eventbus.EventBus
import java.io.File

class BarberEditSonActivity : BaseActivity(),View.OnClickListener,CommonListDialog.CallBack {

    var layHeader : View?= null
    var imgHeader : ImageView? = null
    var layName : CommonOptionEdit? = null
    var tvSubmit : TextView? = null
    /**
     * Holds null, QINIU_HOST plus a stored key, or a local crop file path; submit chooses between
     * uploading and sending directly by checking the host prefix.
     */
    var headUrl : String? = null
    var laySC : CommonOptionEdit? = null
    var layIntro : View? = null
    var tvCount : TextView? = null
    var editTextIntro: EditText? = null
    var layDegree : CommonOptionEdit? = null
    /**
     * Position picker built at the end of init; a pick comes back through onCallBack, which writes
     * the chosen name into layDegree.
     */
    var dialog:CommonListDialog? = null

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

        layName?.initData("昵称", "请填写昵称", null, 0, true)
        laySC?.initData("擅长", "请填写", null, 0, true)
        layDegree?.initData("职位", "请选择职位", null, R.drawable.icon_click_tag, false)
        layDegree?.setClickModel(true)

        imgHeader?.setOnClickListener(this)
        layHeader?.setOnClickListener(this)
        layDegree?.setOnClickListener(this)
        tvSubmit?.setOnClickListener(this)

        // Shows the launcher icon as a circular placeholder until a stored or newly picked avatar
        // replaces it.
        Glide.with(this)
                .load(R.mipmap.ic_launcher)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(imgHeader)

        editTextIntro?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Counts the trimmed text, so surrounding spaces are ignored; for example "  hello
                // " leaves 295.
                tvCount?.text = (300 - editTextIntro?.text.toString().trim().length).toString()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })

        showHeader()

        // Prefill happens only when a user is loaded; otherwise every field starts empty and
        // headUrl stays null.
        if(null != MyApplication.userInfoBean){
            layName?.editText?.setText(MyApplication.userInfoBean.name)
            editTextIntro?.setText(CommonUtil.getDesc())
            layDegree?.editText?.setText(CommonUtil.getPosition())
            laySC?.editText?.setText(CommonUtil.getExpertSkill())
            // headUrl is built as host plus stored key. With no stored key it stays null, so the
            // empty-avatar check in submit asks for one.
            headUrl = if (TextUtils.isEmpty(MyApplication.userInfoBean.headerImage)) null else AppConfig.QINIU_HOST + MyApplication.userInfoBean.headerImage
            if(!TextUtils.isEmpty(headUrl)){
                CommonUtil.showQiNiuImgRound(mContext,imgHeader!!, headUrl)
            }
        }

        // Six fixed positions, none preselected; the dialog returns the chosen TagsBean to
        // onCallBack.
        val list = ArrayList<TagsBean>()
        list.add(TagsBean("技术总监",false))
        list.add(TagsBean("技术副总监",false))
        list.add(TagsBean("资深手艺人",false))
        list.add(TagsBean("首席设计师",false))
        list.add(TagsBean("设计总监",false))
        list.add(TagsBean("创意总监",false))
        dialog = CommonListDialog(mContext, list, this)

    }

    override fun getLayoutId() = R.layout.activity_barber_edit_son

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.layHeader -> addStoreImage()
            // Opens the viewer read-only (IS_EDIT false) with a one-item list holding headUrl,
            // which may be a remote URL, a local path or null.
            R.id.imgHeader -> {
                val bundle = Bundle()
                var list = ArrayList<String?>()
                list.add(headUrl)
                bundle.putSerializable(ImageScanActivity.IMAGE_LIST,list)
                bundle.putBoolean(ImageScanActivity.IS_EDIT,false)
                startActivity(ImageScanActivity::class.java,bundle)
            }
            R.id.layDegree -> dialog?.show()
            R.id.tvSubmit -> submit()
        }
    }

    override fun onCallBack(tagsBean: TagsBean?) {
        layDegree?.editText?.setText(tagsBean?.name)
    }

    /**
     * Checks run in a fixed order (avatar, name, intro, position), and the first empty one shows
     * its message and stops; the skill field has no emptiness check.
     */
    private fun submit(){
        var strName = layName?.editStr
        var sc = laySC?.editStr
        var strDes = editTextIntro?.text.toString().trim()
        var position = layDegree?.editText?.text.toString()
        if(TextUtils.isEmpty(headUrl)){ showMsg("请选择头像"); return}
        if(TextUtils.isEmpty(strName)){ showMsg("请填写昵称"); return}
        if(TextUtils.isEmpty(strDes)){ showMsg("请填写个人介绍"); return }
        if(TextUtils.isEmpty(position)){ showMsg("请选择职位"); return}

        // A local path is uploaded before the request is sent; a host-prefixed URL goes straight
        // to requestApi.
        if(!headUrl!!.startsWith(AppConfig.QINIU_HOST)) {
            // Local image: upload it first, then submit with the uploaded key
            val updateQiNiuImageHepler = ImageUpdateHepler()
            val list = ArrayList<String>()
            list.add(headUrl!!)
            updateQiNiuImageHepler.updateQiNiuImage(this,list)
            // Progress stays shown until one of the two listeners below dismisses it.
            showProgress(null)
            updateQiNiuImageHepler.setSuccessListener(object : ImageUpdateHepler.UpdateImageSuccessListener {
                override fun success(qiNiuBeans: MutableList<QiNiuBean>?) {
                    dismissProgress()
                    // After the upload, headUrl is host plus the first returned hash, so a later
                    // submit sends it without uploading again. Only one path was sent, so index 0
                    // is the only result used.
                    headUrl = AppConfig.QINIU_HOST + qiNiuBeans!![0].hash
                    requestApi(strName!!,sc!!,strDes,position)
                }
            })
            updateQiNiuImageHepler.setFailureListener(object : ImageUpdateHepler.UpdateImageFailListener{
                // On failure only the progress is dismissed and no request is sent; headUrl stays
                // local, so the next submit tries the upload again.
                override fun failure() { dismissProgress() }
            })
        }else{
            requestApi(strName!!,sc!!,strDes,position)
        }
    }

    private fun requestApi(strName:String, sc:String, strDec:String,position:String){
        // The host prefix is stripped, so the server receives only the key; for example QINIU_HOST
        // + "abc" is sent as "abc".
        Api.getShopServiceIml().updateLeaderSubDetail( strName,sc, headUrl?.replace(AppConfig.QINIU_HOST,""),strDec,position,ProgressSubscriber<CommonBean>(
                this, object : SubscriberOnNextListener<CommonBean>() {
            override fun onNext(bean: CommonBean) {
                showMsg("资料修改成功")
                // Event 1001 tells EventBus subscribers the profile changed before this screen
                // closes.
                EventBus.getDefault().post(MessageEvent<Any>(1001))
                finish()
            }
        }))
    }

    /**
     * 选择头像图片
     */
    private fun addStoreImage() {
        // Allows one photo in a three-column grid with the camera enabled; the result returns to
        // onActivityResult under request code 999.
        Album.album(this)
                .title("选择照片")
                .selectCount(1)
                .columnCount(3)
                .camera(true)
                .start(999)
    }

    /**
     * Uses the placeholder while headUrl is empty; otherwise Glide loads headUrl as given, whether
     * it is a remote URL or a local path.
     */
    private fun showHeader(){
        Glide.with(this)
                .load(if(TextUtils.isEmpty(headUrl)) R.mipmap.ic_launcher else headUrl)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(imgHeader)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or crop, or a missing data intent, leaves headUrl and the avatar
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                999 -> {//选择图片
                    if(null != Album.parseResult(data) && Album.parseResult(data).size > 0){
                        headUrl = Album.parseResult(data)[0]
                        var uri = Uri.parse("file://$headUrl")
                        cropImageUri(uri,640,640)
                    }
                }
                //剪切
                Crop.REQUEST_CROP -> {
                    var uri = Crop.getOutput(data)
                    headUrl = uri.path
                    if(headUrl!!.startsWith("//")){
                        headUrl = headUrl!!.replaceFirst("//", "/")
                    }
                    showHeader()
                }
            }
        }
    }
    /**
     * *裁剪图片方法实现
     * @param uri
     */
    private fun cropImageUri(uri: Uri, outputX:Int,outputY:Int) {
        // Uses the app's external cache directory, or the external storage root when the cache
        // directory is null.
        val file = this.externalCacheDir ?: Environment.getExternalStorageDirectory().absoluteFile
        val cropFile = File(file,"photo")
        if (!cropFile.exists()) { cropFile.mkdirs() }

        // Each crop gets its own file name from createUniqueString("T") under the photo subfolder,
        // so a new crop does not reuse the previous output.
        val path = "file:///" + cropFile.absolutePath + File.separator+"photo"+UniqueStrCreator.createUniqueString("T")+".jpg"
        val destination = Uri.parse(path)
        Crop(uri).output(destination).asSquare().withMaxSize(outputX,outputY).start(this)
    }




}
