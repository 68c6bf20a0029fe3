/*
 * Startup routing based on stored tokens. If both a token and a refresh token exist, it refreshes
 * the token, stores the new pair, then fetches leader info. MainActivity opens only when
 * bossCharactor or staffCharactor is set; an error in either request, or neither role being set,
 * sends the user to LoginVerifyCodeActivity. Without both tokens, login opens after a 1000 ms
 * delay. The React Native preload is started in every case right after the requests are issued,
 * not after they finish.
 */
package com.gardarix.meiyuexiu.activity

import android.text.TextUtils
import com.orhanobut.hawk.Hawk
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.app.MyApplication
import com.gardarix.meiyuexiu.bean.LeaderInfoBean
import com.gardarix.meiyuexiu.bean.NetBaseBean
import com.gardarix.meiyuexiu.bean.RefreshTokenResult
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNative

class SplashActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.recycler_view
    }

    override fun init() {
        // The default is the in-memory MyApplication.Token, so a token already held in memory
        // counts even when Hawk has none.
        val userToken = Hawk.get("token", MyApplication.Token)
        val refreshToken = Hawk.get("refresh_token", "")
        if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(refreshToken)) {

            Api.getUserServiceIml().refreshToken(refreshToken, this@SplashActivity, ProgressSubscriber(this@SplashActivity, object : SubscriberOnNextListener<RefreshTokenResult>() {
                override fun onError(e: NetBaseBean.ErrorBean?) {
                    super.onError(e)
                    startActivity(LoginVerifyCodeActivity::class.java)
                    finish()
                }

                override fun onNext(data: RefreshTokenResult?) {
                    // Stored with the "bearer " prefix, as the login screens store it.
                    MyApplication.Token = "bearer ${data!!.result.access_token}"
                    Hawk.put("token", MyApplication.Token)
                    // Both tokens are saved before the leader request, so the next launch uses the
                    // new refresh token even if that request fails.
                    Hawk.put("refresh_token", data!!.result.refresh_token)

                    // Nested inside the refresh onNext, so it runs only after the refresh succeeds
                    // and the new tokens are stored.
                    Api.getUserServiceIml().getLeaderInfo(0L, this@SplashActivity, ProgressSubscriber(this@SplashActivity, object : SubscriberOnNextListener<ZXBean<LeaderInfoBean>>() {
                        override fun onError(e: NetBaseBean.ErrorBean?) {
                            super.onError(e)
                            startActivity(LoginVerifyCodeActivity::class.java)
                            finish()
                        }

                        override fun onNext(userInfo: ZXBean<LeaderInfoBean>) {
                            MyApplication.userInfoBean = userInfo.result
                            // A user with neither role field set is sent to login.
                            if (MyApplication.userInfoBean.bossCharactor == null && MyApplication.userInfoBean.staffCharactor == null) {
                                startActivity(LoginVerifyCodeActivity::class.java)
                                finish()
                            } else {
                                startActivity(MainActivity::class.java)
                                finish()
                            }

                        }
                    }))
                }
            }))

        } else {
            // The delayed post keeps the splash screen visible for 1000 ms before login opens when
            // there are no stored tokens.
            window.decorView.postDelayed(object : Runnable {
                override fun run() {
                    startActivity(LoginVerifyCodeActivity::class.java)
                    finish()
                }
            }, 1000)

        }
        //启动缓存RN
        PreLoaderReactNative.preLoad(MyApplication.getInstance(), "reactNative")

    }

}
