/*
 * Builds the account tab: a header with name, description and avatar, plus a column of option rows
 * that open other screens. init binds the rows through initOption, which also makes this fragment
 * their click listener. updateViewByAccount then fills the header and shows or hides rows, using
 * the static user and shop data in MyApplication and the account type from getCountType. onClick
 * routes each row to its screen. For account type 10 with more than one shop, it first opens a
 * React Native shop picker with a request code, and onActivityResult reads leaderId from the
 * returned JSON and opens the matching screen. The work-status dialog also reports to onClick, and
 * a chosen state is sent through updateWorkStatus.
 */
package com.gardarix.meiyuexiu.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.AboutUsActivity;
import com.gardarix.meiyuexiu.activity.ImageScanActivity;
import com.gardarix.meiyuexiu.activity.SafeActivity;
import com.gardarix.meiyuexiu.activity.SettingActivity;
import com.gardarix.meiyuexiu.activity.ShopAddressActivity;
import com.gardarix.meiyuexiu.activity.ShopInfoActivity;
import com.gardarix.meiyuexiu.activity.WebViewActivity;
import com.gardarix.meiyuexiu.activity.base.BaseFragment;
import com.gardarix.meiyuexiu.activity.hairdressing.BarberEditSonActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.QRCodeActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.QRCodeShopActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.reactnative.MyNativeModule;
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity;
import com.gardarix.meiyuexiu.utils.CommonUtil;
import com.gardarix.meiyuexiu.view.ShopStatusDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonFragment extends BaseFragment implements View.OnClickListener {


    private View layHeader;
    private ImageView imgHeader;
    private TextView tvTitle, tvContent;
    private View layOptionLocation, layOptionStatus, layOptionSafe,
            layOptionAbout, layOptionServices, layOptionSet, layShopMall, layHelp, layTwoCodeShop, layTwoCodeSon;
    private ShopStatusDialog shopStatusDialog;
    /**
     * Label pairs for the status dialog: account type 1 gets WorkhairdSon and every other type
     * gets Workdefault.
     */
    private String[] Workdefault = new String[]{"营业中", "休业中"};// 美业单位
    private String[] WorkhairdSon = new String[]{"工作中", "休息中"};// 美业个人

    /**
     * Starts empty, so tapping the avatar before updateViewByAccount has run hands the image
     * viewer an empty string.
     */
    private String headUrl = ""; // 头像

    @Override
    protected void init() {
        layHeader = findViewById(R.id.layHeader);
        imgHeader = (ImageView) findViewById(R.id.imgHeader);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);

        layTwoCodeShop = findViewById(R.id.layTwoCodeShop);
        layTwoCodeSon = findViewById(R.id.layTwoCodeSon);
        layOptionLocation = findViewById(R.id.layOptionLocation);
        layOptionStatus = findViewById(R.id.layOptionStatus);
        layOptionSafe = findViewById(R.id.layOptionSafe);
        layOptionAbout = findViewById(R.id.layOptionAbout);
        layOptionServices = findViewById(R.id.layOptionServices);
        layOptionSet = findViewById(R.id.layOptionSet);
        layHelp = findViewById(R.id.layHelp);
        layShopMall = findViewById(R.id.layShopMall);

        // Each row is a shared layout; initOption fills its icon, label and right-hand text, and
        // every row here starts with blank right-hand text.
        initOption(layTwoCodeShop, R.drawable.icon_two_code, "店铺二维码", "");
        initOption(layTwoCodeSon, R.drawable.code_person, "个人二维码", "");
        initOption(layOptionLocation, R.drawable.icon_location, "门店地址", "");
        initOption(layOptionStatus, R.drawable.icon_status, "营业状态", "");
        initOption(layHelp, R.drawable.icon_services, "使用帮助", "");
        initOption(layOptionSafe, R.drawable.icon_safe, "账号安全", "");
        initOption(layOptionAbout, R.drawable.icon_about, "关于我们", "");
        initOption(layOptionServices, R.drawable.icon_services, "服务条款", "");
        initOption(layOptionSet, R.drawable.icon_set, "设置", "");

        imgHeader.setOnClickListener(this);
        layHeader.setOnClickListener(this);
        layShopMall.setOnClickListener(this);

        // Shows the launcher icon as the avatar until updateViewByAccount finds an image address.
        CommonUtil.Companion.showRes(getActivity(), imgHeader, R.mipmap.ic_launcher);
        layShopMall.setVisibility(View.GONE);
    }

    /**
     * Needs imgLeft, textView and textViewRight inside the row. Calling it again on the same row
     * replaces its texts and keeps this as the listener, which updateViewByAccount does for the
     * status row.
     */
    private void initOption(View view, int res, String text, String rightText) {
        ImageView imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        TextView textViewRight = (TextView) view.findViewById(R.id.textViewRight);
        imgLeft.setImageResource(res);
        textView.setText(text);
        textViewRight.setText(rightText);
        view.setOnClickListener(this);
    }


    public void updateViewByAccount() {
        // Views and getResources need the fragment attached, so calls made before attach or after
        // detach are ignored.
        if (!isAdded()) {
            return;
        }

        if (MyApplication.userInfoBean != null && !TextUtils.isEmpty(MyApplication.userInfoBean.name)) {
            tvTitle.setText(MyApplication.userInfoBean.name);
        }

        // When both are present, the shop name overwrites the user name in the title.
        if (MyApplication.shopEntity != null) {
            if (!TextUtils.isEmpty(MyApplication.shopEntity.getShopName())) {
                tvTitle.setText(MyApplication.shopEntity.getShopName());
            }
            if (!TextUtils.isEmpty(MyApplication.shopEntity.getDescription())) {
                tvContent.setText(MyApplication.shopEntity.getDescription());
            }
        }

        // The user's headerImage comes first; the shop image is used only when that is null or
        // empty.
        if (MyApplication.userInfoBean != null) {
            headUrl = MyApplication.userInfoBean.headerImage;
        }
        if (TextUtils.isEmpty(headUrl) && MyApplication.shopEntity != null && !TextUtils.isEmpty(MyApplication.shopEntity.getShopImg())) {
            headUrl = MyApplication.shopEntity.getShopImg();
        }

        // With neither image present, the launcher icon from init stays in place.
        if (!TextUtils.isEmpty(headUrl)) {
            CommonUtil.Companion.showQiNiuImgRound(getActivity(), imgHeader, headUrl);
        }
        // Hidden by default; only account types 1 and 2 show the status row again below.
        layOptionStatus.setVisibility(View.GONE);

        // Types 3 and 5 keep the defaults set above; any type not listed here also keeps them.
        switch (MyApplication.getCountType()) {
            case 1:// 老板<美发个人>
            case 2:// 员工<美发个人>
                layOptionStatus.setVisibility(View.VISIBLE);
                String statusTips = "";
                if (MyApplication.userInfoBean != null) {
                    TextView view = (TextView) layOptionStatus.findViewById(R.id.textViewRight);
                    // State 1 shows 工作中 in green and state 2 shows 休息中 in red; any other value
                    // leaves the text blank and the colour unchanged.
                    if (MyApplication.userInfoBean.staffCharactor.leaderSubState == 1) {
                        view.setTextColor(getResources().getColor(R.color.color_45BB00));
                        statusTips = "工作中";
                    } else if (MyApplication.userInfoBean.staffCharactor.leaderSubState == 2) {
                        statusTips = "休息中";
                        view.setTextColor(getResources().getColor(R.color.color_FD6260));
                    }
                }
                // Re-running initOption relabels the row as 工作状态 and puts the status text on its
                // right.
                initOption(layOptionStatus, R.drawable.icon_status, "工作状态", statusTips);
                tvTitle.setText(MyApplication.userInfoBean.name);// 姓名
                tvContent.setText(CommonUtil.Companion.getDesc());// 期望从事的岗位
                if (MyApplication.shopEntity != null) {
                    // With a shop present, the title becomes the name followed by the position in
                    // orange brackets, e.g. name A and position P show as A(P).
                    tvTitle.setText(Html.fromHtml(MyApplication.userInfoBean.name + "<font color='#F57510'>(" + CommonUtil.Companion.getPosition() + ")</font>"));
                }
                break;
            case 3:// 员工<美发单位或美业服务站>
                break;
            case 4:// 店长<美发单位或美业服务站>
                layOptionStatus.setVisibility(View.GONE);
                tvContent.setText(CommonUtil.Companion.getDesc());
                break;
            case 5:// 老板 <美发单位>
                break;
            case 10:// 老板<美发个人>
                layOptionStatus.setVisibility(View.GONE);
                tvContent.setText("用一段话描述自己的品牌");
                break;

        }

        // Shop QR code and shop address appear only for types 10 and 5; the personal QR code
        // appears for every type except 10.
        if (MyApplication.getCountType() == 10 || MyApplication.getCountType() == 5) {
            layTwoCodeShop.setVisibility(View.VISIBLE);
            layOptionLocation.setVisibility(View.VISIBLE);
        } else {
            layTwoCodeShop.setVisibility(View.GONE);
            layOptionLocation.setVisibility(View.GONE);
        }

        if (MyApplication.getCountType() == 10) {
            layTwoCodeSon.setVisibility(View.GONE);
        } else {
            layTwoCodeSon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.layHeader:

                // The header opens the shop editor for types 10 and 5 and the personal editor for
                // all other types; type 10 with several shops first picks a shop.
                if (MyApplication.getCountType() == 10) {// 老板且老板+个人
                    if (MyApplication.isBossOnlyOneShop()) {
                        startActivity(ShopInfoActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApplyOrSelectShop());
                        // Request code 0 makes onActivityResult open ShopInfoActivity for the
                        // chosen shop.
                        startActivityForResult(PreLoaderReactNativeActivity.class, 0, bundle);
                    }
                } else if (MyApplication.getCountType() == 5) {  // 老板单位
                    // 单位信息
                    startActivity(ShopInfoActivity.class);
                } else {// 个人
                    // 个人信息
                    startActivity(BarberEditSonActivity.class);
                }


                break;
            case R.id.imgHeader:
                // Opens the avatar alone in the image viewer, with editing turned off.
                Bundle bundle = new Bundle();
                ArrayList<String> images = new ArrayList<>();
                images.add(headUrl);
                bundle.putSerializable(ImageScanActivity.Companion.getIMAGE_LIST(), images);
                bundle.putBoolean(ImageScanActivity.Companion.getIS_EDIT(), false);
                startActivity(ImageScanActivity.class, bundle);
                break;
            // These three ids are taps coming from ShopStatusDialog, which is built with this
            // fragment as its listener.
            case R.id.tvCancel:
                shopStatusDialog.dismiss();
                break;
            case R.id.tvDoBusiness:// 职业个人——工作中
                shopStatusDialog.dismiss();
                // Only type 1 sends the update, with 1 for working and 2 for resting, the same
                // codes leaderSubState uses; for type 2 the dialog just closes.
                if (MyApplication.getCountType() == 1) {
                    updateWorkStatus((byte) 1);
                }
                break;
            case R.id.tvBeClose:// 职业个人——休息中
                shopStatusDialog.dismiss();
                if (MyApplication.getCountType() == 1) {
                    updateWorkStatus((byte) 2);
                }
                break;
            case R.id.layHelp:
                // 使用帮助
                Bundle bundle1 = new Bundle();
                // WebViewActivity takes the page title and the page address under these two keys.
                bundle1.putString("paramTitle", "使用帮助");
                bundle1.putString("paramContent", "http://www.help-site.example/#/pages/construction-index/index");
                startActivity(WebViewActivity.class, bundle1);
                break;
            case R.id.layOptionLocation:
                if (MyApplication.getCountType() == 10) {// 老板且老板+个人
                    if (MyApplication.isBossOnlyOneShop()) {
                        startActivity(ShopAddressActivity.class);
                    } else {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApplyOrSelectShop());
                        // Request code 1 makes onActivityResult open ShopAddressActivity for the
                        // chosen shop.
                        startActivityForResult(PreLoaderReactNativeActivity.class, 1, bundle2);
                    }
                } else {// 老板
                    startActivity(ShopAddressActivity.class);
                }
                break;
            case R.id.layOptionAbout:
                startActivity(AboutUsActivity.class);
                break;

            case R.id.layTwoCodeShop:// 店铺二维码
                if (MyApplication.getCountType() == 10) {// 老板且老板+个人
                    if (MyApplication.isBossOnlyOneShop()) {
                        startActivity(QRCodeShopActivity.class);
                    } else {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApplyOrSelectShop());
                        // Request code 2 makes onActivityResult open QRCodeShopActivity for the
                        // chosen shop.
                        startActivityForResult(PreLoaderReactNativeActivity.class, 2, bundle2);
                    }
                } else {
                    startActivity(QRCodeShopActivity.class);
                }
                break;
            case R.id.layTwoCodeSon:
                startActivity(QRCodeActivity.class);
                break;
            case R.id.layShopMall:

                // Opens a WeChat mini program through the WeChat SDK; the path passes the current
                // leaderId as a query parameter.
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                req.path = "containers/TheMall/SupplierMall/index?leaderId=" + MyApplication.getLeaderId();
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                api.sendReq(req);
                break;
            case R.id.layOptionSafe:
                startActivity(SafeActivity.class);
                break;
            case R.id.layOptionSet:
                startActivity(SettingActivity.class);
                break;
            case R.id.layOptionStatus:

                // The dialog is built once and reused, but its labels are set again before every
                // show, since the account type can change between shows.
                if (shopStatusDialog == null) {
                    shopStatusDialog = new ShopStatusDialog(getActivity(), this);
                }
                shopStatusDialog.setDatas(MyApplication.getCountType() == 1 ? WorkhairdSon : Workdefault);
                shopStatusDialog.show();

                break;
        }
    }

    /**
     * On success it shows a message and posts MessageEvent 1001 so that subscribers reload; the
     * row's label here is not updated directly.
     */
    private void updateWorkStatus(final byte state) {
        Api.getShopServiceIml().updateSubWorkState(state, MyApplication.userInfoBean.userId,
                new ProgressSubscriber<CommonBean>(getActivity(), new SubscriberOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean bean) {
                        if (bean.getResult().isSuccess()) {
                            showMsg("已设置");
                            // 通知刷新数据
                            EventBus.getDefault().post(new MessageEvent<>(1001));
                        }
                    }
                }));
    }


    /**
     * @param requestCode 0：进入添加单位选择品牌 1：门店地址品牌选择 2：门店二维码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are handled; the result extra is a JSON string expected to hold
        // leaderId.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            if (TextUtils.isEmpty(result)) {
                return;
            }

            // Stays 0 if the JSON cannot be parsed or has no leaderId, and the target screen still
            // opens with that 0.
            int leaderId = 0;
            try {
                JSONObject jsonObject = new JSONObject(result);
                leaderId = jsonObject.getInt("leaderId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Bundle bundle = new Bundle();
            bundle.putInt("leaderId", leaderId);

            // Code 0 opens the shop editor, 1 the shop address and any other code the shop QR
            // code.
            if (requestCode == 0) {
                startActivity(ShopInfoActivity.class, bundle);
            } else if (requestCode == 1) {
                startActivity(ShopAddressActivity.class, bundle);
            } else {
                startActivity(QRCodeShopActivity.class, bundle);
            }

        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_person;
    }
}
