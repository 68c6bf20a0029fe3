/*
 * Shows the logged-in staff member's QR code card and lets the user share it. init fills the views
 * from MyApplication.userInfoBean and encodes a URL carrying that user's id into a 200×200 bitmap.
 * The header's right button opens a two-entry share dialog, and onCallBack receives the chosen
 * TagsBean. Entry id 1 downloads the user's header image on a new thread and passes it, or null on
 * failure, to CommonUtil.goToShareMiniProgram with type 2. Any other id shares a screenshot of the
 * card through Umeng to WEIXIN_CIRCLE.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.utils.DownLoadImageService
import com.gardarix.meiyuexiu.utils.ImageDownLoadCallBack
import com.gardarix.meiyuexiu.view.CommonListImgDialog
import com.gardarix.meiyuexiu.view.HeadView

class QRCodeActivity: BaseActivity(), View.OnClickListener, CommonListImgDialog.CallBack {

    var headView: HeadView?=null
    var tvName: TextView?=null
    var tvTips1: TextView?=null
    var tvTips2: TextView?=null
    var imgHeader: ImageView?=null
    var imgView: ImageView?=null
    var shareDialog: CommonListImgDialog?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_qr_code
    }

    override fun init() {
        headView = findViewById<HeadView>(R.id.headView)
        imgHeader = findViewById<ImageView>(R.id.imgHeader)
        tvName = findViewById<TextView>(R.id.tvName)
        tvTips1 = findViewById<TextView>(R.id.tvTips1)
        tvTips2 = findViewById<TextView>(R.id.tvTips2)
        imgView = findViewById<ImageView>(R.id.imgView)

        headView?.setCenterText("个人二维码")
        headView?.setRightOnClick(this)

        // The QR payload is the endpoint URL with the user id appended as the id query value, so a
        // scan points at this staff member's entity.
        val contentUrl = "https://www.salon-app.example:8088/api/services/app/hairCut/GetMinalStaffEntity?id=" + MyApplication.userInfoBean?.userId
        val qrBitmap = CommonUtil.generateBitmap(this, contentUrl, 200, 200)
        imgView?.setImageBitmap(qrBitmap)

        // Name, position, skills and avatar are filled only when user info exists; the QR code
        // above is built either way.
        if (MyApplication.userInfoBean!=null){
            tvName?.text = MyApplication.userInfoBean.name
            tvTips1?.text = CommonUtil.getPosition()
            tvTips2?.text = "擅长:" + CommonUtil.getExpertSkill()
            CommonUtil.showQiNiuImg(mContext, imgHeader!!,  MyApplication.userInfoBean.headerImage)
        }
        initShareDialog()
    }

    /**
     * The ids 1 and 2 given here are what onCallBack branches on, so changing them changes which
     * share path each entry runs.
     */
    fun initShareDialog(){
        val list = ArrayList<TagsBean>()
        var tagsBean = TagsBean("微信", false, 1)
        tagsBean.resource = R.drawable.umeng_socialize_wechat
        list.add(tagsBean)
        tagsBean = TagsBean("朋友圈", false, 2)
        tagsBean.resource = R.drawable.umeng_socialize_wxcircle
        list.add(tagsBean)
        shareDialog = CommonListImgDialog(this, list, "选择分享方式", this@QRCodeActivity)
    }

    /**
     * Only the header's right button is registered with this listener, so any click here opens the
     * share dialog.
     */
    override fun onClick(v: View?) {
        shareDialog?.show()
    }

    override fun onCallBack(tagsBean: TagsBean?) {
        if (tagsBean!!.id==1){
            // Requests a 400×400 rendition of the header image at quality 85, a smaller picture
            // for the mini-program card.
            val bimapurl = CommonUtil.setUrlQulity(MyApplication.userInfoBean.headerImage, 400, 400, 85)
            Thread(DownLoadImageService(this, bimapurl,
                    object : ImageDownLoadCallBack {
                        override fun onDownLoadSuccess(bitmap: Bitmap) {
                            CommonUtil.goToShareMiniProgram(this@QRCodeActivity, MyApplication.userInfoBean.userId,MyApplication.userInfoBean.name, 2,
                                    AppConfig.QINIU_HOST + MyApplication.userInfoBean.headerImage, bitmap)
                        }

                        // A failed download still shares, passing null instead of a bitmap, so the
                        // user always gets the share screen.
                        override fun onDownLoadFailed() {
                            CommonUtil.goToShareMiniProgram(this@QRCodeActivity, MyApplication.userInfoBean.userId,MyApplication.userInfoBean.name, 2,
                                    AppConfig.QINIU_HOST + MyApplication.userInfoBean.headerImage, null)
                        }
                    })).start()

        }else{
            // The screenshot of R.id.view is the whole card with name and tips, not just the QR
            // bitmap.
            val v = findViewById<View>(R.id.view)
            // 构建分享内容，直接分享当前视图的截图
            val bitmap = CommonUtil.viewShot(v)
            val image = UMImage(this, bitmap)
            image.compressStyle = UMImage.CompressStyle.SCALE//大小压缩
            // The same screenshot bitmap serves as both the shared image and its thumbnail.
            image.thumb = UMImage(this, bitmap)

            ShareAction(mContext as Activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).share()
        }
    }
}
