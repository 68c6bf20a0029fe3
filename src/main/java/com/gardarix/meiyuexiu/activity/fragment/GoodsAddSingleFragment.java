/*
 * Form section for one goods item, with a numeric price field, a category row that opens a picker
 * activity and a horizontal row of three checkable tags. init binds and configures the views and
 * builds the tag list. initUpdateDefaultData can then prefill them from an existing item, and
 * checkAndInitData validates the input and copies it into a request bean. The chosen category is
 * held in selectType, set either by the prefill or by the picker result.
 */
package com.gardarix.meiyuexiu.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseFragment;
import com.gardarix.meiyuexiu.activity.drink.GoodsListTypeActivity;
import com.gardarix.meiyuexiu.adapter.TagAdapter;
import com.gardarix.meiyuexiu.bean.GoodsListBean;
import com.gardarix.meiyuexiu.bean.GoodsManagerListBean;
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean;
import com.gardarix.meiyuexiu.bean.netrequestbean.AddOrUpdateDetailBean;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;

import java.util.ArrayList;
import java.util.List;

public class GoodsAddSingleFragment extends BaseFragment implements View.OnClickListener {
    CommonOptionEdit layGoodsPrice;
    CommonOptionEdit layGoodsType;
    CommonOptionEdit layGoodsTag;
    RecyclerView recyclerViewTag;

    TagAdapter tagAdapter;

    /**
     * Null until a category is prefilled or picked; checkAndInitData refuses to continue while it
     * is null.
     */
    GoodsListBean.Result selectType;
    /**
     * The same list instance is handed to TagAdapter, so an entry's checked flag is both what the
     * adapter shows and what checkAndInitData reads.
     */
    List<TagsBean> tags;

    @Override
    protected void init() {
        layGoodsPrice = findViewById(R.id.layGoodsPrice);
        layGoodsType = findViewById(R.id.layGoodsType);
        layGoodsTag = findViewById(R.id.layGoodsTag);
        recyclerViewTag = findViewById(R.id.recyclerViewTag);

        layGoodsPrice.initData("售价", "请填写", null, 0, false);
        layGoodsPrice.setRightText("元");
        layGoodsPrice.setInputDouble();

        layGoodsType.initData("商品分类", null, "选择商品分类", R.drawable.icon_click_tag, false);
        layGoodsType.setClickModel(true);
        layGoodsType.setOnClickListener(this);

        layGoodsTag.initData("商品标签 (可选)", null, null, R.drawable.icon_click_tag, false);
        layGoodsTag.setClickModel(true);

        recyclerViewTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        tags = new ArrayList<>();
        // The goodsType array must hold at least three entries, since indexes 0 to 2 are read
        // directly.
        String[] goodsTypes = getResources().getStringArray(R.array.goodsType);
        tags.add(new TagsBean(goodsTypes[0], false));
        tags.add(new TagsBean(goodsTypes[1], false));
        tags.add(new TagsBean(goodsTypes[2], false));
        tagAdapter = new TagAdapter(getContext(), tags);
        recyclerViewTag.setAdapter(tagAdapter);
    }

    /**
     * Must run after init, because it writes into the bound views and the tags list. Only id and
     * name are copied into selectType, which is all checkAndInitData and the type row read. Stored
     * tag names are matched exactly: a stored "A,C" checks the tags named A and C, and names not
     * among the three are ignored.
     */
    public void initUpdateDefaultData(GoodsManagerListBean.Item item) {
        layGoodsPrice.getEditText().setText(item.getPrice() + "");
        selectType = new GoodsListBean.Result();
        selectType.setId(item.getCateId());
        selectType.setCateName(item.getCateName());
        layGoodsType.setRightText(item.getCateName());
        if (!TextUtils.isEmpty(item.getTag())) {
            String[] splitTags = item.getTag().split(",");
            for (int i = 0; i < splitTags.length; i++) {
                for (int j = 0; j < tags.size(); j++) {
                    if (splitTags[i].equals(tags.get(j).getName())) {
                        tags.get(j).setChecked(true);
                    }
                }
            }
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a message and returns false, leaving the bean unchanged, when the price is empty or no
     * category is chosen.
     */
    public boolean checkAndInitData(AddOrUpdateDetailBean addOrUpdateDetailBean) {
        String price = layGoodsPrice.getEditStr();
        if (TextUtils.isEmpty(price)) {
            showMsg("请填写售价");
            return false;
        }

        if (selectType == null) {
            showMsg("请选择商品分类");
            return false;
        }

        // Joins checked tag names with commas in list order, adding the separator only before the
        // second and later names; with tags 0 and 2 checked this gives "name0,name2".
        String tagStr = "";
        for (int i = 0; i < tags.size(); i++) {
            TagsBean tagsBean = tags.get(i);
            if (tagsBean.isChecked()) {
                if (!TextUtils.isEmpty(tagStr)) {
                    tagStr += ",";

                }
                tagStr += tagsBean.getName();
            }
        }

        addOrUpdateDetailBean.setPrice(Double.parseDouble(price));
        addOrUpdateDetailBean.setCateId(selectType.getId());
        // With nothing checked, the bean's tag keeps whatever value it already had.
        if (!TextUtils.isEmpty(tagStr)) {
            addOrUpdateDetailBean.setTag(tagStr);
        }
        return true;

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_goods_add_single;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layGoodsType) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSelect", true);
            // Request code 888 is matched in onActivityResult; isSelect opens the list screen as a
            // picker.
            startActivityForResult(GoodsListTypeActivity.class, 888, bundle);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the chosen category as a Serializable extra under "selectID".
        if (resultCode == Activity.RESULT_OK && requestCode == 888) {
            selectType = (GoodsListBean.Result) data.getSerializableExtra("selectID");
            layGoodsType.setRightText(selectType.getCateName());
        }
    }
}
