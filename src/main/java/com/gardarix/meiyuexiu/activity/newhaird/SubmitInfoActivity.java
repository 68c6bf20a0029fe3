/*
 * Collects registration details for either a shop or an individual member, chosen by the boolean
 * "commonKey" extra, and submits them through Api. One set of views serves both modes: init
 * relabels and shows or hides them. onClick opens the album picker, map, time dialog or image
 * viewer, and onActivityResult stores what comes back in headUrl, mImageList, poiItem and the
 * coordinates. submit checks the fields in a fixed order, uploads grid pictures through the shared
 * ImageUpdateHepler, then hands off to submitShop or submitPerson. Those upload a local header
 * image if needed, call the registration endpoint, and on success start MainActivity.
 */
package com.gardarix.meiyuexiu.activity.newhaird;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.orhanobut.hawk.Hawk;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.ImageScanActivity;
import com.gardarix.meiyuexiu.activity.MainActivity;
import com.gardarix.meiyuexiu.activity.MapActivity;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.adapter.ShopPicAdapter;
import com.gardarix.meiyuexiu.app.ActivitiesManager;
import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.utils.CommonUtil;
import com.gardarix.meiyuexiu.utils.city.view.TimeSelectorDialog;
import com.gardarix.meiyuexiu.utils.qiniu_image.ImageUpdateHepler;
import com.gardarix.meiyuexiu.utils.qiniu_image.QiNiuBean;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.gardarix.meiyuexiu.view.crop.Crop;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every picker result and upload step writes to the fields below, so submit reads whatever the
 * last onActivityResult left in them.
 */
