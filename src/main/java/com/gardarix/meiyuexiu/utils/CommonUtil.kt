/*
 * Stateless helpers live in a companion object, so callers use them without creating an instance.
 * The session helpers work on the static fields of MyApplication: clearData wipes the token and
 * user objects, and reLogin calls it before opening the login screen. The profile-text helpers
 * read those same fields, so after clearData they return "". Image helpers load through Glide and
 * put AppConfig.QINIU_HOST in front of any relative path. The rest build styled text, status bar
 * colors, QR bitmaps, WeChat and Umeng shares, storage paths and dial intents.
 */
package com.gardarix.meiyuexiu.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.gyf.barlibrary.ImmersionBar
import com.orhanobut.hawk.Hawk
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.DeviceConfig
import com.umeng.socialize.utils.ShareBoardlistener
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.LoginVerifyCodeActivity
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItemPosition
import com.gardarix.meiyuexiu.bean.SubaccountItem
import com.gardarix.meiyuexiu.view.GlideRoundedCornersTransform

import java.io.ByteArrayOutputStream
import java.io.File

class CommonUtil {

    companion object {
        /**
         * Shared by showQiNiuImg and showRes, so changing it changes both. optionalTransform
         * rounds all four corners by 4 and lets Glide skip the transform for resource types it
         * cannot apply to, rather than failing the load.
         */
        val requestOptions = RequestOptions().apply {
            optionalTransform(GlideRoundedCornersTransform(4f, GlideRoundedCornersTransform.CornerType.ALL))
        }

        /**
         * Clears the token saved in Hawk and also the in-memory copies, so the session ends both
         * now and after a restart; getDesc, getPosition and getExpertSkill then return "" because
         * userInfoBean is null.
         */
        fun clearData() {
            Hawk.put("token", null)
            MyApplication.Token = null
            MyApplication.userInfoBean = null
            MyApplication.shopEntity = null
        }


        /**
         * Clears the session first so the login screen opens with no token left behind.
         * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
         * LoginVerifyCodeActivity in the task and brings that instance to the front.
         */
        fun reLogin(context: Context) {
            clearData()
            //启动主界面跳转到登陆页面的Intent
            val intent = Intent(context, LoginVerifyCodeActivity::class.java)
            //清除目标页面之上的Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }


        /**
         * Checks staff before boss, so a user holding both roles gets the staff description. A
         * boss-only user gets their own name, and a user with no role or no user at all gets "".
         */
        fun getDesc(): String {
            if (MyApplication.userInfoBean == null) {
                return ""
            }
            if (MyApplication.userInfoBean!!.staffCharactor != null) {
                return MyApplication.userInfoBean!!.staffCharactor?.desc ?: ""
            }
            if (MyApplication.userInfoBean!!.bossCharactor != null) {
                return MyApplication.userInfoBean!!.name ?: ""
            }
            return ""
        }

        /**
         * joinToString uses its default ", " separator, so positions "A" and "B" give "A, B", and
         * an empty list gives "".
         */
        fun getPositionList(list: MutableList<LeaderCutSkuItemPosition>): String {
            return list.joinToString {
                it.position
            }
        }

        /**
         * Uses the same staff-before-boss order as getDesc. A boss-only user gets the fixed label
         * "店老大" instead of a stored position.
         */
        fun getPosition(): String {
            if (MyApplication.userInfoBean == null) {
                return ""
            }
            if (MyApplication.userInfoBean!!.staffCharactor != null) {
                return MyApplication.userInfoBean!!.staffCharactor?.position ?: ""
            }
            if (MyApplication.userInfoBean!!.bossCharactor != null) {
                return "店老大"
            }
            return ""
        }

        /**
         * Same order again; a boss-only user gets the same fixed label that getPosition returns.
         */
        fun getExpertSkill(): String {
            if (MyApplication.userInfoBean == null) {
                return ""
            }
            if (MyApplication.userInfoBean!!.staffCharactor != null) {
                return MyApplication.userInfoBean!!.staffCharactor?.expertSkill ?: ""
            }
            if (MyApplication.userInfoBean!!.bossCharactor != null) {
                return "店老大"
            }
            return ""
        }

        /**
         * Margins are in pixels. If the view's layout params are not MarginLayoutParams (or are
         * null), nothing changes and no error is raised. requestLayout is needed so the new
         * margins take effect on the next layout pass.
         */
        fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
            if (v.getLayoutParams() is ViewGroup.MarginLayoutParams) {
                val p = v.getLayoutParams() as ViewGroup.MarginLayoutParams
                p.setMargins(l, t, r, b)
                v.requestLayout()
            }
        }


        /**
         * from, to and listeners are parallel arrays: range i runs from from[i] up to, but not
         * including, to[i], and tapping it calls listeners[i]. Ranges outside the string make
         * setSpan throw, and a listeners array shorter than from fails only when that range is
         * tapped. The whole text is set to 50 px. LinkMovementMethod is installed because
         * ClickableSpan gets no taps without it.
         */
        fun setSpan(textView: TextView, string: String, from: Array<Int>, to: Array<Int>, listeners: Array<View.OnClickListener>) {
            textView.visibility = View.VISIBLE
            val styledText = SpannableStringBuilder(string)
            styledText.setSpan(AbsoluteSizeSpan(50), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            //给字符串中的部分内容设置颜色
            //创建一个颜色对象
            val textColor = ForegroundColorSpan(Color.parseColor("#389fff"))
            //设置变换的字体颜色
            for (i in from.indices) {
                styledText.setSpan(textColor, from[i], to[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            for (i in from.indices) {
                //匿名内部类，给 文字设置点击事件
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        // Each anonymous span captures its own i, so every range calls its own
                        // listener.
                        listeners[i].onClick(view)
                    }

                    // Overrides the default link styling on every redraw, keeping the blue color
                    // and removing the underline.
                    override fun updateDrawState(paint: TextPaint) {
                        //用来去掉点击事件后出现的下划线
                        paint.color = Color.parseColor("#389fff")
                        paint.isUnderlineText = false
                    }
                }
                //设置可点击的范围,绑定点击事件
                styledText.setSpan(clickableSpan, from[i], to[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
//设置文本内容的移动方式
            textView.movementMethod = LinkMovementMethod.getInstance()
//设置要显示的内容
            textView.text = styledText
            // The span text is set after the movement method, so the new layout measures the
            // larger text.
            textView.requestLayout()
        }


        //状态栏亮色，黑色字体
        fun initStatusBar(activity: Activity) {
            ImmersionBar.with(activity)
                    .statusBarDarkFont(true, 1.0f)
                    .navigationBarColor(R.color.white)
                    .statusBarColorTransform(R.color.white)
                    .statusBarColor(R.color.white)
                    .statusBarAlpha(1.0f)
                    .fitsSystemWindows(true)
                    .init()
        }

        //设置状态栏背景为渐变色或白色
        fun initStatusBarGradient(activity: Activity, isGradient: Boolean) {
            // Looks up the framework's status bar background view by name. If resources is null
            // the id falls back to 0; if no view is found, the null checks leave the window
            // unchanged.
            val resources = activity.resources
            val resourceId = resources?.getIdentifier("statusBarBackground", "id", "android")
                    ?: 0
            val window = activity.window
            if (window != null) {
                val view = window.findViewById<View>(resourceId)
                if (view != null) {
                    if (isGradient)
                        // true paints the shape_main_blue drawable; false paints plain white.
                        view.setBackgroundResource(R.drawable.shape_main_blue)
                    else
                        view.setBackgroundColor(Color.WHITE)
                }
            }
        }

        /**
         * Overload that takes any drawable resource id; 0 means white, so passing 0 acts like the
         * Boolean version with false.
         */
        fun initStatusBarGradient(activity: Activity, res: Int) {
            val resources = activity.resources
            val resourceId = resources?.getIdentifier("statusBarBackground", "id", "android")
                    ?: 0
            val window = activity.window
            if (window != null) {
                val view = window.findViewById<View>(resourceId)
                if (view != null) {
                    if (res != 0)
                        view.setBackgroundResource(res)
                    else
                        view.setBackgroundColor(Color.WHITE)
                }
            }
        }

        /**
         * Joins the skuName of each entry in leaderCutSkillList with spaces and keeps the list
         * order. For example, ["剪发", "烫发", "剪发"] gives " 剪发 烫发", because the third entry matches a
         * whole name already in the text.
         */
        fun getProject(item: SubaccountItem?): String {
            val list = item?.leaderCutSkillList ?: return ""
            var string = ""
            for (service in list) {
                // The check matches whole names in the text built so far, so only an exact repeat
                // is skipped (" 剪" after " 剪发" is kept). The result always begins with a space
                // when the list is not empty, and is "" for an empty list or a null item.
                if (!(string + " ").contains(" " + service.skuName + " "))
                    string = string + " " + service.skuName
            }
            return string
        }

        /**
         * 判断是否是UI线程
         */
        fun isOnMainThread(): Boolean {
            // True only when the calling thread is the one the main Looper runs on.
            return Thread.currentThread() == Looper.getMainLooper().thread
        }

        /**
         * Adds the package name with no separator, so short names must begin with a dot. With
         * package "com.a", ".Main" becomes "com.a.Main", while "com.a.Main" is returned unchanged.
         */
        fun checkActivityName(actName: String, context: Context): String {
            val pkg = context.packageName
            return if (!actName.startsWith(pkg)) {
                pkg + actName;
            } else {
                actName
            }
        }

        /**
         * A null or empty url returns before Glide is called, so the ImageView keeps whatever it
         * showed before. A relative key gets the host prefix, and the shared rounded-corner
         * options are applied.
         */
        fun showQiNiuImg(context: Context?, imgView: ImageView, url: String?) {
            if (url == null || TextUtils.isEmpty(url)) {
                return
            }
            var myUrl = url
            if (isQiuNiu(myUrl)) {
                myUrl = AppConfig.QINIU_HOST + myUrl
            }
            Glide.with(context).load(myUrl).apply(requestOptions).into(imgView)
        }

        private fun isQiuNiu(myUrl: String): Boolean {
            return !(myUrl.startsWith("/storage") ||
                    myUrl.startsWith("/data") ||
                    myUrl.startsWith("/mnt") ||
                    myUrl.startsWith("/root_path") ||
                    myUrl.startsWith("//storage") ||
                    myUrl.startsWith("//data") ||
                    myUrl.startsWith("//mnt") ||
                    myUrl.startsWith("//root_path") ||
                    myUrl.startsWith("http"))
        }


        /**
         * Same path handling as showQiNiuImg, but the image is cropped to a circle instead of
         * getting the shared rounded corners.
         */
        fun showQiNiuImgRound(context: Context?, imgView: ImageView, url: String?) {
            if (url == null || TextUtils.isEmpty(url)) {
                return
            }
            var myUrl = url
            if (isQiuNiu(myUrl)) {
                myUrl = AppConfig.QINIU_HOST + myUrl
            }
            Glide.with(context).load(myUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).into(imgView)
        }

        /**
         * Unlike isQiuNiu, it does not check the "/root_path" prefixes. A path under another root
         * counts only if File.isFile finds an existing file, which means a disk access.
         */
        fun isLocalPath(myUrl: String): Boolean {
            return myUrl.startsWith("/storage")
                    || myUrl.startsWith("//storage")
                    || myUrl.startsWith("/data")
                    || myUrl.startsWith("//data")
                    || myUrl.startsWith("//mnt")
                    || myUrl.startsWith("/mnt")
                    || java.io.File(myUrl).isFile // a file kept outside those roots (the host's storage)
        }

        /**
         * Despite the name, returns the items of two that do not appear in one, in two's order and
         * with two's own duplicates kept. For example, one=[a] and two=[a,b,b] give [b,b]. Each
         * item of two is compared with every item of one.
         */
        fun mergeList(one: ArrayList<String>, two: ArrayList<String>): ArrayList<String> {
            val list = ArrayList<String>()
            for (url in two) {
                var isDelete = false
                for (bitmapUrl in one) {
                    if (url == bitmapUrl) {
                        isDelete = true
                        break
                    }
                }
                if (!isDelete)
                    list.add(url)
            }
            return list
        }

        /**
         * Loads a resource id with the same shared rounded-corner options as showQiNiuImg.
         */
        fun showRes(context: Context?, imgView: ImageView, res: Int?) {
            Glide.with(context).load(res).apply(requestOptions).into(imgView)
        }

        /**
         * Empty content shows a toast and returns null. A WriterException is logged and also ends
         * in null, while other exceptions from encode reach the caller.
         */
        fun generateBitmap(context: Context, content: String, width: Int, height: Int): Bitmap? {
            if (content != "") {
                val writer = QRCodeWriter()
                val hints = HashMap<EncodeHintType, String>()
                // UTF-8 lets non-ASCII content be encoded, and MARGIN "2" sets the quiet zone
                // around the code to 2 modules.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8")
                hints.put(EncodeHintType.MARGIN, "2")
                try {
                    val matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints)
                    //二维矩阵转为一维像素数组,也就是一直横着排了
                    var pixels = IntArray(width * height)
                    for (y in 0 until height) {
                        for (x in 0 until width) {
                            // Pixels are stored row by row, so (x, y) lives at y*width+x; with
                            // width 200, point (3,1) goes to index 203. Set modules become opaque
                            // black and all others opaque white.
                            if (matrix.get(x, y)) {
                                pixels[y * width + x] = 0xff000000.toInt()
                            } else {
                                pixels[y * width + x] = 0xffffffff.toInt()
                            }
                        }
                    }
                    // The stride equals width because rows are packed with no padding. RGB_565 has
                    // no alpha, which is enough for pure black and white and uses half the memory
                    // of ARGB_8888.
                    return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565)

                } catch (e: WriterException) {
                    e.printStackTrace()
                }
            } else {
                Toast.makeText(context, "没有二维码生成内容", Toast.LENGTH_SHORT).show()
                return null
            }
            return null

        }

        /**
         * Always adds the host, so url must be a relative key. With url "a.jpg" and w=300, h=200,
         * q=75, the result is host +
         * "a.jpg?imageMogr2/auto-orient/thumbnail/300x/blur/1x0/gravity/North/crop/x200/quality/75|imageslim".
         * Here w sets the width, h crops the height from the top, and q is the quality.
         */
        fun setUrlQulity(url: String, w: Int, h: Int, q: Int): String {
            return AppConfig.QINIU_HOST + url + "?imageMogr2/auto-orient/thumbnail/${w}x" +
                    "/blur/1x0" +
                    "/gravity/North/crop/x${h}/quality/${q}|imageslim"
        }

        /**
         * bitmap压缩为jpg格式的字节数组
         */
        fun bitmap2ByteArrayForjpg(bitmap: Bitmap): ByteArray {
            val baos = ByteArrayOutputStream()
            // 100 is the highest JPEG quality, so it gives the largest output; JPEG also drops any
            // alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            return baos.toByteArray()
        }


        /**
         * type 1 opens the shop page and any other value opens the staff page, with id as the
         * query. When bitmap is null, the launcher icon is used as the thumbnail.
         */
        fun goToShareMiniProgram(context: Context, id: Int, title: String, type: Int, url: String, bitmap: Bitmap?) {
            val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
            //小程序消息对象
            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = url// 兼容低版本的网页链接
            miniProgramObj.miniprogramType = 0// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"// 小程序原始id
            if (type == 1)
                miniProgramObj.path = "/containers/HairSalon/ShopDetail/index?id=${id}"//小程序页面路径
            else
                miniProgramObj.path = "/containers/HairSalon/StaffDetail/index?id=${id}"//小程序页面路径
            val msg = WXMediaMessage(miniProgramObj)
            msg.title = title// 小程序消息title
            msg.description = "约撒APP，让美好触手可及"// 小程序消息desc
            if (bitmap != null)
                msg.thumbData = bitmap2ByteArrayForjpg(bitmap)
            else {
                val drawable = context.resources.getDrawable(R.mipmap.ic_launcher) as BitmapDrawable
                val bmp = drawable.bitmap
                msg.thumbData = bitmap2ByteArrayForjpg(bmp)
            }
            val req = SendMessageToWX.Req()
            // WeChat sends this transaction string back in its response, so the reply can be
            // matched to this request.
            req.transaction = "miniProgram"
            req.message = msg
            // WXSceneSession sends to a chat instead of the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession
            // 调用api接口发送数据到微信
            iwxapi.sendReq(req)
        }

        /**
         * view转成bitmap
         */
        fun viewShot(view: View): Bitmap? {
            // The view must already be laid out, because a width or height of 0 makes createBitmap
            // throw.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            // view.draw does not apply the view's own scroll offset, so shifting by minus the
            // scroll puts the visible part, not the top of the content, at the bitmap's origin.
            canvas.translate((-view.scrollX).toFloat(), (-view.scrollY).toFloat())
            view.draw(canvas)
            return bitmap
        }

        /**
         * Every callback is empty, so shares ignores whether a share succeeds, fails or is
         * cancelled.
         */
        val shareListener = object : UMShareListener {
            override fun onResult(platform: SHARE_MEDIA) {
            }

            override fun onCancel(platform: SHARE_MEDIA) {
            }

            override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            }

            override fun onStart(platform: SHARE_MEDIA) {
            }

        }


        /**
         * The board action only shows the five platforms. The share itself is a second ShareAction
         * built when a platform is tapped, carrying web media, the tapped platform and
         * shareListener, so the board's withText is not what gets shared.
         */
        fun shares(activity: Activity) {
            val shareAction = ShareAction(activity)
                    .withText("你好，世界")
                    .setDisplayList(
                            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                    .setShareboardclickCallback(object : ShareBoardlistener {
                        override fun onclick(snsPlatform: SnsPlatform?, shareMedia: SHARE_MEDIA?) {
                            val web = UMWeb("https://blog.example/u/demo")
                            web.mText = "demo的博客"
                            web.setDescription("demo的博客，会每周分享一些开发知识")
                            web.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                            ShareAction(activity).withMedia(web).setPlatform(shareMedia).setCallback(shareListener).share()
                        }

                    })
            // Shows the share board; nothing is shared until the user taps a platform.
            shareAction?.open()
        }


        /**
         * Returns 1 when the package lookup throws; the exception is logged and not rethrown.
         */
        fun getVersionCode(context: Context): Int {
            var versionCode = 1
            try {
                // ---get the package info---
                val pm = context.packageManager
                val pi = pm.getPackageInfo(context.packageName, 0)
                versionCode = pi.versionCode
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            return versionCode
        }

        /**
         * When external storage is mounted, uses "<root>/gxh/img"; otherwise uses the cache
         * directory of Umeng's DeviceConfig context. The result of mkdirs is not checked. Only the
         * path is built and no file is created, so with root "/storage/emulated/0", "a.jpg" gives
         * "/storage/emulated/0/gxh/img/a.jpg".
         */
        fun getFileDir(name: String): String {
            val file: File
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // 获取sdcard的根目录
                val root = Environment.getExternalStorageDirectory().absolutePath
                file = File(root, "gxh/img")
            } else {
                file = DeviceConfig.context.cacheDir
            }
            if (!file.exists()) {
                file.mkdirs()
            }
            return File(file, name).absolutePath
        }

        /**
         * 一个TextView存在多张图的时候使用
         *
         * @param textView  文控件
         * @param resLeft   一张图就放到左边,返回0不显示
         * @param resTop    一张图就放到上边
         * @param resRight  一张图就放到右边
         * @param resBottom 一张图就放到下边
         */
        @SuppressLint("NewApi")
        fun showRoundDrawable(context: Context, textView: TextView, resLeft: Int, resTop: Int, resRight: Int, resBottom: Int) {
            // Any id of 0 or less leaves that side empty. The relative setter puts resLeft at the
            // start and resRight at the end, so they swap sides in right-to-left layouts. Each
            // drawable keeps its intrinsic size.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(if (resLeft > 0) context.getDrawable(resLeft) else null, if (resTop > 0) context.getDrawable(resTop) else null, if (resRight > 0) context.getDrawable(resRight) else null, if (resBottom > 0) context.getDrawable(resBottom) else null)
        }

        fun callPhone(phone: String, activity: Activity) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // The number is inserted as given, so "123" becomes "tel:123".
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phone")
            activity.startActivity(intent)
        }

        fun intToUpper(i: Int): String {
            // Only 1 to 10 map to Chinese numerals, so 3 gives "三"; 0, negative numbers and
            // anything above 10 give "".
            return when (i) {
                1 -> "一"
                2 -> "二"
                3 -> "三"
                4 -> "四"
                5 -> "五"
                6 -> "六"
                7 -> "七"
                8 -> "八"
                9 -> "九"
                10 -> "十"
                else -> ""
            }
        }
    }
}
