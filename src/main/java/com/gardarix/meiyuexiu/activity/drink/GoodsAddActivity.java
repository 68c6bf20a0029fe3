/*
 * Screen that creates a product, or edits one passed in, with images, a name, a description and a
 * single-spec or multi-spec fragment sharing one container. init wires the views, adds both
 * fragments and shows the single one, and sets up the horizontal image strip. In edit mode it also
 * pre-fills the fields and image URLs, prefixed with AppConfig.QINIU_HOST. Saving runs checkTop,
 * then the visible fragment's checkAndInitData, then the upload of new images through
 * ImageUpdateHepler, and finally submit. mImageList is shared by the adapter, the album picker
 * result and the image viewer result.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.ImageScanActivity;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.activity.base.BaseFragment;
import com.gardarix.meiyuexiu.activity.fragment.GoodsAddManyFragment;
import com.gardarix.meiyuexiu.activity.fragment.GoodsAddSingleFragment;
import com.gardarix.meiyuexiu.adapter.ShopPicAdapter;
import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.GoodsManagerListBean;
import com.gardarix.meiyuexiu.bean.IntegerBean;
import com.gardarix.meiyuexiu.bean.netrequestbean.AddOrUpdateDetailBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.utils.qiniu_image.ImageUpdateHepler;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.gardarix.meiyuexiu.view.HeadView;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加商品-新增-修改
 */
public class GoodsAddActivity extends BaseActivity implements View.OnClickListener {
    public static final String IS_EDIT = "isEdit";
    public static final String UPDATE_BEAN = "updateBean";
    private HeadView headView;
    private RecyclerView recyclerView;
    // 添加图片
    private TextView tvAddGoods;
    // 商品名称
    private CommonOptionEdit layGoodsName;
    // 已输入内容数量
    private TextView tvCount;
    /**
     * The description counter counts down from this length.
     */
    final int MAX_DES_SIZE = 100;
    // 商品描述
    private EditText editDescribe;
    // 单规格
    private TextView btnSingle;
    // 多规格
    private TextView btnMany;
    // 保存草稿
    private TextView btnDraft;
    // 立即上架
    private TextView btnUpper;

    private ArrayList<String> mImageList;
    private ShopPicAdapter shopPicAdapter;
    private GoodsAddSingleFragment goodsAddSingleFragment;
    private GoodsAddManyFragment goodsAddManyFragment;
    /**
     * Tracks which spec fragment is visible. clickTag keeps it in step with the tab colours, and
     * saving reads it to choose which fragment validates and fills the bean.
     */
    private boolean isSingleCurrent=true;

