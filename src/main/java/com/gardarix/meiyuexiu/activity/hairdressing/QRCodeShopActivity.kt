/*
 * Shows a shop's QR code card and lets the user share it. init resolves leaderId from the intent
 * and encodes a shop URL carrying that id. loadData then fetches the shop details into shopEntity,
 * which fills the text and image views. The share dialog matches the staff card: id 1 downloads
 * the shop image and calls goToShareMiniProgram with type 1, and any other id shares a screenshot
 * of the card to WEIXIN_CIRCLE through Umeng. shopEntity is the state shared between the network
 * callback and the share handler, so sharing depends on the load having finished.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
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
import com.gardarix.meiyuexiu.bean.ShopEntity
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.utils.DownLoadImageService
import com.gardarix.meiyuexiu.utils.ImageDownLoadCallBack
import com.gardarix.meiyuexiu.view.CommonListImgDialog
import com.gardarix.meiyuexiu.view.HeadView

class QRCodeShopActivity: BaseActivity(), View.OnClickListener, CommonListImgDialog.CallBack {

    /**
     * A value of 0 means no leader id was supplied; init replaces it with the app's stored one.
     */
    var leaderId: Int = 0
    var headView: HeadView?=null
    var tvName: TextView?=null
    var tvTips1: TextView?=null
    var tvTips2: TextView?=null
    var imgHeader: ImageView?=null
    var imgView: ImageView?=null
    var shareDialog: CommonListImgDialog?=null
    var shopEntity: ShopEntity?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_qr_code
    }

    override fun init() {
        // getIntExtra returns 0 when the extra is missing, which triggers the fallback. leaderId
        // must be final before the QR URL and loadData read it.
        leaderId = intent.getIntExtra("leaderId",0)
        if (leaderId==0)
            leaderId = MyApplication.getLeaderId()

        headView = findViewById<HeadView>(R.id.headView)
        imgHeader = findViewById<ImageView>(R.id.imgHeader)
        tvName = findViewById<TextView>(R.id.tvName)
        tvTips1 = findViewById<TextView>(R.id.tvTips1)
        tvTips2 = findViewById<TextView>(R.id.tvTips2)
        imgView = findViewById<ImageView>(R.id.imgView)

        headView?.setRightOnClick(this)

        // The QR payload is the shop endpoint URL with leaderId appended; for leaderId 12 it ends
        // in id=12.
        val contentUrl = "https://www.salon-app.example:8088/api/services/app/hairCut/GetMinalShopEntity?id=" + leaderId
        val qrBitmap = CommonUtil.generateBitmap(this, contentUrl, 200, 200)
        imgView?.setImageBitmap(qrBitmap)

        initShareDialog()
    }

    fun initShareDialog(){
        val list = ArrayList<TagsBean>()
        var tagsBean = TagsBean("微信", false, 1)
        tagsBean.resource = R.drawable.umeng_socialize_wechat
        list.add(tagsBean)
        tagsBean = TagsBean("朋友圈", false, 2)
        tagsBean.resource = R.drawable.umeng_socialize_wxcircle
        list.add(tagsBean)
        shareDialog = CommonListImgDialog(this, list, "选择分享方式", this@QRCodeShopActivity)
    }

    /**
     * Fetches the shop for leaderId behind a ProgressSubscriber. Results arrive in onNext, which
     * is the only place shopEntity is set.
     */
    override fun loadData() {
        super.loadData()
        //获取店铺详情
        Api.getUserServiceIml().getLeaderCutShopEntity(leaderId,this@QRCodeShopActivity, ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<ShopEntity>>(){
            override fun onNext(bean: ZXBean<ShopEntity>) {
                shopEntity = bean.result
                // A null result leaves the card showing only the QR code and keeps shopEntity
                // null, so the mini-program share stays inactive.
                if (shopEntity==null)
                    return
                tvName?.text = shopEntity!!.shopName
                // TextUtils.isEmpty is true for both null and "". Storing "" keeps a null address
                // from being printed as "null" in the tvTips2 concatenation.
                if (TextUtils.isEmpty(shopEntity!!.address)){
                    shopEntity!!.address=""
                }
                // Opening hours are shown as beginTime-endTime, for example 09:00-21:00.
                tvTips1?.text = "营业时间：" + shopEntity!!.beginTime + "-" + shopEntity!!.endTime
                tvTips2?.text = "门店地址：" + shopEntity!!.address + shopEntity!!.detailAddress
                // Uses imgHeader!!, which relies on init having found the view before the response
                // arrives.
                CommonUtil.showQiNiuImg(mContext, imgHeader!!,  shopEntity!!.shopImg)
            }
        }))
    }

    override fun onClick(v: View?) {
        shareDialog?.show()
    }

    override fun onCallBack(tagsBean: TagsBean?) {
        // This branch reads shopEntity, so it does nothing until the shop details have loaded.
        if (tagsBean!!.id==1){
            if (shopEntity == null) return
            // Requests a 400×400 rendition of the shop image at quality 85 for the mini-program
            // card.
            val bimapurl = CommonUtil.setUrlQulity(shopEntity!!.shopImg, 400, 400, 85)
            Thread(DownLoadImageService(this, bimapurl,
                    object : ImageDownLoadCallBack {
                        override fun onDownLoadSuccess(bitmap: Bitmap) {
                            // Passes the shop id and name with type 1, where the staff card passes
                            // type 2.
                            CommonUtil.goToShareMiniProgram(this@QRCodeShopActivity, shopEntity!!.id , shopEntity!!.shopName,1,
                                    AppConfig.QINIU_HOST + shopEntity!!.shopImg, bitmap)
                        }

                        // On a failed download the share still proceeds, with null in place of the
                        // thumbnail bitmap.
                        override fun onDownLoadFailed() {
                            CommonUtil.goToShareMiniProgram(this@QRCodeShopActivity, shopEntity!!.id ,shopEntity!!.shopName,1,
                                    AppConfig.QINIU_HOST + shopEntity!!.shopImg, null)
                        }
                    })).start()

        }else{
            // The screenshot reflects whatever the card shows at that moment. Before loadData
            // returns, it holds only the QR code and empty text.
            val v = findViewById<View>(R.id.view)
            // 构建分享内容，直接分享当前视图的截图
            val bitmap = CommonUtil.viewShot(v)
            val image = UMImage(this, bitmap)
            image.compressStyle = UMImage.CompressStyle.SCALE//大小压缩
            image.thumb = UMImage(this, bitmap)

            // mContext is cast to Activity because ShareAction needs an Activity to launch the
            // share.
            ShareAction(mContext as Activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).share()
        }
    }
}