public class SubmitInfoActivity extends BaseActivity implements View.OnClickListener {
    TextView btnSubmit, tvCount, tvCountShop, tvIntroOrShopDetailAddress, tvHeaderTips, rvIntro;
    EditText editDescribeOrShopDetailAddress, editDescribeShop;
    ImageView imgHeader;
    /**
     * Views whose names contain "Or" play two roles. isBoss decides which role init gives them and
     * which submit branch reads them.
     */
    RelativeLayout layHeader, LayShopInfo;
    CommonOptionEdit layName, layGoodOrShopTel, layPhoneOrTime, layAddressOrWorkYears, layInvest, layServerCount, layAvgConsume;
    RecyclerView recyclerView;
    ShopPicAdapter shopPicAdapter;
    /**
     * The header picture as a local file path (album pick or crop output) or as a hosted URL.
     * submitShop and submitPerson tell the two apart with CommonUtil.isLocalPath.
     */
    String headUrl;
    /**
     * Set only by the map result (request 1). Shop mode refuses to submit while it is null.
     */
    PoiItem poiItem;
    TimeSelectorDialog timeSelectorDialog;
    String timeBegin;
    String timeEnd;
    /**
     * The same ArrayList instance is handed to ShopPicAdapter in init, so every later change edits
     * it in place with addAll or clear instead of reassigning it.
     */
    ArrayList<String> mImageList;
    /**
     * True selects shop mode. init reads it from the intent and falls back to this false default
     * when the extra is absent.
     */
    boolean isBoss = false;
    /**
     * The coordinates start from values stored in Hawk, or 0 if none is stored. A map pick
     * overwrites them, and only submitShop sends them.
     */
    private double latitude = (double) Hawk.get("LATITUDE", (double) 0);
    private double longitude = (double) Hawk.get("LONGITUDE", (double) 0);
    @Override
    protected void init() {
        // Must run before the views are configured, since every mode-dependent setting below
        // branches on it.
        isBoss=getIntent().getBooleanExtra("commonKey",isBoss);
        layHeader = (RelativeLayout) findViewById(R.id.layHeader);
        LayShopInfo = (RelativeLayout) findViewById(R.id.LayShopInfo);
        imgHeader = (ImageView) findViewById(R.id.imgHeader);
        editDescribeOrShopDetailAddress = (EditText) findViewById(R.id.editDescribeOrShopDetailAddress);
        editDescribeShop = (EditText) findViewById(R.id.editDescribeShop);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvCountShop = (TextView) findViewById(R.id.tvCountShop);
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        tvHeaderTips = (TextView) findViewById(R.id.tvHeaderTips);
        tvIntroOrShopDetailAddress = (TextView) findViewById(R.id.tvIntroOrShopDetailAddress);
        rvIntro = (TextView) findViewById(R.id.rvIntro);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layName = (CommonOptionEdit) findViewById(R.id.layName);
        layGoodOrShopTel = (CommonOptionEdit) findViewById(R.id.layGoodOrShopTel);
        layPhoneOrTime = (CommonOptionEdit) findViewById(R.id.layPhoneOrTime);
        layAvgConsume = (CommonOptionEdit) findViewById(R.id.layAvgConsume);
        layAddressOrWorkYears = (CommonOptionEdit) findViewById(R.id.layAddressOrWorkYears);
        layInvest = (CommonOptionEdit) findViewById(R.id.layInvest);
        layServerCount = (CommonOptionEdit) findViewById(R.id.layServerCount);
        // These calls set the individual-mode labels first. In shop mode the branch below calls
        // initData again on the same views, so the later labels win.
        layName.initData("\u59d3\u540d", "\u8bf7\u586b\u5199\u624b\u827a\u4eba\u540d\u79f0", null, 0, true);
        layGoodOrShopTel.initData("\u64c5\u957f", "\u8bf7\u586b\u5199", null, 0, true);
        layPhoneOrTime.initData("\u4e2a\u4eba\u7535\u8bdd", "\u8bf7\u586b\u5199", null, 0, false);
        layServerCount.initData("\u670d\u52a1\u4eba\u6570", "\u8bf7\u586b\u5199", null, 0, false);
        // The 9-digit cap keeps the service count inside int range for the Integer.parseInt in
        // submit. In shop mode this view is hidden.
        layServerCount.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        layServerCount.setMaxLength(9);
        if (isBoss) {//门店
            tvHeaderTips.setText("\u6dfb\u52a0\u95e8\u5934\u7167");
            layName.initData("\u5e97\u540d", "\u586b\u5199\u5e97\u94fa\u540d\u79f0", null, 0, true);
            layGoodOrShopTel.initData("\u95e8\u5e97\u7535\u8bdd", "\u8bf7\u586b\u5199", null, 0, true);
            layInvest.initData("\u6295\u8d44\u603b\u989d", "\u8bf7\u586b\u5199", "\u5143", 0, true);
            // In shop mode the address field is a click target that opens the map. Its text is
            // filled from the picked POI, not typed.
            layAddressOrWorkYears.initData("\u95e8\u5e97\u5730\u5740", "\u8bf7\u9009\u62e9", null, R.drawable.icon_click_tag, true);
            layAddressOrWorkYears.setClickModel(true);
            layServerCount.setVisibility(View.GONE);
            layInvest.setInputDouble();
            tvIntroOrShopDetailAddress.setText("\u95e8\u5e97\u8be6\u7ec6\u5730\u5740");
            editDescribeOrShopDetailAddress.setHint("\u8bf7\u586b\u5199");
            // Business hours are picked through setTimeSelectorDialog, which writes "begin-end"
            // into this field; submit later splits that text on "-".
            layPhoneOrTime.initData("\u8425\u4e1a\u65f6\u95f4", "\u8bf7\u9009\u62e9", null, R.drawable.icon_click_tag, false);
            layPhoneOrTime.setClickModel(true);
            layAvgConsume.initData("\u4eba\u5747\u6d88\u8d39", "\u8bf7\u586b\u5199", "\u5143", 0, false);
            layAvgConsume.setInputDouble();
            LayShopInfo.setVisibility(View.VISIBLE);
            rvIntro.setText("\u670d\u52a1\u73af\u5883");
            // Only shop mode registers these two click listeners, so the matching onClick cases
            // are reachable only when isBoss is true.
            layAddressOrWorkYears.setOnClickListener(this);
            layPhoneOrTime.setOnClickListener(this);
            // Caps the detail address at 100 characters, matching the counter below that starts at
            // 100.
            editDescribeOrShopDetailAddress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            editDescribeOrShopDetailAddress.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the characters left, for example 100 minus a 37-character address
                    // shows 63.
                    tvCount.setText(String.valueOf(100 - editDescribeOrShopDetailAddress.getText().toString().length()));
                }
            });
            // Sets the starting count because afterTextChanged fires only after the first edit.
            tvCount.setText("100");
            editDescribeShop.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Counts down from 300 for the brand introduction. tvCountShop gets no
                    // starting value here, so it is filled on the first edit.
                    tvCountShop.setText(String.valueOf(300 - editDescribeShop.getText().toString().length()));
                }
            });
            // The shop telephone accepts digits only, up to 11 of them.
            layGoodOrShopTel.setEditInputType(InputType.TYPE_CLASS_NUMBER);
            layGoodOrShopTel.setMaxLength(11);
        } else {
            editDescribeOrShopDetailAddress.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // In individual mode the same edit box holds the self-introduction, and the
                    // counter counts down from 300 instead of 100.
                    tvCount.setText(String.valueOf(300 - editDescribeOrShopDetailAddress.getText().toString().length()));
                }
            });
            // The personal phone accepts digits only, up to 11 of them.
            layPhoneOrTime.setEditInputType(InputType.TYPE_CLASS_NUMBER);
            layPhoneOrTime.setMaxLength(11);
            // Here the address view becomes a typed work-experience field with at most 2 digits.
            // That keeps Integer.parseInt in submitPerson in range, for example "15" gives 15.
            layAddressOrWorkYears.initData("\u5de5\u4f5c\u7ecf\u9a8c", "\u8bf7\u586b\u5199", "\u5e74", 0, true);
            layAddressOrWorkYears.setEditInputType(InputType.TYPE_CLASS_NUMBER);
            layAddressOrWorkYears.setMaxLength(2);
            layAddressOrWorkYears.setVisibility(View.VISIBLE);
            layInvest.setVisibility(View.GONE);
            layAvgConsume.setVisibility(View.GONE);
        }
        // The header and submit button are clickable in both modes.
        layHeader.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        mImageList = new ArrayList<>();
        shopPicAdapter = new ShopPicAdapter(this, mImageList);
        shopPicAdapter.setAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limits the selection so the grid holds at most 20 pictures: with 7 already
                // present the album allows 13 more. Result code 888 is handled in
                // onActivityResult.
                checkImg(20-mImageList.size(), 888, mImageList);
            }
        });
        // The adapter's item views report clicks here. They reach the R.id.container case, with
        // their position stored in the view tag.
        shopPicAdapter.setListener(this);
        // Shows the pictures as a horizontal strip.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(shopPicAdapter);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The address and business-hours cases fire only in shop mode,
        // because init attaches their listeners only there.
        switch (v.getId()) {
            case R.id.layAddressOrWorkYears:
                // Request code 1 returns the chosen PoiItem to onActivityResult.
                startActivityForResult(MapActivity.class, 1, null);
                break;
            case R.id.btnSubmit:
                submit();
                break;
            case R.id.layHeader:
                // Allows one header picture and pre-checks the current one if set. parseList turns
                // an empty headUrl into an empty list.
                checkImg(1, 111, parseList(headUrl));
                break;
            case R.id.layPhoneOrTime:
                setTimeSelectorDialog();
                break;
            // The tag must hold an Integer position set by the adapter; the cast fails otherwise.
            case R.id.container:
                int position = (int) v.getTag();
                Bundle data = new Bundle();
                data.putSerializable(ImageScanActivity.Companion.getIMAGE_LIST(), mImageList);
                data.putInt(ImageScanActivity.Companion.getCURRENT_ITEM(), position);
                data.putBoolean(ImageScanActivity.Companion.getIS_EDIT(),true);
                // Opens the viewer in edit mode on the tapped picture. Request 100 replaces the
                // whole grid with the list the viewer returns.
                startActivityForResult(ImageScanActivity.class, 100, data);
                break;
        }
    }

    /**
     * One uploader is shared by the grid-picture step and the header step. Each step registers its
     * own success and failure listeners on it right after starting its upload.
     */
    ImageUpdateHepler hepler = new ImageUpdateHepler();

    /**
     * Checks fields top to bottom and stops at the first empty one with a message. Nothing is
     * uploaded until every check passes.
     */
    private void submit() {
        if (isBoss) {
            if (TextUtils.isEmpty(headUrl)) {
                showMsg("\u8bf7\u6dfb\u52a0\u95e8\u5934\u7167");
                return;
            }
            String shopName = layName.getEditStr();
            if (TextUtils.isEmpty(shopName)) {
                showMsg("\u8bf7\u586b\u5199\u5e97\u94fa\u540d\u79f0");
                return;
            }
            String phone = layGoodOrShopTel.getEditStr();
            if (TextUtils.isEmpty(phone)) {
                showMsg("\u8bf7\u586b\u5199\u95e8\u5e97\u7535\u8bdd");
                return;
            }
            if (poiItem == null) {
                showMsg("\u8bf7\u9009\u62e9\u95e8\u5e97\u5730\u5740");
                return;
            }
            String detailAddress = editDescribeOrShopDetailAddress.getText().toString();
            if (TextUtils.isEmpty(detailAddress)) {
                showMsg("\u8bf7\u586b\u5199\u95e8\u5e97\u8be6\u7ec6\u5730\u5740");
                return;
            }
            String invest = layInvest.getEditStr();
            if (TextUtils.isEmpty(invest)) {
                showMsg("\u8bf7\u586b\u5199\u6295\u8d44\u603b\u989d");
                return;
            }
            String workTime = layPhoneOrTime.getEditStr();
            if (TextUtils.isEmpty(workTime)) {
                showMsg("\u8bf7\u9009\u62e9\u8425\u4e1a\u65f6\u95f4");
                return;
            }
            String avgConsume = layAvgConsume.getEditStr();
            if (TextUtils.isEmpty(avgConsume)) {
                showMsg("\u8bf7\u586b\u5199\u4eba\u5747\u6d88\u8d39");
                return;
            }
            // Average spend is parsed to a double only after the emptiness check above. The input
            // type is set to decimal in init.
            Double price = Double.parseDouble(avgConsume);
            String intro = editDescribeShop.getText().toString();
            if (TextUtils.isEmpty(intro)) {
                showMsg("\u8bf7\u586b\u5199\u54c1\u724c\u4ecb\u7ecd");
                return;
            }
            // At least one grid picture is required in both modes.
            if (mImageList == null || mImageList.size() == 0) {
                showMsg("\u8bf7\u4e0a\u4f20\u5e97\u94fa\u670d\u52a1\u73af\u5883\u7167\u7247");
                return;
            }
            // The adapter's getNetOrNative(false) entries are uploaded. On success their hashes
            // are appended after the getNetOrNative(true) entries. For example, two kept entries
            // plus three uploads give a five-item list joined by appendUrl.
            ArrayList<String> list = shopPicAdapter.getNetOrNative(false);
            if (list.size() > 0) {
                ArrayList<String> natives = new ArrayList<>();
                natives.addAll(list);
                hepler.updateQiNiuImage(this, natives);
                showProgress(null);
                hepler.setSuccessListener(new ImageUpdateHepler.UpdateImageSuccessListener() {
                    @Override
                    public void success(List<QiNiuBean> mQiNiuBeans) {
                        // The progress dialog is dismissed here, then submitShop shows it again
                        // for the next step.
                        dismissProgress();
                        ArrayList<String> arr = new ArrayList<>();
                        for (int i = 0; i < mQiNiuBeans.size(); i++) {
                            arr.add(mQiNiuBeans.get(i).getHash());
                        }
                        List<String> temp = shopPicAdapter.getNetOrNative(true);
                        temp.addAll(arr);
                        // Business hours come from the "begin-end" text, for example "09:00-21:00"
                        // gives "09:00" and "21:00". The trade area is sent as an empty string.
                        submitShop(shopName, price, detailAddress, invest, phone, workTime.split("-")[0], workTime.split("-")[1], longitude, latitude, "", intro, shopPicAdapter.appendUrl(temp));
                    }
                });
                // On upload failure only the progress is dismissed, so the form stays open and the
                // user can submit again.
                hepler.setFailureListener(new ImageUpdateHepler.UpdateImageFailListener() {
                    @Override
                    public void failure() {
                        dismissProgress();
                    }
                });
            } else {
                // No local pictures here, so the remote entries are sent as they are, as in the
                // individual branch below.
                submitShop(shopName, price, detailAddress, invest, phone, workTime.split("-")[0], workTime.split("-")[1], longitude, latitude, "", intro, shopPicAdapter.appendUrl(shopPicAdapter.getNetOrNative(true)));
            }
        } else {
            // The individual branch runs the same check-then-upload sequence with its own fields
            // and messages.
            if (TextUtils.isEmpty(headUrl)) {
                showMsg("\u8bf7\u6dfb\u52a0\u5934\u50cf");
                return;
            }
            String name = layName.getEditStr();
            if (TextUtils.isEmpty(name)) {
                showMsg("\u8bf7\u586b\u5199\u59d3\u540d");
                return;
            }
            String skill = layGoodOrShopTel.getEditStr();
            if (TextUtils.isEmpty(skill)) {
                showMsg("\u8bf7\u586b\u5199\u64c5\u957f");
                return;
            }
            String years = layAddressOrWorkYears.getEditStr();
            if (TextUtils.isEmpty(years)) {
                showMsg("\u8bf7\u586b\u5199\u5de5\u4f5c\u7ecf\u9a8c");
                return;
            }

            // Up to 9 digits are allowed, so the parseInt below stays in range.
            String serveCount = layServerCount.getEditStr();
            if (TextUtils.isEmpty(serveCount)) {
                showMsg("\u8bf7\u586b\u5199\u670d\u52a1\u4eba\u6570");
                return;
            }

            String intro = editDescribeOrShopDetailAddress.getText().toString();
            if (TextUtils.isEmpty(intro)) {
                showMsg("\u8bf7\u586b\u5199\u81ea\u6211\u4ecb\u7ecd");
                return;
            }
            String phone = layPhoneOrTime.getEditStr();
            if (TextUtils.isEmpty(phone)) {
                showMsg("\u8bf7\u586b\u5199\u4e2a\u4eba\u7535\u8bdd");
                return;
            }
            if (mImageList == null || mImageList.size() == 0) {
                showMsg("\u8bf7\u4e0a\u4f20\u4e2a\u4eba\u98ce\u91c7\u7167\u7247");
                return;
            }
            // Same split as the shop branch: the false-list pictures are uploaded and their hashes
            // added after the true-list entries.
            ArrayList<String> list = shopPicAdapter.getNetOrNative(false);
            if (list.size() > 0) {
                ArrayList<String> natives = new ArrayList<>();
                natives.addAll(list);
                hepler.updateQiNiuImage(this, natives);
                showProgress(null);
                hepler.setSuccessListener(new ImageUpdateHepler.UpdateImageSuccessListener() {
                    @Override
                    public void success(List<QiNiuBean> mQiNiuBeans) {
                        dismissProgress();
                        ArrayList<String> arr = new ArrayList<>();
                        for (int i = 0; i < mQiNiuBeans.size(); i++) {
                            arr.add(mQiNiuBeans.get(i).getHash());
                        }
                        List<String> temp = shopPicAdapter.getNetOrNative(true);
                        temp.addAll(arr);
                        // years and serveCount are already known to be non-empty digit strings of
                        // at most 2 and 9 characters, so both parse into int.
                        submitPerson(skill, intro, name, phone, shopPicAdapter.appendUrl(temp), Integer.parseInt(years), Integer.parseInt(serveCount));
                    }
                });
                hepler.setFailureListener(new ImageUpdateHepler.UpdateImageFailListener() {
                    @Override
                    public void failure() {
                        dismissProgress();
                    }
                });
            } else {
                // With nothing to upload, the true-list entries are joined and sent directly.
                submitPerson(skill, intro, name, phone, shopPicAdapter.appendUrl(shopPicAdapter.getNetOrNative(true)), Integer.parseInt(years), Integer.parseInt(serveCount));
            }
        }
    }

    /**
     * The last step for a shop: it resolves the header picture to a key, then calls
     * registerLeaderShop with everything gathered in submit.
     */
    private void submitShop(String shopName, double perCosume, String detailAddress, String invest, String phone, String beginTime, String endTime, Double lng, Double lat, String tradeArea, String description, String shopEnvImg) {
        // A local header file is uploaded first, and the first returned hash becomes the header
        // value.
        if (CommonUtil.Companion.isLocalPath(headUrl)) {
            ArrayList<String> mUpdateFaceUrl = new ArrayList<>();
            mUpdateFaceUrl.add(headUrl);
            // This registers new listeners on the shared uploader in place of the ones submit used
            // for the grid pictures.
            hepler.updateQiNiuImage(this, mUpdateFaceUrl);
            showProgress(null);
            hepler.setSuccessListener(new ImageUpdateHepler.UpdateImageSuccessListener() {
                @Override
                public void success(List<QiNiuBean> mQiNiuBeans) {
                    // The registration call runs only after the header upload succeeds. The
                    // progress shown above is dismissed in onNext.
                    Api.getUserServiceIml().registerLeaderShop(shopName, perCosume,
                            detailAddress, invest, phone,
                            beginTime, endTime, lng, lat,
                            tradeArea, description, mQiNiuBeans.get(0).getHash(), shopEnvImg, SubmitInfoActivity.this
                            , new
                                    ProgressSubscriber<>(SubmitInfoActivity.this, new SubscriberOnNextListener<CommonBean>() {
                                        @Override
                                        public void onNext(CommonBean commonBean) {
                                            dismissProgress();
                                            showMsg("\u63d0\u4ea4\u8d44\u6599\u6210\u529f");
                                            // On success the progress is hidden, a message shown,
                                            // ActivitiesManager.finishAll() called and
                                            // MainActivity started. That is the only way this
                                            // method leaves the screen.
                                            ActivitiesManager.getInstance().finishAll();
                                            startActivity(MainActivity.class);
                                        }
                                    }));
                }

            });
            hepler.setFailureListener(new ImageUpdateHepler.UpdateImageFailListener() {
                @Override
                public void failure() {
                    dismissProgress();
                }
            });
        } else {
            showProgress(null);
            // A non-local header is sent with AppConfig.QINIU_HOST removed, for example host plus
            // "k1.jpg" becomes "k1.jpg". replaceAll treats the host as a regular expression.
            Api.getUserServiceIml().registerLeaderShop(shopName, perCosume,
                    detailAddress, invest, phone,
                    beginTime, endTime, lng, lat,
                    tradeArea, description,headUrl.replaceAll(AppConfig.QINIU_HOST,""), shopEnvImg,
                    SubmitInfoActivity.this
                    , new
                            ProgressSubscriber<>(SubmitInfoActivity.this, new SubscriberOnNextListener<CommonBean>() {
                                @Override
                                public void onNext(CommonBean commonBean) {
                                    dismissProgress();
                                    showMsg("\u63d0\u4ea4\u8d44\u6599\u6210\u529f");
                                    ActivitiesManager.getInstance().finishAll();
                                    startActivity(MainActivity.class);
                                }
                            }));
        }
    }

    /**
     * The individual counterpart of submitShop, with the same local-or-hosted header handling,
     * ending in addSubEntity.
     */
    private void submitPerson(String expertSkill, String desc, String subName, String phone, String personImg, int serverYear, int serverCount) {
        // Local header paths here are normally the crop output written by cropImageUri.
        if (CommonUtil.Companion.isLocalPath(headUrl)) {
            ArrayList<String> mUpdateFaceUrl = new ArrayList<>();
            mUpdateFaceUrl.add(headUrl);
            hepler.updateQiNiuImage(SubmitInfoActivity.this, mUpdateFaceUrl);
            showProgress(null);
            hepler.setSuccessListener(new ImageUpdateHepler.UpdateImageSuccessListener() {
                @Override
                public void success(List<QiNiuBean> mQiNiuBeans) {
                    Api.getUserServiceIml().addSubEntity(expertSkill, desc, mQiNiuBeans.get(0).getHash(), subName, phone, personImg, serverYear, serverCount
                            , SubmitInfoActivity.this, new ProgressSubscriber<>(SubmitInfoActivity.this, new SubscriberOnNextListener<CommonBean>() {
                                @Override
                                public void onNext(CommonBean commonBean) {
                                    dismissProgress();
                                    showMsg("\u63d0\u4ea4\u8d44\u6599\u6210\u529f");
                                    ActivitiesManager.getInstance().finishAll();
                                    startActivity(MainActivity.class);
                                }
                            }));
                }
            });
            hepler.setFailureListener(new ImageUpdateHepler.UpdateImageFailListener() {
                @Override
                public void failure() {
                    dismissProgress();
                }
            });
        } else {
            showProgress(null);
            // Strips the host the same way as submitShop before sending the hosted header.
            Api.getUserServiceIml().addSubEntity(expertSkill, desc, headUrl.replaceAll(AppConfig.QINIU_HOST,""), subName, phone, personImg, serverYear, serverCount
                    , SubmitInfoActivity.this, new ProgressSubscriber<>(SubmitInfoActivity.this, new SubscriberOnNextListener<CommonBean>() {
                        @Override
                        public void onNext(CommonBean commonBean) {
                            dismissProgress();
                            showMsg("\u63d0\u4ea4\u8d44\u6599\u6210\u529f");
                            ActivitiesManager.getInstance().finishAll();
                            startActivity(MainActivity.class);
                        }
                    }));
        }

    }

    /**
     * Wraps a single path for the album's pre-checked list. Null or empty gives an empty list.
     */
    private ArrayList<String> parseList(String mHeader) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(mHeader)) {
            list.add(mHeader);
        }
        return list;
    }

    /**
     * Opens the album with camera capture allowed. The result arrives in onActivityResult under
     * requestCode; count caps how many can be chosen.
     */
    private void checkImg(int count, int requestCode, ArrayList<String> checkedList) {
        // A null checked list is replaced with an empty one before it reaches the album builder.
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        Album.album(this) // Image selection.
                .title("\u9009\u62e9\u7167\u7247")
                .selectCount(count) // Image selection quantity.
                .columnCount(3)
                .camera(true)
                .checkedList(checkedList)
                .start(requestCode);
    }

    /**
     * The dialog is created once and reused. The listener is set again on each show and writes
     * into layPhoneOrTime.
     */
    private void setTimeSelectorDialog() {
        if (timeSelectorDialog == null) {
            timeSelectorDialog = new TimeSelectorDialog(this);
        }
        timeSelectorDialog.show();
        timeSelectorDialog.setOnAddressChangedListener(new TimeSelectorDialog.OnAddressChangedListener() {
            @Override
            public void onCanceled() {
                timeSelectorDialog.dismiss();
            }

            @Override
            public void onConfirmed(String begin, String end) {
                // The "-" joined here is the separator submit splits on to get the begin and end
                // times.
                layPhoneOrTime.getEditText().setText(begin + "-" + end);
                timeBegin = begin;
                timeEnd = end;
                timeSelectorDialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_info;
    }

    /**
     * Every result is ignored unless it is RESULT_OK. Each request code matches one launcher in
     * this class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 888:
                    // The list mergeList builds from the current pictures and the album result is
                    // appended to the same list the adapter holds, then the adapter redraws.
                    ArrayList<String> list = CommonUtil.Companion.mergeList(mImageList, Album.parseResult(data));
                    mImageList.addAll(list);
                    shopPicAdapter.notifyDataSetChanged();
                    break;
                case 111:// 照相&相册回调
                    // Album.parseResult is read three times. Only the first chosen path is used
                    // for the header.
                    if (Album.parseResult(data) != null && Album.parseResult(data).size() > 0) {
                        // headUrl is set before any crop, so if the crop does not return RESULT_OK
                        // the uncropped path stays in headUrl.
                        headUrl = Album.parseResult(data).get(0);
                        if (isBoss) {
                            CommonUtil.Companion.showQiNiuImgRound(this, imgHeader, headUrl);
                        } else {
                            // Shop headers are shown as picked. Individual headers go through a
                            // 640-pixel square crop, whose result arrives as Crop.REQUEST_CROP.
                            cropImageUri(Uri.parse("file://" + headUrl), 640, 640);
                        }
                    }
                    break;
                case Crop.REQUEST_CROP:// crop result
                    Uri croppedImageUri = Crop.getOutput(data);
                    // The cropped file path replaces the picked path, so submitPerson uploads the
                    // cropped image.
                    headUrl = croppedImageUri.getPath();
                    CommonUtil.Companion.showQiNiuImgRound(this, imgHeader, headUrl);
                    break;
                case 100:
                    mImageList.clear();
                    // The viewer's edited list replaces the contents in place, keeping the
                    // instance the adapter was built with. Deleted pictures drop out this way.
                    mImageList.addAll((ArrayList<String>) data.getSerializableExtra(ImageScanActivity.Companion.getIMAGE_LIST()));
                    shopPicAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    // The picked POI drives three things: the coordinates sent by submitShop, the
                    // province-city-district text and the "title-snippet" detail address. The user
                    // can still edit the detail address.
                    poiItem = data.getParcelableExtra(MapActivity.Companion.getPOIITEM());
                    latitude = poiItem.getLatLonPoint().getLatitude();
                    longitude = poiItem.getLatLonPoint().getLongitude();
                    layAddressOrWorkYears.getEditText().setText(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName());
                    editDescribeOrShopDetailAddress.setText(poiItem.getTitle() + "-" + poiItem.getSnippet());
                    break;
            }
        }
    }

    /**
     * Builds a timestamped output file, then starts the square crop capped at width by height. For
     * example, 640 and 640 produce an image no larger than 640 by 640.
     */
    private void cropImageUri(Uri uri, int width, int height) {
        File fileCropUri;
        // Falls back to the external storage root when no external cache directory is available.
        File file = getExternalCacheDir() != null ? getExternalCacheDir() : Environment.getExternalStorageDirectory().getAbsoluteFile();
        File tempFalder = new File(file, "photo");
        if (!tempFalder.exists()) tempFalder.mkdirs();
        // The millisecond timestamp gives each crop its own file name, so an earlier crop is not
        // overwritten.
        fileCropUri = new File(tempFalder.getAbsolutePath() + File.separator + "photo" + System.currentTimeMillis() + ".jpg");
        Uri cropImageUri = Uri.parse("file:///" + fileCropUri.getAbsolutePath());
        // The crop result returns to onActivityResult under Crop.REQUEST_CROP.
        new Crop(uri).output(cropImageUri).asSquare().withMaxSize(width, height).start(this);
    }
}
