/*
 * Bridges the React Native screens to the Android host. JS calls the @ReactMethod functions under
 * the name "nativeModule" to read app and user state as JSON strings, read the launching intent,
 * open or close activities, hide the keyboard, show toasts and trigger app actions.
 * Activity-opening calls turn a JSON object into string extras. The result-returning variants rely
 * on the current activity being a PreLoaderReactNativeActivity, whose promise field or
 * myBlockingQueue carries the answer back. The companion's nativeData snapshot is used both when
 * JS asks for it and when native code pushes it to JS as the "onNativeUpdateInfo" event.
 */
package com.gardarix.meiyuexiu.reactnative

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JSApplicationIllegalArgumentException
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.gardarix.meiyuexiu.activity.ImageScanActivity
import com.gardarix.meiyuexiu.app.ActivitiesManager
import com.gardarix.meiyuexiu.app.AppConfig
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.Serializable

/**
 * Holds no state of its own. Each call works on whatever activity React currently reports as
 * current, so a call made with no foreground activity either does nothing (the ?. calls) or throws
 * (the !! and cast calls).
 */
class MyNativeModule(myContext: ReactApplicationContext) : ReactContextBaseJavaModule(myContext) {

    /**
     * Resolves with nativeData serialized as one JSON string, so JS must parse it. If resolving
     * throws, the message is added under "error" and the same object is used as the rejection
     * text.
     */
    @ReactMethod
    fun getNativeForReact(promise: Promise) {
        val obj = nativeData
        try {
            promise.resolve(obj.toString())
        } catch (e: Exception) {
            obj.put("error", e.message)
            promise.reject(obj.toString())
        }
    }

    /**
     * Answers through callbacks with {"page":..,"data":{..}}. For example, an intent with no
     * extras gives {"page":"Main","data":{}}.
     */
    @ReactMethod
    fun getDataFromIntent(successBack: Callback, errorBack: Callback) {
        try {
            val data = currentActivity?.intent?.getStringExtra(DATA)
            // A null or empty "page" extra falls back to DEFAULT ("Main").
            val page: String = currentActivity?.intent?.getStringExtra(PAGE).let {
                if (TextUtils.isEmpty(it)) DEFAULT else it!!
            }

            //返回结果(json格式)
            val result = JSONObject()
            result.put(PAGE, page)
            // The "data" extra must be a JSON object string. Anything else throws a JSONException,
            // and its message goes to errorBack instead.
            result.put(DATA, JSONObject(if (TextUtils.isEmpty(data))  "{}" else data!!))
            successBack.invoke(result.toString())
        } catch (e: Exception) {
            errorBack.invoke(e.message)
        }
    }


    /**
     * Opens an activity without waiting for a result. An empty json adds no extras at all.
     */
    @ReactMethod
    fun startActivityByString(activityName: String, json: String) {
        try {
            // The name is passed through CommonUtil.checkActivityName and then loaded by
            // reflection. An unknown class, a missing current activity or bad JSON all end up in
            // the catch below.
            val c = Class.forName(CommonUtil.checkActivityName(activityName, currentActivity!!))
            val intent = Intent(currentActivity!!, c)
            if (!TextUtils.isEmpty(json)) {
                val obj: JSONObject = JSONObject(json)
                val bundle = Bundle()
                val it: Iterator<String> = obj.keys()
                // Any name containing "ImageScanActivity" takes typed extras instead of strings.
                // For example, {"imageIndex":2,"images":"a.jpg,b.jpg"} gives CURRENT_ITEM 2,
                // IS_EDIT false and the list ["a.jpg","b.jpg"]. A missing key throws.
                if (activityName.contains("ImageScanActivity")) {
                    intent.putExtra(ImageScanActivity.CURRENT_ITEM,obj.getInt("imageIndex"));
                    intent.putExtra(ImageScanActivity.IS_EDIT,false);
                    val images = obj.getString("images")
                    val imageList = images.split(",").toMutableList()
                    intent.putExtra(ImageScanActivity.IMAGE_LIST, imageList as Serializable)
                } else {
                    while (it.hasNext()) {
                        val key = it.next()
                        // Every other value is copied as a string, so the target activity must
                        // read it with getString.
                        bundle.putString(key, obj.getString(key))
                    }
                }
                intent.putExtras(bundle)
            }
            currentActivity?.startActivity(intent)
        } catch (e: Exception) {
            // Rethrown as a bridge exception so the failure surfaces on the JS side rather than
            // being swallowed.
            throw JSApplicationIllegalArgumentException("Could not open the activity : " + e.message)
        }
    }


    @ReactMethod
    fun finishActivity(result: String) {
        val intent = Intent()
        if (!TextUtils.isEmpty(result)) {
            intent.putExtra("result", result)
        }
        currentActivity?.setResult(Activity.RESULT_OK, intent)
        currentActivity?.finish()
    }


