/*
 * Edits a shop's profile: on start it fetches the shop record for a leader id and fills in the
 * header image, name, business hours, average spend and description. Tapping the header's right
 * text checks every field and saves them. headUrl holds either the storage host plus an image key
 * or a local path picked from the album or crop screen, and submit uploads local paths before
 * calling requestApi. timeBegin and timeEnd are shared by the loaded record, the time dialog and
 * the request. A successful save posts event 1001 and closes the screen.
 */
package com.gardarix.meiyuexiu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.BarberEditSonActivity;
import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.GetShopEnvironmentBean;
import com.gardarix.meiyuexiu.bean.ShopEntity;
import com.gardarix.meiyuexiu.bean.ZXBean;
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;
import com.gardarix.meiyuexiu.utils.UniqueStrCreator;
import com.gardarix.meiyuexiu.utils.city.view.TimeSelectorDialog;
import com.gardarix.meiyuexiu.utils.qiniu_image.ImageUpdateHepler;
import com.gardarix.meiyuexiu.utils.qiniu_image.QiNiuBean;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.gardarix.meiyuexiu.view.HeadView;
import com.gardarix.meiyuexiu.view.crop.Crop;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 店铺档案
 */
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener {
    HeadView headView;
    EditText editDescribe;
    View layHeader;
    ImageView imgHeader;
    CommonOptionEdit layName, layTime, layPerson, layMoney;
    TextView tvCount;

    /**
     * Holds the storage host plus an image key, a local file path from the picker or crop result,
     * or null; the host prefix is what tells submit whether an upload is needed first.
     */
    String headUrl;

    /**
     * Shop owner whose record is loaded and updated by loadData and requestApi.
     */
    int leaderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_info;
    }


    @Override
    protected void init() {
        leaderId = getIntent().getIntExtra("leaderId", 0);
        // 0 is what getIntExtra returns when the extra is missing, so it falls back to the
        // application's current leader.
        if (leaderId == 0)
            leaderId = MyApplication.getLeaderId();

        headView = findViewById(R.id.headView);
        layHeader = findViewById(R.id.layHeader);
        imgHeader = findViewById(R.id.imgHeader);
        layName = findViewById(R.id.layName);
        layPerson = findViewById(R.id.layPerson);
        layTime = findViewById(R.id.layTime);
        layMoney = findViewById(R.id.layMoney);
        tvCount = findViewById(R.id.tvCount);
        editDescribe = findViewById(R.id.editDescribe);

        headView.setRightTextOnClick(this);

        layName.initData("店铺名称", "请填写", null, 0, true);
        layPerson.initData("个人资料", null, null, R.drawable.icon_click_tag, true);
        layPerson.setClickModel(true);

        layTime.initData("营业时间", "请选择", null, R.drawable.icon_click_tag, true);
        layTime.setClickModel(true);
        layMoney.initData("人均消费", "请填写", null, 0, true);
        layMoney.setInputDouble();
        layMoney.setMaxLength(7);

        // layPerson and layTime are set to click mode and routed to onClick, where they open the
        // profile screen and the time dialog instead of being typed into.
        imgHeader.setOnClickListener(this);
        layHeader.setOnClickListener(this);
        layPerson.setOnClickListener(this);
        layTime.setOnClickListener(this);
        headView.setRightTextOnClick(this);

        // Shows the launcher icon as a circular placeholder; showHeader below repeats this while
        // headUrl is still null.
        Glide.with(this)
                .load(R.mipmap.ic_launcher)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imgHeader);

        this.editDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts down from a 300-character limit on the trimmed text, so 12 characters
                // followed by trailing spaces shows 288.
                int count = 300 - editDescribe.getText().toString().trim().length();
                tvCount.setText("" + count);
            }
        });

        showHeader();

        // Accounts of count type 10 get no personal-profile entry.
        if(MyApplication.getCountType() == 10){
            layPerson.setVisibility(View.GONE);
        }
    }


    @Override
    protected void loadData() {
        super.loadData();
        // The result arrives through a ProgressSubscriber; a null result leaves every field at its
        // initial hint.
        Api.getUserServiceIml().getLeaderCutShopEntity(leaderId, this, new ProgressSubscriber<>(this, new SubscriberOnNextListener<ZXBean<ShopEntity>>() {
            @Override
            public void onNext(ZXBean<ShopEntity> shopEntityZXBean) {
                ShopEntity entity = shopEntityZXBean.getResult();
                if (entity == null)
                    return;
                showData(entity);
            }
        }));
    }

    /**
     * 主显示数据
     */
    private void showData(ShopEntity entity) {
        // The server stores only the image key, so the host is prepended here. This marks the
        // value as remote for submit, which then skips the upload. A shop without an image keeps
        // no header, so submit asks for one.
        headUrl = TextUtils.isEmpty(entity.getShopImg()) ? null : AppConfig.QINIU_HOST + entity.getShopImg();
        showHeader();

        // An empty name, empty hours or empty description leaves that field untouched; hours are
        // only shown, and only kept for submit, when both ends are present.
        if (!TextUtils.isEmpty(entity.getShopName())) {
            layName.setInputTextValue(entity.getShopName());
        }
        if (!TextUtils.isEmpty(entity.getBeginTime()) && !TextUtils.isEmpty(entity.getEndTime())) {
            timeBegin = entity.getBeginTime();
            timeEnd = entity.getEndTime();
            layTime.setInputTextValue(timeBegin + "-" + timeEnd);
        }
        // Average spend is written with no emptiness check, formatted by
        // DecimaStringFormat.deleteMostTwo.
        layMoney.setInputTextValue(DecimaStringFormat.deleteMostTwo(entity.getPerCosume()));

        if (!TextUtils.isEmpty(entity.getDescription())) {
            editDescribe.setText(entity.getDescription());
        }

    }

    /**
     * Start and end of business hours, filled from the loaded record or the time dialog; submit
     * requires both.
     */
    String timeBegin, timeEnd;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens a read-only viewer whose list holds just the current headUrl.
            case R.id.imgHeader: {
                Bundle bundle = new Bundle();
                ArrayList<String> urlList = new ArrayList<>();
                urlList.add(headUrl);
                bundle.putSerializable(ImageScanActivity.Companion.getIMAGE_LIST(),urlList);
                bundle.putBoolean(ImageScanActivity.Companion.getIS_EDIT(),false);
                startActivity(ImageScanActivity.class,bundle);
                break;
            }
            // Tapping the header row picks a new image, which comes back in onActivityResult under
            // request code 999.
            case R.id.layHeader: {
                addStoreImage();
                break;
            }
            case R.id.layPerson: {
                startActivity(BarberEditSonActivity.class);

                break;
            }
            case R.id.layTime: {
                setTimeSelectorDialog();
                break;
            }
            // The header's right text is the save action.
            case R.id.right_text: {
                submit();
                break;
            }
        }

    }

    /***
     * 提交修改资料
     */
    private void submit() {
        final String strName = layName.getEditStr();
        final String strMoney = layMoney.getEditStr();
        final String strDes = editDescribe.getText().toString().trim();
        // Checks run in the order image, name, hours, spend, description, and the first missing
        // value is reported and stops the save.
        if(TextUtils.isEmpty(headUrl)){
            showMsg("请选择店铺头像");
            return;
        }
        if (TextUtils.isEmpty(strName)) {
            showMsg("请填写名称");
            return;
        }
        if (TextUtils.isEmpty(timeBegin) || TextUtils.isEmpty(timeEnd)) {
            showMsg("请选择营业时间");
            return;
        }
        if (TextUtils.isEmpty(strMoney)) {
            showMsg("请填写人均消费");
            return;
        }
        if (TextUtils.isEmpty(strDes)) {
            showMsg("请填写店铺介绍");
            return;
        }

        // A value without the host prefix is a local path from the picker or crop, so it is
        // uploaded first and the save continues from the success callback.
        if (!headUrl.startsWith(AppConfig.QINIU_HOST)) {  //本地图片，先上传到七牛
            ImageUpdateHepler imageUpdateHepler = new ImageUpdateHepler();
            ArrayList<String> list = new ArrayList<>();
            list.add(headUrl);
            imageUpdateHepler.updateQiNiuImage(this, list);
            showProgress(null);
            imageUpdateHepler.setSuccessListener(new ImageUpdateHepler.UpdateImageSuccessListener() {
                @Override
                public void success(List<QiNiuBean> qiNiuBeans) {
                    dismissProgress();
                    // The upload returns a hash that lacks the storage host; the host is prepended
                    // so a second submit after a failed request does not upload it again, and
                    // requestApi strips it. Only the first result is used because exactly one
                    // image was queued.
                    headUrl = AppConfig.QINIU_HOST + qiNiuBeans.get(0).getHash();
                    requestApi(strName, strMoney, strDes);
                }
            });

            // On failure only the progress is dismissed; headUrl still holds the local path, so
            // another submit retries the upload.
            imageUpdateHepler.setFailureListener(new ImageUpdateHepler.UpdateImageFailListener() {
                @Override
                public void failure() {
                    dismissProgress();
                }
            });
        } else {
            requestApi(strName, strMoney, strDes);
        }



    }

    /**
     * Removing the host turns a full remote URL back into the bare key the server expects.
     */
    private void requestApi(String name,String money,String describe){
        Api.getShopServiceIml().updateShopEntityByLeaderId(leaderId,
                name,
                headUrl.replace(AppConfig.QINIU_HOST, ""),
                timeBegin,
                timeEnd,
                money,
                describe,
                new ProgressSubscriber<GetShopEnvironmentBean>(this, new SubscriberOnNextListener<GetShopEnvironmentBean>() {
                    @Override
                    public void onNext(GetShopEnvironmentBean bean) {
                        // Only a success flag shows the message, posts event 1001 and closes the
                        // screen; otherwise the screen stays open with the entered data.
                        if (bean.success) {
                            showMsg("店铺资料修改成功");
                            EventBus.getDefault().post(new MessageEvent<Object>(1001));

                            finish();
                        }
                    }
                }));
    }

    /**
     * 店铺图片选着
     */
    private void addStoreImage() {
        // Picks a single image from three columns, with the camera allowed; request code 999 links
        // the result to onActivityResult.
        Album.album(this)
                .title("选择照片")
                .selectCount(1)
                .columnCount(3)
                .camera(true)
                .start(999);
    }

    /***
     * 显示头像
     */
    private void showHeader() {
        // Falls back to the launcher icon when headUrl is null or empty, which covers a shop with
        // no image.
        Glide.with(this)
                .load(TextUtils.isEmpty(headUrl) ? R.mipmap.ic_launcher : headUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imgHeader);
    }


    TimeSelectorDialog timeSelectorDialog;

    private void setTimeSelectorDialog() {
        // The dialog is built once and reused, while its listener is set again on every open.
        if (timeSelectorDialog == null)
            timeSelectorDialog = new TimeSelectorDialog(this);
        timeSelectorDialog.show();
        timeSelectorDialog.setOnAddressChangedListener(new TimeSelectorDialog.OnAddressChangedListener() {
            @Override
            public void onCanceled() {
                timeSelectorDialog.dismiss();
            }

            @Override
            public void onConfirmed(String begin, String end) {
                // Writes the range in the same begin-end form that showData uses, and stores both
                // ends for submit.
                layTime.getEditText().setText(begin + "-" + end);
                timeBegin = begin;
                timeEnd = end;
                timeSelectorDialog.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous header stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A crop result replaces headUrl with the cropped file's local path, which submit
                // then uploads.
                case Crop.REQUEST_CROP:
                    Uri outputs = Crop.getOutput(data);
                    headUrl = outputs.getPath();
                    showHeader();
                    break;
                case 999:
                    // A missing or empty selection returns without touching the header; otherwise
                    // the first path is used, since only one image can be picked.
                    if (Album.parseResult(data) == null || Album.parseResult(data).size() <= 0) {
                        return;
                    }
                    headUrl = Album.parseResult(data).get(0);
                    showHeader();
                    break;
            }
        }
    }


    /**
     * Crops the given image to a square no larger than outputX by outputY and writes it as a
     * uniquely named JPEG under a photo folder. The folder sits in the external cache, or in
     * external storage when no cache dir exists, and the result comes back as Crop.REQUEST_CROP.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY) {
        File savedPathParent;
        savedPathParent = getExternalCacheDir() != null ? getExternalCacheDir() : Environment.getExternalStorageDirectory().getAbsoluteFile();

        File savedFileParent = new File(savedPathParent, "photo");
        if (!savedFileParent.exists()) {
            savedFileParent.mkdirs();
        }
        String savedName = "photo" + UniqueStrCreator.createUniqueString("T") + ".jpg";

        Uri uriSaved = Uri.parse("file:///" + savedFileParent.getAbsolutePath() + File.separator + savedName);

        new Crop(uri)
                .output(uriSaved)
                .asSquare()
                .withMaxSize(outputX, outputY)
                .start(this);
    }
}
