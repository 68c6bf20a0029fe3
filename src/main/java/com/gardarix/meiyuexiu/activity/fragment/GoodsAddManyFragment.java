/*
 * Edits a product that has several specifications: a base price, a category, optional tags taken
 * from the first three entries of a string array, and a column of GoodsAddManyItem rows, one per
 * specification. The items list and layContainer hold the same rows in the same order, and each
 * row's index is its position plus one. init starts with one blank row. initUpdateDefaultData
 * fills the form from an existing product, and the one-click button appends four preset
 * specifications at most once. checkAndInitData validates everything and writes the price,
 * category id, tags and a JSON list of specifications into the caller's request bean.
 */
package com.gardarix.meiyuexiu.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseFragment;
import com.gardarix.meiyuexiu.activity.drink.GoodsListTypeActivity;
import com.gardarix.meiyuexiu.adapter.TagAdapter;
import com.gardarix.meiyuexiu.bean.GoodsListBean;
import com.gardarix.meiyuexiu.bean.GoodsManagerListBean;
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean;
import com.gardarix.meiyuexiu.bean.netrequestbean.AddOrUpdateDetailBean;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.gardarix.meiyuexiu.view.GoodsAddManyItem;

import java.util.ArrayList;
import java.util.List;

public class GoodsAddManyFragment extends BaseFragment implements View.OnClickListener, GoodsAddManyItem.CallBack {
    /**
     * addAnItem enforces this cap only when asked to show its message, so rows added by the
     * one-click button or from defaults can go past it. checkAndInitData catches that when the
     * form is submitted.
     */
    private static final int MAX_COUNT = 5;
    List<GoodsAddManyItem> items;
    LinearLayout layContainer;
    CommonOptionEdit layGoodsPrice, layGoodsType, layGoodsTag;
    View btnAdd;
    RecyclerView recyclerViewTag;
    List<TagsBean> tags;
    TagAdapter tagAdapter;
    TextView btnOneAdd;
    GoodsListBean.Result selectType;
    /**
     * Once set, the one-click button does nothing for the rest of this fragment's life.
     */
    boolean clickedOneAdd = false;//是否点过一键添加

    @Override
    public int getLayoutID() {
        return R.layout.fragment_goods_add_many;
    }

    @Override
    protected void init() {
        layContainer = (LinearLayout) findViewById(R.id.layContainer);
        btnAdd = findViewById(R.id.btnAdd);
        layGoodsPrice = (CommonOptionEdit) findViewById(R.id.layGoodsPrice);
        layGoodsType = (CommonOptionEdit) findViewById(R.id.layGoodsType);
        layGoodsTag = (CommonOptionEdit) findViewById(R.id.layGoodsTag);
        recyclerViewTag = (RecyclerView) findViewById(R.id.recyclerViewTag);
        btnOneAdd = (TextView) findViewById(R.id.btnOneAdd);
        layGoodsType.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnOneAdd.setOnClickListener(this);
        layGoodsPrice.initData("基础价", "请填写", null, 0, false);
        layGoodsPrice.setInputDouble();
        layGoodsPrice.setRightText("元");
        layGoodsType.initData("商品分类", null, "选择商品分类", R.drawable.icon_click_tag, false);
        layGoodsType.setClickModel(true);
        layGoodsTag.initData("商品标签 (可选)", null, null, R.drawable.icon_click_tag, false);
        layGoodsTag.setClickModel(true);
        items = new ArrayList<>();
        // The form always opens with one blank specification row.
        addAnItem(false);
        recyclerViewTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tags = new ArrayList<>();
        // Only the first three strings of the array become tags, and all of them start unchecked.
        String[] strings = getResources().getStringArray(R.array.goodsType);
        tags.add(new TagsBean(strings[0], false));
        tags.add(new TagsBean(strings[1], false));
        tags.add(new TagsBean(strings[2], false));
        tagAdapter = new TagAdapter(getContext(), tags);
        recyclerViewTag.setAdapter(tagAdapter);
    }

    /**
     * 带有默认的多个商品需要用到的操作
     */
    public void initUpdateDefaultData(GoodsManagerListBean.Item bean) {
        layGoodsPrice.getEditText().setText(bean.getPrice() + "");
        // Builds a minimal category holding just the id and name, so checkAndInitData passes
        // without opening the category picker again.
        selectType = new GoodsListBean.Result();
        selectType.setId(bean.getCateId());
        selectType.setCateName(bean.getCateName());
        layGoodsType.setRightText(bean.getCateName());
        //配置默认标签
        if (!TextUtils.isEmpty(bean.getTag())) {
            String[] tagList = bean.getTag().split(",");
            for (int i = 0; i < tagList.length; i++) {
                String tagItem = tagList[i];
                for (int k = 0; k < tags.size(); k++) {
                    if (tagItem.equals(tags.get(k).getName())) {
                        tags.get(k).setChecked(true);
                    }
                }
            }
            tagAdapter.notifyDataSetChanged();
        }
        //有多少个sku,就有多少个view
        for (int i = 0; i < bean.getShopSkuList().size(); i++) {
            addDefaultItem(i, bean.getShopSkuList().get(i));
        }
    }

