/*
 * Shows a three-column grid of pictures and, in the two work-show modes, a description box, then
 * saves them to the server in one of four modes chosen by the "type" extra: shop environment, work
 * show, personal show, or a work show tied to a customer and appointment. init reads the intent
 * extras and wires the adapter and the character counter. loadData fills mImageList from the
 * server or from cached user info, depending on the mode. The picker, the camera and the image
 * viewer all return through onActivityResult and change the same mImageList the adapter shows.
 * Tapping the header's right text runs update, which uploads the adapter's pending entries, merges
 * the upload hashes with the kept entries and hands the list to submit, which calls the endpoint
 * for the current mode and finishes with RESULT_OK.
 */
package com.gardarix.meiyuexiu.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.adapter.ShopPicAdapter;
import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.OrderListHairdBean;
import com.gardarix.meiyuexiu.bean.ShopEntity;
import com.gardarix.meiyuexiu.bean.ZXBean;
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.utils.CommonUtil;
import com.gardarix.meiyuexiu.utils.qiniu_image.ImageUpdateHepler;
import com.gardarix.meiyuexiu.view.HeadView;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商铺环境
 */
public class ShopEnvironmentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Carried as the string "true" or "false"; a missing or empty extra counts as true.
     */
    public final static String ENABLE_EDIT = "enableEdit";
    public final static String TYPE = "type";//type==1：添加作品集 type==0:编辑商铺环境
    /**
     * When this serialized order is present in work-show mode, the screen opens empty and saves
     * against the order's customer and sub-user instead of workShowId.
     */
    public final static  String TYPE_WORK_SHOW_BEAN="typeWorkShowBean";// 作品集订单实体

    /**
     * Values of myType; they choose the header text, what loadData fetches and which endpoint
     * submit calls.
     */
    public static final int TYPE_ENVIR = 0;// 商铺
    public static final int TYPE_WORK_SHOW = 1;//作品集
    public static final int TYPE_PEROSN_SHOW = 2; // 个人风采
    public static final int TYPE_WORK_SHOW_PERSON_ONLY_CAMERA = 3; // 作品集


    /**
     * Request code for the system camera; the album picker uses 999 and the image viewer 100, so
     * the three must stay distinct in onActivityResult.
     */
    public final static int TAKE_CAMERA = 101;
    /**
     * Set by takePic and read back when the camera result arrives, since the camera returns no
     * path itself.
     */
    private String cameraPath;
    private int myType = TYPE_ENVIR;
    /**
     * Id of an existing work show taken from the "id" extra; 0 means a new one and is sent as 0 to
     * addBeComment.
     */
    private int workShowId = 0;
    HeadView headView;
    EditText editDescribe;
    TextView tvCount;
    RecyclerView recyclerView;
    ShopPicAdapter shopPicAdapter;
    /**
     * Holds full URLs (QINIU_HOST plus the stored key) for images already on the server and local
     * paths for newly picked or shot ones.
     */
    ArrayList<String> mImageList;
    int leaderId;
    boolean enableEdit = true;//默认可编辑
    /**
     * Kept in a field so the asynchronous upload callback in update submits the text captured at
     * tap time.
     */
    String editStr = "";
    OrderListHairdBean.LeaderOrderDto dto; // 不为空时，按该订单发表作品集

    @Override
    protected void init() {
        // An absent or 0 extra falls back to the logged-in leader's id.
        leaderId = getIntent().getIntExtra("leaderId", 0);
        if (leaderId == 0)
            leaderId = MyApplication.getLeaderId();
        headView = findViewById(R.id.headView);
        editDescribe = findViewById(R.id.editDescribe);
        tvCount = findViewById(R.id.tvCount);
        recyclerView = findViewById(R.id.recyclerView);

        mImageList = new ArrayList<>();
        String s = getIntent().getStringExtra(ENABLE_EDIT);
        if (TextUtils.isEmpty(s)) {
            s = "true";
        }
        enableEdit = "true".equals(s);
        // The adapter is given mImageList; the rest of this class changes that list and then calls
        // notifyDataSetChanged.
        shopPicAdapter = new ShopPicAdapter(this, mImageList, enableEdit);
        shopPicAdapter.setAddListener(view -> addStoreImage());
        // Item clicks come back to onClick; a view with id container opens the full-screen viewer.
        shopPicAdapter.setListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(shopPicAdapter);
        headView.setRightTextOnClick(this);

        editDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed text, so "  abc " counts as 3 and the label shows 297.
                int length = editDescribe.getText().toString().trim().length();
                int count = 300 - length;//剩余的字数
                tvCount.setText("" + count);
            }
        });

        String typeString = getIntent().getStringExtra(TYPE);
        // An empty or missing extra parses as "0", which is TYPE_ENVIR.
        myType = Integer.parseInt((TextUtils.isEmpty(typeString) ? "0" : typeString));
        // Hidden by default; only the two work-show modes make it visible below.
        findViewById(R.id.layEdit).setVisibility(View.GONE);

        if (myType == TYPE_WORK_SHOW || myType == TYPE_WORK_SHOW_PERSON_ONLY_CAMERA) {
            findViewById(R.id.layEdit).setVisibility(View.VISIBLE);
            headView.setCenterText("添加作品集");
            editDescribe.setHint("写个标题或描述作品集");

            String editString = getIntent().getStringExtra("content");
            String picString = getIntent().getStringExtra("imgUrl");
            String workShowIdString = getIntent().getStringExtra("id");
            workShowId = Integer.parseInt((TextUtils.isEmpty(workShowIdString) ? "0" : workShowIdString));

            dto = (OrderListHairdBean.LeaderOrderDto) getIntent().getSerializableExtra(TYPE_WORK_SHOW_BEAN);
            // Returning here also skips the read-only handling at the end of init.
            if (dto != null) {
                return;
            }

            if (workShowId != 0) {
                // The literal text "null" is treated like a missing value.
                if (!TextUtils.isEmpty(editString) && !"null".equals(editString))
                    editDescribe.setText(editString);

                if (!TextUtils.isEmpty(picString) && !picString.equals("null")) {
                    // The extra is a comma-separated list of keys; "a.jpg,b.jpg" becomes two
                    // entries, each prefixed with QINIU_HOST.
                    String[] split = picString.split(",");
                    mImageList.clear();
                    for (String s1 : split) {
                        mImageList.add(AppConfig.QINIU_HOST + s1);
                    }
                    shopPicAdapter.notifyDataSetChanged();
                }
            }
        } else if (myType == TYPE_PEROSN_SHOW) {
            headView.setCenterText("个人风采");
        }
        if (!enableEdit) {
            // Clearing the right text removes the save trigger, so update cannot run in read-only
            // mode.
            headView.setRightText(null);
            editDescribe.setEnabled(false);
        }
    }

    private void takePic() {
        // The current time in milliseconds names the file, giving each shot its own path.
        cameraPath = CommonUtil.Companion.getFileDir(System.currentTimeMillis() + ".jpg");
        File file = new File(cameraPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Uri uri;
        // Here the camera gets a MediaStore entry whose DATA column points at the same file, so
        // cameraPath still names the result.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {  //修复7.0以上版本出现 FileUriExposedException
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The result is handled under TAKE_CAMERA in onActivityResult.
        startActivityForResult(intent, TAKE_CAMERA);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_environment;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Work-show modes take their data from intent extras in init, so nothing is fetched here.
        if (myType == TYPE_WORK_SHOW || myType == TYPE_WORK_SHOW_PERSON_ONLY_CAMERA) {
            return;
        }

        if (myType == TYPE_PEROSN_SHOW) {
            String[] split = new String[]{};
            // A null staffCharactor or an empty personImg leaves the grid empty.
            if (MyApplication.userInfoBean.staffCharactor != null && !TextUtils.isEmpty(MyApplication.userInfoBean.staffCharactor.personImg)) {
                split = MyApplication.userInfoBean.staffCharactor.personImg.split(",");
            }

            mImageList.clear();
            for (String s1 : split) {
                mImageList.add(AppConfig.QINIU_HOST + s1);
            }
            shopPicAdapter.notifyDataSetChanged();
            return;
        }

        // Shop-environment mode: images come from the server for leaderId; a null result leaves
        // the list as it was.
        Api.getUserServiceIml().getLeaderCutShopEntity(leaderId,
                this,
                new ProgressSubscriber<>(this, new SubscriberOnNextListener<ZXBean<ShopEntity>>() {
                    @Override
                    public void onNext(ZXBean<ShopEntity> zxBean) {
                        ShopEntity result = zxBean.getResult();
                        if (result == null)
                            return;
                        mImageList.clear();
                        // An empty shopEnvImg clears the grid.
                        if (!TextUtils.isEmpty(result.getShopEnvImg())) {
                            String[] split = result.getShopEnvImg().split(",");
                            for (int i = 0; i < split.length; i++) {
                                mImageList.add(AppConfig.QINIU_HOST + split[i]);
                            }
                        }
                        shopPicAdapter.notifyDataSetChanged();
                    }
                }));
    }

    private void addStoreImage() {
        // Free slots out of ten; with 7 images the picker allows 3, and with 10 it does not open.
        int size = 10 - mImageList.size();
        if (size == 0) {
            return;
        }
        Album.album(ShopEnvironmentActivity.this)
                .title("选择照片")
                .selectCount(10 - mImageList.size())
                .columnCount(3)
                .camera(true)
                .start(999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 999:
                    // Picked images are appended after the existing ones.
                    mImageList.addAll(Album.parseResult(data));
                    shopPicAdapter.notifyDataSetChanged();
                    break;
                case 100:
                    // The viewer returns the whole list, possibly with deletions, so it replaces
                    // ours rather than merging.
                    mImageList.clear();
                    mImageList.addAll((ArrayList) data.getSerializableExtra(ImageScanActivity.Companion.getIMAGE_LIST()));
                    shopPicAdapter.notifyDataSetChanged();
                    break;
                case TAKE_CAMERA:
                    // The camera writes to the file whose path was stored before launch, so that
                    // path is added.
                    mImageList.add(cameraPath);
                    shopPicAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                update();
                break;
            case R.id.container:
                Bundle b = new Bundle();
                b.putSerializable(ImageScanActivity.Companion.getIMAGE_LIST(), mImageList);
                // The clicked view's tag carries the position the viewer opens at.
                b.putInt(ImageScanActivity.Companion.getCURRENT_ITEM(), (Integer) v.getTag());
                b.putBoolean(ImageScanActivity.Companion.getIS_EDIT(), enableEdit);
                // The viewer is editable only when this screen is; its result returns under code
                // 100.
                startActivityForResult(ImageScanActivity.class, 100, b);
                break;
        }
    }

    /**
     * 点击上传图片，把人家删除的也要删除
     */
    private void update() {

        editStr = editDescribe.getText().toString().trim();
        if (myType == TYPE_WORK_SHOW) {
            if (TextUtils.isEmpty(editStr)) {
            }
        } else if (myType == TYPE_ENVIR) {
            if (TextUtils.isEmpty(editStr)) {
            }
        }

        if (mImageList != null && mImageList.size() == 0) {
        }
        ImageUpdateHepler imageUpdateHepler = new ImageUpdateHepler();

        // Entries that still need uploading; when there are none, mImageList is submitted as it is
        // and no upload runs.
        ArrayList<String> list = shopPicAdapter.getNetOrNative(false);
        if (list.size() == 0) {
            dismissProgress();//取消加载框
            submit(mImageList, editStr);
            return;
        }
        imageUpdateHepler.updateQiNiuImage(this, list);
        // On success the returned hashes are appended after the entries from getNetOrNative(true),
        // so new uploads come after the kept images whatever their place in the grid.
        imageUpdateHepler.setSuccessListener(qiNiuBeanList -> {
            dismissProgress();//取消加载框

            List<String> update = shopPicAdapter.getNetOrNative(true);
            List<String> updateNet = new ArrayList<>();
            for (int i = 0; i < qiNiuBeanList.size(); i++) {
                updateNet.add(qiNiuBeanList.get(i).getHash());
            }
            update.addAll(updateNet);
            submit(update, editStr);
        });
        // On failure only the dialog closes; nothing is submitted and the screen stays open.
        imageUpdateHepler.setFailureListener(() -> dismissProgress());
        showProgress(null);
    }

    /**
     * Dispatches on myType; TYPE_ENVIR and any unlisted value go to submitEnvir.
     */
    private void submit(List<String> strings, String menuDesc) {
        if (myType == TYPE_WORK_SHOW) {
            submitWorkShow(strings, menuDesc);
        } else if (myType == TYPE_PEROSN_SHOW) {
            submitPersonShow(strings);
        } else if (myType == TYPE_WORK_SHOW_PERSON_ONLY_CAMERA) {
            String idString = getIntent().getStringExtra("id");
            int id = Integer.parseInt((TextUtils.isEmpty(idString) ? "0" : idString));
            // Unlike the other extras, customerUserId has no fallback, so it must be present and
            // numeric.
            int customerUserId = Integer.parseInt(getIntent().getStringExtra("customerUserId"));
            String subUserId = getIntent().getStringExtra("subUserId");
            String appointIdString = getIntent().getStringExtra("appointId");
            int appointId = Integer.parseInt((TextUtils.isEmpty(appointIdString) ? "0" : appointIdString));
            // appendUrl turns the list into the single image string the endpoints take.
            Api.getShopServiceIml().addLeaderUserSpace(id, customerUserId, subUserId, shopPicAdapter.appendUrl(strings), menuDesc, appointId,
                    new ProgressSubscriber<>(ShopEnvironmentActivity.this, new SubscriberOnNextListener<CommonBean>() {
                        @Override
                        public void onNext(CommonBean commonBean) {
                            setResult(RESULT_OK);
                            showMsg("保存成功");
                            finish();
                        }
                    }));
        } else
            submitEnvir(strings);
    }

    private void submitWorkShow(List<String> strings, String menuDesc) {
        String netImages = shopPicAdapter.appendUrl(strings);
        if (dto != null) {
            // 从作品集进来，发表作品集
            Api.getShopServiceIml().addLeaderUserSpace(0, dto.getCustomerUserId(), dto.getSubUserId(), netImages, menuDesc , 0,
                    new ProgressSubscriber<>(ShopEnvironmentActivity.this, new SubscriberOnNextListener<CommonBean>() {
                        @Override
                        public void onNext(CommonBean commonBean) {
                            setResult(RESULT_OK);
                            showMsg("保存成功");
                            finish();
                        }
                    }));

        } else {
            // workShowId 0 sends a new work show; any other value targets the one being edited.
            Api.getShopServiceIml().addBeComment(netImages, menuDesc, workShowId,
                    new ProgressSubscriber<CommonBean>(ShopEnvironmentActivity.this, new SubscriberOnNextListener<CommonBean>() {
                        @Override
                        public void onNext(CommonBean commonBean) {
                            ShopEnvironmentActivity.this.showMsg("保存成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }));
        }
    }

    private void submitPersonShow(List<String> strings) {
        String netImages = shopPicAdapter.appendUrl(strings);
        Api.getShopServiceIml().addPersonImg(netImages, new ProgressSubscriber<CommonBean>(ShopEnvironmentActivity.this, new SubscriberOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                // Posts an event with code 1001 on the default EventBus before closing.
                EventBus.getDefault().post(new MessageEvent<>(1001));
                ShopEnvironmentActivity.this.showMsg("保存成功");
                setResult(RESULT_OK);
                finish();
            }
        }));
    }

    private void submitEnvir(List<String> strings) {
        String netImages = shopPicAdapter.appendUrl(strings);
        // Saves under leaderId, which init took from the extra or from the logged-in leader.
        Api.getShopServiceIml().updateShopEnvImg(leaderId, netImages, new ProgressSubscriber<CommonBean>(ShopEnvironmentActivity.this, new SubscriberOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                setResult(RESULT_OK);
                ShopEnvironmentActivity.this.showMsg("保存成功");
                finish();
            }
        }));
    }
}