    /**
     * Only acts when a view in the current activity holds focus. Otherwise there is no window
     * token to hide the keyboard from.
     */
    @ReactMethod
    fun hideSoftKeyboard() {
        //region hideSoftKeyboard
        val view = currentActivity?.currentFocus
        if (view != null) {
            val imm = currentActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        //endregion
    }


    @ReactMethod
    fun popActivity() {
        // Unlike finishActivity, closing is delegated to ActivitiesManager, and no result is set.
        ActivitiesManager.getInstance().finishActivity()
    }


    /**
     * Unlike startActivityByString, json is parsed unconditionally, so an empty string throws a
     * JSONException. Before launching, it clears the host activity's promise field, which
     * startActivityForResultPromise sets.
     */
    @ReactMethod
    fun startActivityForResult(activityName: String, requestCode: Int, json: String) {
        try {
            // The cast further down throws ClassCastException when the current activity is not a
            // PreLoaderReactNativeActivity. That exception is converted in the catch like any
            // other failure.
            val obj: JSONObject = JSONObject(json)
            val bundle = Bundle()
            val it: Iterator<String> = obj.keys()
            while (it.hasNext()) {
                val key = it.next()
                bundle.putString(key, obj.getString(key))
            }
            (currentActivity as PreLoaderReactNativeActivity).promise = null
            val c = Class.forName(CommonUtil.checkActivityName(activityName, currentActivity!!))
            val intent = Intent(currentActivity!!, c)

            intent.putExtras(bundle)
            currentActivity?.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            throw JSApplicationIllegalArgumentException("Could not open the activity : " + e.message)
        }
    }



    @ReactMethod
    fun startActivityForResultPromise(activityName: String, requestCode: Int, promise: Promise){
        try {
            (currentActivity as PreLoaderReactNativeActivity).promise = promise
            val c = Class.forName(CommonUtil.checkActivityName(activityName, currentActivity!!))
            val intent = Intent(currentActivity!!, c)
            currentActivity?.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            throw JSApplicationIllegalArgumentException("Could not open the activity : " + e.message)
        }
    }


    @ReactMethod
    fun startActivityForCallback(activityName: String, requestCode: Int, json: String, successCallback: Callback?, errorCallback: Callback?) {
        try {
            val obj: JSONObject = JSONObject(json)
            val bundle = Bundle()
            val it: Iterator<String> = obj.keys()
            while (it.hasNext()) {
                val key = it.next()
                bundle.putString(key, obj.getString(key))
            }
            (currentActivity as PreLoaderReactNativeActivity).promise = null
            val c = Class.forName(CommonUtil.checkActivityName(activityName, currentActivity!!))
            val intent = Intent(currentActivity!!, c)
            intent.putExtras(bundle)
            val queue = (currentActivity as PreLoaderReactNativeActivity).myBlockingQueue
            // A value an earlier screen left in the queue is not this screen's answer.
            queue.clear()
            currentActivity?.startActivityForResult(intent, requestCode)
            // A thread of its own waits until something is put into the activity's
            // myBlockingQueue, so the success callback only fires once that queue has a value,
            // while the bridge thread goes on with other calls.
            Thread {
                // take() blocks with no timeout, so this thread stays alive until a value arrives.
                val result= queue.take()
                successCallback?.invoke(result)
            }.start()
        } catch (e: Exception) {
            errorCallback?.invoke(e.message)
            throw JSApplicationIllegalArgumentException("Could not open the activity : " + e.message)
        }
    }



    @ReactMethod
    fun reLogin(){
        // Does nothing when no activity is current.
        currentActivity?.let {
            CommonUtil.reLogin(it)
        }
    }


    @ReactMethod
    fun initStatusBar(isGradient: Boolean) {
        // The flag is forwarded unchanged to CommonUtil.initStatusBarGradient for the current
        // activity.
        currentActivity?.let {
            CommonUtil.initStatusBarGradient(it, isGradient)
        }
    }


    @ReactMethod
    fun showToast(msg: String) {
        // Bridge methods do not run on the UI thread, so the toast is posted to the UI queue
        // thread.
        reactApplicationContext.runOnUiQueueThread(Runnable { ToastUtils.s(msg) })

    }


    @ReactMethod
    fun updateUserInfo() {
        // Only posts an EventBus MessageEvent with an empty string and code 1001. Whatever reacts
        // to it subscribes elsewhere.
        EventBus.getDefault().post(MessageEvent("", 1001))
    }


    @ReactMethod
    fun callPhone(phone: String) {
        // Throws a NullPointerException, uncaught here, when no activity is current.
        CommonUtil.callPhone(phone, currentActivity!!)
    }


    override fun getName(): String {
        // The key under which JS finds this module in NativeModules.
        return "nativeModule"
    }


    companion object {
        /**
         * PAGE and DATA are the intent extra keys read by getDataFromIntent. The remaining strings
         * are page identifiers, with DEFAULT used when no page is given.
         */
        val PAGE = "page"
        val DATA = "data"
        val APP = "app"
        val Agreement = "Agreement"
        val PrivateStatement = "PrivateStatement"
        val DEFAULT = "Main"
        val DISCOUNT_LIST = "DiscountList"
        val WORK_SHOW_LIST = "WorkShowList"
        val FIND_PASSWORD = "FindPassword"
        val MemberCenter = "MemberCenter"
        val Attents = "Attents"
        val AttentsSon = "AttentsSon"
        val AppointmentOrder = "AppointmentOrder"
        val AppointmentOrderSon = "AppointmentOrderSon"
        val HairstyleNote = "HairstyleNote"
        val ApplyOrSelectShop = "ApplyOrSelectShop"
        val SearchShop = "SearchShop"
        val BillCenter = "BillCenter"
        val BillCenterBarber = "BillCenterBarber"
        val Approval = "Approval" //财务审批
        val ApprovalLeader = "ApprovalLeader" //店长审批
        val WithDraw = "WithDraw" //提现
        val ShareHolderSet = "ShareHolderSet" //股东设置
        val ShareholderSonDetail = "ShareholderSonDetail" //股东设置
        val ManualOrder = "ManualOrder" //手工订单
        val ManualOrderAdd = "ManualOrderAdd" //手工订单
        val MarketCenter = "MarketCenter" //营销中心
        val TotalPerformanceSonBarber = "TotalPerformanceSonBarber" //总业绩里面的子页面
        val TotalPerformanceSon = "TotalPerformanceSon" //总业绩里面的子页面
        val TotalPerformance = "TotalPerformance" //总业绩

        /**
         * Rebuilt on every read, so each caller gets a fresh snapshot of MyApplication and
         * AppConfig values. If any put throws, the keys added so far are returned without the
         * rest.
         */
        val nativeData:JSONObject
            get() {
                val obj: JSONObject = JSONObject()
                try {
                    obj.put("url", AppConfig.NET_HOST)
                    obj.put("isDev", AppConfig.isDev)
                    obj.put("imgHost", AppConfig.QINIU_HOST)
                    obj.put("userDescriptionHairSon", MyApplication.userInfoBean.userName)
                    obj.put("accountType", MyApplication.getCountType())
                    obj.put("Authorization", MyApplication.Token)
                    obj.put("leaderId", MyApplication.getLeaderId())
                    obj.put("userId", MyApplication.userInfoBean.userId)
                    obj.put("userHeader", MyApplication.userInfoBean.headerImage)
                    obj.put("userName", MyApplication.userInfoBean.name)
                    obj.put("userDescription", CommonUtil.getDesc())
                    // Shop keys are present only when a shop entity is set. JS must treat them as
                    // optional.
                    if (MyApplication.shopEntity != null) {
                        obj.put("shopImg", MyApplication.shopEntity!!.shopImg)
                        obj.put("shopName", MyApplication.shopEntity?.shopName)
                        obj.put("shopDescription", MyApplication.shopEntity?.description)
                    }
                    obj.put("userNameHairSon", MyApplication.userInfoBean.name)
                    // These account type numbers are constants, identical on every snapshot.
                    obj.put("accountTypeHairdChainMain", 10)
                    obj.put("accountTypeHairdChain", 5)
                    obj.put("accountTypeHaird", 1)
                    obj.put("accountTypeAssistant", 2)
                    obj.put("accountTypeReception", 3)
                    obj.put("accountTypeShareHolder", 4)
                    obj.put("position", CommonUtil.getPosition())
                    obj.put("isBossOnlyOneShop", MyApplication.isBossOnlyOneShop())
                    // "subId" is added only when staffCharactor is non-null.
                    if (MyApplication.userInfoBean.staffCharactor != null)
                        obj.put("subId", MyApplication.userInfoBean.staffCharactor.subId)
                } catch (e: Exception) {
                }
                return obj
            }
        /**
         * Pushes a fresh nativeData snapshot to JS as the "onNativeUpdateInfo" event. The event is
         * silently skipped when there is no React instance manager, no current context or no
         * emitter.
         */
        fun updateReact() {
            val obj = nativeData
            MyReactNativeHost.getInstance(MyApplication.getInstance()).reactInstanceManager?.let {
                it.currentReactContext?.let {
                    it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.let {
                        it.emit("onNativeUpdateInfo", obj.toString())
                    }
                }
            }
        }
        /**
         * Emits "checkFinishRNActivity" with a null payload, and is skipped under the same
         * conditions as updateReact.
         */
        fun checkFinishRNActivity() {
            MyReactNativeHost.getInstance(MyApplication.getInstance()).reactInstanceManager?.let {
                it.currentReactContext?.let {
                    it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.let {
                        it.emit("checkFinishRNActivity",null)
                    }
                }
            }
        }
    }
}
