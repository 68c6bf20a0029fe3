/*
 * Runs the two-page main tab screen, keeps the shared account and shop fields in MyApplication
 * loaded, and routes results from launched screens to follow-up screens. init builds a pager over
 * an index fragment and a person fragment, asks for location, storage and camera permissions,
 * starts an update check, and shows the agreement dialog until it is accepted. Account data flows
 * through getMyUserInfo, then getShopInfo, then updateViewByAccount, which refreshes both
 * fragments and the shop settings button. The chain starts from onResume while either static field
 * is null, or from a 1001 message event.
 */
package com.gardarix.meiyuexiu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.activity.fragment.IndexFragment;
import com.gardarix.meiyuexiu.activity.fragment.PersonFragment;
import com.gardarix.meiyuexiu.activity.hairdressing.BarberManageActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.HairdOrderCenterAllActivity;
import com.gardarix.meiyuexiu.activity.newhaird.setting.BasicSettingActivity;
import com.gardarix.meiyuexiu.activity.newhaird.setting.BasicSettingBossActivity;
import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.LeaderInfoBean;
import com.gardarix.meiyuexiu.bean.ShopEntity;
import com.gardarix.meiyuexiu.bean.UpdateVersionBean;
import com.gardarix.meiyuexiu.bean.ZXBean;
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent;
import com.gardarix.meiyuexiu.bean.commonbean.PermissionsEventBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.reactnative.MyNativeModule;
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNative;
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity;
import com.gardarix.meiyuexiu.utils.AmapUtil;
import com.gardarix.meiyuexiu.utils.CommonUtil;
import com.gardarix.meiyuexiu.utils.download.DownloadingDialog;
import com.gardarix.meiyuexiu.view.CustomDialog;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView addGoods;

    /**
     * Indexed by tab position alongside fragments, so tab i shows titles[i] and img[i]; all three
     * must keep the same length and order.
     */
    private final String[] titles = {"首页", "个人"};
    private final int[] img = {R.drawable.main_tab_img_index, R.drawable.main_tab_img_my};
    /**
     * List order is page order: position 0 is the index fragment, position 1 the person fragment.
     */
    private List<Fragment> fragments;
    /**
     * Held as fields so the account methods can call straight into each fragment instead of
     * looking it up in the fragment manager.
     */
    private IndexFragment indexFragment;
    private PersonFragment personFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public boolean isReceiveEvent() {
        return true;
    }

    @Override
    protected void init() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        addGoods = findViewById(R.id.tvAddGoods);
        addGoods.setOnClickListener(this);
        fragments = new ArrayList<>();
        indexFragment = new IndexFragment();
        fragments.add(indexFragment);
        personFragment = new PersonFragment();
        fragments.add(personFragment);
        // The adapter always hands back the same two instances, so the fields above and the pages
        // in the pager are the same objects.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Zero height hides the sliding indicator line under the tabs.
        tabLayout.setSelectedTabIndicatorHeight(0);
        // setupWithViewPager creates the tabs from the adapter, so the custom views below can only
        // be attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).select();
        // With only two pages, a limit of 2 keeps both fragments alive while switching between
        // them.
        viewPager.setOffscreenPageLimit(2);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_main_tab, null);
            TextView title = view.findViewById(R.id.itemText);
            ImageView imageView = view.findViewById(R.id.itemImg);
            title.setText(titles[i]);
            imageView.setImageResource(img[i]);
            tabLayout.getTabAt(i).setCustomView(view);
        }

        // Apply the status bar gradient once, after the first layout pass
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                CommonUtil.Companion.initStatusBarGradient(MainActivity.this, true);
                getWindow().getDecorView().removeOnLayoutChangeListener(this);
            }
        });
        // AmapUtil is initialised and started only in the granted callback; the denied callback is
        // empty, so on denial it is never started here.
        AndPermission.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .onGranted(permissions -> {
                    AmapUtil.init(getApplicationContext());
                    AmapUtil.start();
                })
                .onDenied(permissions -> {

                })
                .start();
        // Runs 20 ms after init returns and only when both account fields are already loaded;
        // otherwise the fetch started from onResume fills them and updates the view itself.
        viewPager.postDelayed(() -> {
            if (MyApplication.userInfoBean != null && MyApplication.shopEntity != null) {
                updateViewByAccount();
            }
        },20);
        checkUpdate();
        // The Hawk flag defaults to false, so the dialog reappears on every launch until the agree
        // button stores true; the other button closes the activity without storing anything.
        if (!Hawk.get("openFirstDialog", false)) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setTitle("服务协议和隐私政策");
            dialog.setRightButton("暂不使用", v -> {
                dialog.dismiss();
                finish();
            });
            dialog.setLeftButton("同意", v -> {
                dialog.dismiss();
                Hawk.put("openFirstDialog", true);

            });
            dialog.show();
            // In the text, indexes 13 to 19 cover the quoted service agreement and 20 to 26 the
            // quoted privacy policy, so the arrays act as start and end positions paired in order
            // with the two listeners; editing the text means recounting them.
            dialog.setSpan("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款了解详细信息，如您同意，请点击”同意“开始接受我们的服务。", new Integer[]{13, 20}, new Integer[]{19, 26}, new View.OnClickListener[]{v -> {
                Bundle bundle = new Bundle();
                bundle.putString("paramTitle", "服务协议");
                bundle.putString("paramContent", AppConfig.userAgreement);
                startActivity(WebViewActivity.class, bundle);
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("paramTitle", "隐私政策");
                    bundle.putString("paramContent", AppConfig.userSecret);
                    startActivity(WebViewActivity.class, bundle);
                }
            }});
        }
    }

    /**
     * Handled on the main thread because both branches end in UI work; codes other than 1000 and
     * 1001 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsgEvent(MessageEvent messageEvent) {
        switch (messageEvent.getStateCode()) {
            case 1000:
               reLogin();
                break;
            case 1001:
                getMyUserInfo();
                break;
        }

    }


    @Override
    public void onClick(View view) {
        // bossCharactor takes precedence over count type 5; for any other account the tap does
        // nothing, and updateViewByAccount shows the button only for count types 10 and 5.
        if (view.getId() == R.id.tvAddGoods) {
            if (MyApplication.userInfoBean.bossCharactor != null) {
                startActivity(BasicSettingBossActivity.class);
            } else if (MyApplication.getCountType() == 5) {
                startActivity(BasicSettingActivity.class);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetches again on each resume only while a field is missing, so returning from other
        // screens does not reload an account that is already loaded.
        if (MyApplication.userInfoBean == null || MyApplication.shopEntity == null) {
            getMyUserInfo();
        }
    }

    public void getMyUserInfo() {

        Api.getUserServiceIml().getLeaderInfo(0, this, new ProgressSubscriber<>(this, new SubscriberOnNextListener<ZXBean<LeaderInfoBean>>() {


            @Override
            public void onNext(ZXBean<LeaderInfoBean> leaderInfoBeanZXBean) {
                // Stored before the count type check, because getCountType reads the account just
                // assigned.
                MyApplication.userInfoBean = leaderInfoBeanZXBean.getResult();
                // A count type of -1 closes the screen before any shop data is requested.
                if (MyApplication.getCountType() == -1) {
                    finish();
                    return;
                }
                // Ends a pull-to-refresh in the index fragment that may have started this reload;
                // the null check covers a refresh layout that is not yet created.
                if (indexFragment.mSmartRefreshLayout != null && indexFragment.mSmartRefreshLayout.isRefreshing()) {
                    indexFragment.mSmartRefreshLayout.finishRefresh();
                }
                getShopInfo();
                // Runs right after the shop request is issued, not after it returns, so the React
                // side sees the new user data while shop data may still be loading.
                MyNativeModule.Companion.updateReact();

            }
        }));
    }

    private void getShopInfo() {

        // The shop is fetched only when both the leader id and the count type are non-zero;
        // otherwise the view is updated from user data alone and shopEntity keeps its old value.
        if (MyApplication.getLeaderId() != 0 && MyApplication.getCountType() != 0) {
            Api.getUserServiceIml().getLeaderCutShopEntity(MyApplication.getLeaderId(), this, new ProgressSubscriber<>(this, new SubscriberOnNextListener<ZXBean<ShopEntity>>() {

                @Override
                public void onNext(ZXBean<ShopEntity> shopEntityZXBean) {
                    MyApplication.shopEntity = shopEntityZXBean.getResult();
                    updateViewByAccount();
                }
            }));
        } else {
            updateViewByAccount();
        }
    }


    private void updateViewByAccount() {
        // Guards the paths that reach here without a loaded account, such as the else branch of
        // getShopInfo.
        if (MyApplication.userInfoBean == null) {
            return;
        }
        indexFragment.updateViewByAccount();
        personFragment.updateViewByAccount();
        addGoods.setText("设置店铺");
        // Hidden first and then shown only for count types 10 or 5, so switching to any other
        // account type hides it again.
        addGoods.setVisibility(View.GONE);
        if (MyApplication.getCountType() == 10 || MyApplication.getCountType() == 5) {
            addGoods.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-broadcasts the request code through EventBus so other subscribers can react to
        // permission results; an empty permissions array is not forwarded.
        if (permissions.length > 0) {
            EventBus.getDefault().post(new PermissionsEventBean(requestCode));
        }

    }

    /**
     * Time of the last back press that did not exit; it starts at 0, so the first press always
     * shows the hint.
     */
    private long backTime;

    // Back must be pressed twice within three seconds to leave
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms stores that time; a press at 12500 ms is 2500 ms later,
            // under 3000, so the default back handling runs; a press at 13500 ms would show the
            // hint again and reset the time.
            if (System.currentTimeMillis() - backTime < 3 * 1000) {
                return super.onKeyUp(keyCode, event);
            }

            backTime = System.currentTimeMillis();
            showMsg("再按一次退出");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what init started and the React preloader when the screen is destroyed.
        AmapUtil.recycle();
        PreLoaderReactNative.release();
    }

    /**
     * Set by checkUpdate and read by request code 911, so the install can resume after the user
     * returns from the install permission screen.
     */
    private DownloadingDialog downloadingDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 911:
                    // canRequestPackageInstalls exists from API 26; on older versions this case
                    // does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean canInstall = getPackageManager().canRequestPackageInstalls();
                        if (canInstall && downloadingDialog != null) {
                            downloadingDialog.installAPK();
                        }

                    }
                    break;

                case 920:
                case 916:
                case 917:
                case 919:
                case 918:
                case 915:
                case 921:
                    // All seven codes share this parsing, and an empty result returns before any
                    // screen is opened.
                    String result = data.getStringExtra("result");
                    if(TextUtils.isEmpty(result)){
                        return;
                    }
                    String shopName = "";
                    int leaderId = 0;
                    // On malformed JSON the exception is only printed and navigation still
                    // happens; because leaderId is read first, a missing shopName keeps the parsed
                    // id and leaves shopName empty.
                    try {
                        JSONObject object = new JSONObject(result);
                        leaderId = object.getInt("leaderId");
                        shopName = object.getString("shopName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    // Codes 916, 917 and 918 open native screens with leaderId as an int; 915,
                    // 919, 920 and 921 open a React page named by PAGE, with a JSON string under
                    // DATA.
                    switch (requestCode){
                        case 916:
                            bundle.putInt("leaderId",leaderId);
                            startActivity(HairdOrderCenterAllActivity.class, bundle);
                            break;
                        case 917:
                            bundle.putInt("leaderId",leaderId);
                            startActivity(BarberManageActivity.class, bundle);
                            break;
                        case 918:
                            bundle.putInt("leaderId",leaderId);
                            startActivity(ShopEnvironmentActivity.class, bundle);
                            break;
                        case 915:
                            // JSONObject.quote adds quotes and escapes the name, so leaderId 7
                            // with name A"B becomes {"leaderId":7,"shopName":"A\"B"} and stays
                            // valid JSON.
                            bundle.putString(MyNativeModule.Companion.getDATA(), "{\"leaderId\":" + leaderId + ",\"shopName\":" + JSONObject.quote(shopName) + "}");
                            bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getAppointmentOrder());
                            startActivity(PreLoaderReactNativeActivity.class, bundle);
                            break;
                        case 919:
                            bundle.putString(MyNativeModule.Companion.getDATA(),"{\"leaderId\":" + leaderId + "}" );
                            bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getAttents());
                            startActivity(PreLoaderReactNativeActivity.class, bundle);
                            break;
                        case 920:
                            bundle.putString(MyNativeModule.Companion.getDATA(), "{\"leaderId\":" + leaderId + "}");
                            bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getManualOrder());
                            startActivity(PreLoaderReactNativeActivity.class, bundle);
                            break;
                        case 921:
                            bundle.putString(MyNativeModule.Companion.getDATA(), "{\"leaderId\":" + leaderId + "}");
                            bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getMarketCenter());
                            startActivity(PreLoaderReactNativeActivity.class, bundle);
                            break;
                    }
                    break;
            }

        }
    }


    private void checkUpdate() {
        Api.getUserServiceIml().getVersion(this, new ProgressSubscriber<UpdateVersionBean>(this, new SubscriberOnNextListener<UpdateVersionBean>() {

            @Override
            public void onNext(UpdateVersionBean updateVersionBean) {
                // A null at any level of the response ends the check silently.
                if (updateVersionBean == null || updateVersionBean.getResult() == null
                        || updateVersionBean.getResult().getAndroidMerchantVersion() == null) {
                    return;
                }

                UpdateVersionBean.ResultBean.AndroidVersionBean androidVersionBean = updateVersionBean.getResult().getAndroidMerchantVersion();
                // Continues only when auto install is flagged and the server version code is
                // higher; for example, installed 12 against server 13 goes on, while 13 against 13
                // stops.
                if (!androidVersionBean.isIsAutoInstall() || CommonUtil.Companion.getVersionCode(mContext) >= androidVersionBean.getVersionCode()) {
                    return;
                }

                String url = updateVersionBean.getResult().getAndroidMerchantVersion().getUrl();

                // The dialog is created only for a non-empty URL ending in .apk; otherwise
                // downloadingDialog keeps its previous value.
                if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {

                    downloadingDialog = new DownloadingDialog(MainActivity.this, url, androidVersionBean.getUpdateContent());
                    downloadingDialog.showDialog();
                }


            }
        }));
    }


}