    /**
     * checkTop rebuilds this on every save press, so values from an earlier failed attempt don't
     * carry over.
     */
    private AddOrUpdateDetailBean addOrUpdateDetailBean;
    private boolean isEdit =false;
    private GoodsManagerListBean.Item updateBean;
    @Override
    protected void init() {
        headView = (HeadView) findViewById(R.id.headView);
        tvAddGoods = (TextView) findViewById(R.id.tvAddGoods);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layGoodsName = (CommonOptionEdit) findViewById(R.id.layGoodsName);
        tvCount = (TextView) findViewById(R.id.tvCount);
        editDescribe = (EditText) findViewById(R.id.editDescribe);
        btnSingle = (TextView) findViewById(R.id.btnSingle);
        btnMany = (TextView) findViewById(R.id.btnMany);
        btnDraft = (TextView) findViewById(R.id.btnDraft);
        btnUpper = (TextView) findViewById(R.id.btnUpper);
        layGoodsName.initData("商品名称","填写商品名称",null,0,true);

        tvAddGoods.setOnClickListener(this);
        btnSingle.setOnClickListener(this);
        btnMany.setOnClickListener(this);
        btnDraft.setOnClickListener(this);
        btnUpper.setOnClickListener(this);


        addFragment();
        // isSingleCurrent already starts true, so clickTag(true) would return early; this direct
        // call is what hides the multi-spec fragment at start.
        changeFragment(true);

        mImageList=new ArrayList<>();
        shopPicAdapter = new ShopPicAdapter(this,mImageList,true);
        shopPicAdapter.setAddListener(view -> addStoreImage());
        // The activity is also the adapter's click listener. Image taps reach onClick as
        // R.id.container, with the tapped index as the view's tag.
        shopPicAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(shopPicAdapter);
        // The list is still empty here, so the strip is hidden and the standalone add button
        // shows.
        setCheckImage();

        editDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters are left out of 100, counting the trimmed text: "  abc
                // " gives 97.
                tvCount.setText(MAX_DES_SIZE-s.toString().trim().length()+"");
            }
        });
        isEdit=getIntent().getBooleanExtra(IS_EDIT,false);

        updateBean=(GoodsManagerListBean.Item)getIntent().getSerializableExtra(UPDATE_BEAN);
        // Edit mode needs both the flag and the bean; a flag without a bean falls to the else
        // branch and runs as a new product.
        if (isEdit&&updateBean!=null){
            initUpdateDefaultData();

            if (!TextUtils.isEmpty(updateBean.getImgUrl()))
                mImageList.add(AppConfig.QINIU_HOST +updateBean.getImgUrl());
            if (!TextUtils.isEmpty(updateBean.getOtherImgUrl())){
                // OtherImgUrl holds the extra image paths joined by commas, so "a.jpg,b.jpg" adds
                // two entries after the main image.
                String[] temp=updateBean.getOtherImgUrl().split(",");
                for (int i=0;i<temp.length;i++){
                    mImageList.add(AppConfig.QINIU_HOST+temp[i]);
                }
            }
            setCheckImage();
            shopPicAdapter.notifyDataSetChanged();
        }else {
            isEdit=false;
        }
        headView.setCenterText(isEdit?"修改商品":"添加商品");
    }

    /**
     * 初始化修改的默认数据
     */
    private void initUpdateDefaultData() {
        layGoodsName.getEditText().setText(updateBean.getName());
        editDescribe.setText(updateBean.getDescription());
        // A product with a non-empty SKU list switches to the multi-spec tab before its data is
        // filled.
        if (updateBean.getShopSkuList()!=null&&updateBean.getShopSkuList().size()>0){
            clickTag(false);
        }
        // The 20 ms delay gives the fragment transactions committed in init time to run before the
        // fragments are filled. The same SKU test as above picks the fragment.
        layGoodsName.postDelayed(() -> {
            //延时填充fragment的默认数据
            if (updateBean.getShopSkuList()!=null&&updateBean.getShopSkuList().size()>0){
                goodsAddManyFragment.initUpdateDefaultData(updateBean);
            }else {
                goodsAddSingleFragment.initUpdateDefaultData(updateBean);
            }
        },20);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_add;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tvAddGoods:
                addStoreImage();
                break;
            case R.id.btnSingle:
                clickTag(true);
                break;
            case R.id.btnMany:
                clickTag(false);
                break;
            case R.id.container:
                Bundle bundle = new Bundle();
                bundle.putSerializable(ImageScanActivity.Companion.getIMAGE_LIST(), mImageList);
                bundle.putInt(ImageScanActivity.Companion.getCURRENT_ITEM(), (int) v.getTag());
                startActivityForResult(ImageScanActivity.class, 100, bundle);
                break;

            case R.id.btnDraft:
            case R.id.btnUpper:
                // Both buttons share this path; only detailType differs, 10 for a draft and 1 for
                // a listed product.
                if (!checkTop()) return;
                addOrUpdateDetailBean.setLeaderId(MyApplication.getLeaderId());
                addOrUpdateDetailBean.setShopDetialType(1);
                addOrUpdateDetailBean.setDetailType(v.getId()==R.id.btnDraft?10:1);//10草稿箱,1商品
                if (isSingleCurrent){
                    if (!goodsAddSingleFragment.checkAndInitData(addOrUpdateDetailBean)){
                        return;
                    }
                }else {
                    if (!goodsAddManyFragment.checkAndInitData(addOrUpdateDetailBean)){
                        return;
                    }
                }
                // The image check runs after the fragment check, so fragment errors are shown
                // first.
                if(mImageList==null||mImageList.size()==0){
                    showMsg("请选择图片");
                    return;
                }
                ImageUpdateHepler imageUpdateHepler = new ImageUpdateHepler();
                if (isEdit){
                    // In edit mode, getNetOrNative(false) is treated as the images that still need
                    // uploading; an empty result means only already-uploaded paths remain.
                    ArrayList<String> imageList=shopPicAdapter.getNetOrNative(false);
                    if (imageList.size()==0){//未修改图片
                        // The first image becomes the main image and the rest are joined into
                        // OtherImgUrl. The host is stripped so the request carries the same
                        // relative paths the item came with.
                        addOrUpdateDetailBean.setImgUrl(mImageList.get(0).replace(AppConfig.QINIU_HOST,""));
                        if (mImageList.size()>1){
                            addOrUpdateDetailBean.setOtherImgUrl(shopPicAdapter.appendUrl(mImageList.subList(1, mImageList.size())));
                        }
                        dismissProgress();
                        submit();
                        return;
                    }else {//有图片
                        imageUpdateHepler.updateQiNiuImage(GoodsAddActivity.this, imageList);
                    }

                }else {
                    // For a new product every image in the list is uploaded.
                    imageUpdateHepler.updateQiNiuImage(GoodsAddActivity.this, mImageList);
                }
                showProgress(null);
                imageUpdateHepler.setSuccessListener(qiNiuBeans -> {
                    dismissProgress();
                    // The kept paths from getNetOrNative(true) come first and the upload hashes
                    // follow. For example, one kept path x plus uploads h1 and h2 gives main image
                    // x and others built from h1 and h2.
                    List<String> addList=shopPicAdapter.getNetOrNative(true);
                    List<String> temp=new ArrayList<>();
                    for (int i=0;i<qiNiuBeans.size();i++){
                        temp.add(qiNiuBeans.get(i).getHash());
                    }
                    addList.addAll(temp);
                    addOrUpdateDetailBean.setImgUrl(addList.get(0));
                    addOrUpdateDetailBean.setOtherImgUrl(shopPicAdapter.appendUrl(addList.subList(1, addList.size())));
                    submit();
                });
                // On failure only the progress is dismissed. Pressing save again rebuilds the bean
                // through checkTop.
                imageUpdateHepler.setFailureListener(() -> {
                    dismissProgress();
                });

                break;

        }
    }

    /**
     * 检查并初始化头部文字
     * @return
     */
    private boolean checkTop() {
        addOrUpdateDetailBean =new AddOrUpdateDetailBean();
        String name=layGoodsName.getEditStr();
        if (TextUtils.isEmpty(name)){
            showMsg("请填写商品名称");
            return false;
        }
        String des=editDescribe.getText().toString()
                .trim();
        if (TextUtils.isEmpty(des)){
            showMsg("请填写商品描述");
            return false;
        }
        addOrUpdateDetailBean.setName(name);
        addOrUpdateDetailBean.setDescription(des);
        return true;
    }

    private void submit() {
        if (isEdit){
            // Only edit mode puts the item's id on the request; a new product goes out without
            // one.
            addOrUpdateDetailBean.setId(updateBean.getId());
        }
        Api.getShopServiceIml()
                .addOrUpdateDetail(addOrUpdateDetailBean,new ProgressSubscriber<IntegerBean>(GoodsAddActivity.this, new SubscriberOnNextListener<IntegerBean>() {
                    @Override
                    public void onNext(IntegerBean result) {
                    // Only a positive result closes the screen with RESULT_OK.
                    if (result.getResult()>0){
                        showMsg(isEdit?"商品修改成功":"商品添加成功");
                        setResult(RESULT_OK);
                        GoodsAddActivity.this.finish();
                    }

                    }
                }));


    }

    /**
     * 添加商品照片
     */
    private void addStoreImage() {
        Album.album(this)
                .title("选择照片")
                .selectCount(10-mImageList.size())
                .columnCount(3)
                .camera(true)
                .start(888);
    }

    private void clickTag(boolean isSingle){
        // Pressing the tab that is already active returns at once, so colours and fragment
        // transactions are not redone.
        if (isSingleCurrent&&isSingle||!isSingleCurrent&&!isSingle){
            return;
        }
        btnSingle.setTextColor(getResources().getColor(isSingle?R.color.white:R.color.color_9B9B9B));
        btnMany.setTextColor(getResources().getColor(isSingle?R.color.color_9B9B9B:R.color.white));

        btnSingle.setBackgroundColor(isSingle?getResources().getColor(R.color.color_486EF9):getResources().getColor(android.R.color.transparent));
        btnMany.setBackgroundColor(isSingle?getResources().getColor(android.R.color.transparent):getResources().getColor(R.color.color_486EF9));
        isSingleCurrent=isSingle;
        changeFragment(isSingleCurrent);

    }

    /**
     * 加载fragment
     */
    private void addFragment(){
        if (goodsAddSingleFragment==null){
            goodsAddSingleFragment=new GoodsAddSingleFragment();
        }
        if (goodsAddManyFragment==null){
            goodsAddManyFragment=new GoodsAddManyFragment();
        }
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        // Both fragments are added to the same container only once. Switching tabs later just
        // hides and shows them, so each keeps its entered data.
        transaction.add(R.id.layContainer,goodsAddManyFragment);
        transaction.add(R.id.layContainer,goodsAddSingleFragment);
        transaction.commit();
    }
    private void changeFragment(boolean isSingle) {
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        BaseFragment showFragment=isSingle?goodsAddSingleFragment:goodsAddManyFragment;
        BaseFragment hideFragment=isSingle?goodsAddManyFragment:goodsAddSingleFragment;
        transaction.hide(hideFragment);
        transaction.show(showFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, and any other request code, leave the list as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 888:
                    ArrayList<String> tempList = Album.parseResult(data);
                    // Picked paths are appended after the existing ones.
                    mImageList.addAll(tempList);
                    setCheckImage();

                    shopPicAdapter.notifyDataSetChanged();
                    break;
                case 100: // 图片查看回调
                    // The viewer returns the whole list, and it replaces the current one, so
                    // removals made there take effect here.
                    mImageList.clear();
                    mImageList.addAll((ArrayList<String>) data.getSerializableExtra(ImageScanActivity.Companion.getIMAGE_LIST()));
                    setCheckImage();
                    shopPicAdapter.notifyDataSetChanged();
                    break;

            }
        }
    }

    private void setCheckImage() {
        // The strip and the add button are never shown together: with images the strip shows, and
        // without them the standalone add button does.
        recyclerView.setVisibility(mImageList.size()>0?View.VISIBLE:View.GONE);
        tvAddGoods.setVisibility(mImageList.size()>0?View.GONE:View.VISIBLE);
    }
}