    private void addDefaultItem(int index, GoodsManagerListBean.LeaderShopSkuDto leaderShopSkuDto) {
        // This only works because indexes arrive in order from 0, so at most one row is missing on
        // each call.
        if (index >= items.size()) {
            addAnItem(false);
        }
        GoodsAddManyItem addManyItem = items.get(index);
        List<AddOrUpdateDetailBean.ItemSon> itemSons = new ArrayList<>();
        for (int k = 0; k < leaderShopSkuDto.getSkuItemList().size(); k++) {
            itemSons.add(new AddOrUpdateDetailBean.ItemSon(leaderShopSkuDto.getSkuItemList().get(k).getSkuItemName(), leaderShopSkuDto.getSkuItemList().get(k).getPrice() + ""));
        }
        addManyItem.initDefaultValue(leaderShopSkuDto.getSkuName(), itemSons);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layGoodsType:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSelect", true);
                // Request code 999 is the one onActivityResult checks before it reads "selectID".
                startActivityForResult(GoodsListTypeActivity.class, 999, bundle);
                break;
            case R.id.btnAdd:
                addAnItem(true);
                break;
            case R.id.btnOneAdd:
                // The flag is set only after the preset rows are added.
                if (clickedOneAdd) {
                    return;
                }
                oneAddAction();
                clickedOneAdd = true;
                break;
        }
    }

    /**
     * 一键添加相关操作
     */
    private void oneAddAction() {
        //判定是否有未填的规格(删除)
        if (items.size() - 1 >= 0) {
            GoodsAddManyItem item = items.get(items.size() - 1);
            String specName = item.getEnterItemData().getSkuName();
            if (TextUtils.isEmpty(specName)) {
                removeAllItems(items.get(items.size() - 1));
            }
        }
        //添加4个规格
        for (int i = 0; i < 4; i++) {
            GoodsAddManyItem item = addAnItem(false);
            List<AddOrUpdateDetailBean.ItemSon> itemSons = new ArrayList<>();
            String specName = "";
            switch (i) {
                case 0:
                    // Every preset option is added with price "0".
                    specName = "大小";
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("小杯", "0"));
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("中杯", "0"));
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("大杯", "0"));
                    break;
                case 1:
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("正常糖", "0"));
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("少糖", "0"));
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("半糖", "0"));
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("微糖", "0"));
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("无糖", "0"));
                    specName = "糖度";
                    break;
                case 2:
                    specName = "温度";
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("正常冰", "0"));
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("少冰", "0"));
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("去冰", "0"));
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("常温", "0"));
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("热", "0"));
                    break;
                case 3:
                    specName = "加奶";
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("牛奶", "0"));
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("椰奶", "0"));
                    itemSons.add(new AddOrUpdateDetailBean.ItemSon("不加", "0"));
                    break;
            }
            item.initDefaultValue(specName, itemSons);
        }
    }

    public boolean checkAndInitData(AddOrUpdateDetailBean requestBean) {
        String price = layGoodsPrice.getEditStr();
        if (TextUtils.isEmpty(price)) {
            showMsg("请填写基础价");
            return false;
        }
        // This check is needed because the one-click and default paths add rows without any limit.
        if (items.size() > MAX_COUNT) {
            showMsg("最多只能添加5种规格");
            return false;
        }
        List<AddOrUpdateDetailBean.Item> itemList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            AddOrUpdateDetailBean.Item enterData = items.get(i).getEnterItemData();
            // The first row that fails isEffective stops the whole check, and nothing is written
            // to requestBean.
            if (!enterData.isEffective()) {
                showMsg("请检查规格输入");
                return false;
            }
            itemList.add(enterData);
        }
        if (selectType == null) {
            showMsg("请填写商品分类");
            return false;
        }
        String targetTag = "";
        // Checked tag names are joined with commas in list order, so checking the first and third
        // tags gives "first,third".
        for (int i = 0; i < tags.size(); i++) {
            TagsBean tagsBean = tags.get(i);
            if (tagsBean.isChecked()) {
                if (!TextUtils.isEmpty(targetTag)) {
                    targetTag += ",";
                }
                targetTag += tagsBean.getName();
            }
        }

        requestBean.setPrice(Double.parseDouble(price));
        // Each row's entry is serialized with Gson and sent as one JSON string.
        requestBean.setSkuList(new Gson().toJson(itemList));
        requestBean.setCateId(selectType.getId());
        // With no tag checked, setTag is skipped, so whatever tag the bean already holds is left
        // unchanged.
        if (!TextUtils.isEmpty(targetTag)) {
            requestBean.setTag(targetTag);
        }
        return true;
    }

    /**
     * 动态加载一个
     */
    private GoodsAddManyItem addAnItem(boolean shouldShowTost) {
        // Only the path that shows the message can return null. Calls with false always add and
        // return a row.
        if (shouldShowTost && items.size() >= MAX_COUNT) {
            showMsg("最多只能添加5种规格");
            return null;
        }
        GoodsAddManyItem item = new GoodsAddManyItem(getContext());
        item.setCallBack(this);
        // The index is one-based and equals the row's position in the list after it is added.
        item.setIndex(items.size() + 1);
        items.add(item);
        layContainer.addView(item);
        return item;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            // "selectID" carries the whole category object, and its name is shown on the row.
            selectType = (GoodsListBean.Result) data.getSerializableExtra("selectID");
            layGoodsType.setRightText(selectType.getCateName());
        }
    }

    //删除
    @Override
    public void removeAllItems(GoodsAddManyItem item) {
        // The remaining rows are renumbered so their indexes stay consecutive. For example,
        // removing row 2 of 3 makes the old row 3 become row 2.
        items.remove(item);
        layContainer.removeView(item);
        for (int i = 0; i < items.size(); i++) {
            GoodsAddManyItem lastItem = items.get(i);
            lastItem.setIndex(i + 1);
        }
    }
}
