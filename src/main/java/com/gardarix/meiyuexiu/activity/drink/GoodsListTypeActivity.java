/*
 * Lists the shop's goods categories and lets the user toggle a delete mode, remove a category, add
 * one, or open one for editing. When started with the select flag, a tap on a row instead returns
 * that category to the caller and closes the screen. One list instance is shared by the adapter
 * and the drag helper, so every load and delete changes it in place rather than replacing it. The
 * header text, the add button and each row's body and delete views all report to onClick. Any
 * RESULT_OK from an activity started here reloads the list.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.adapter.GoodsListTypeAdapter;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.GoodsListBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.utils.MyItemTouchHelper;
import com.gardarix.meiyuexiu.view.GridItemDivider;
import com.gardarix.meiyuexiu.view.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 */

public class GoodsListTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key. When true, the header action and the add button are hidden, and a row tap
     * returns the category instead of opening the editor.
     */
    public static final String IS_SELECT = "isSelect";
    /**
     * Result extra key under which the tapped GoodsListBean.Result is returned in select mode.
     */
    public static final String SELECTED_TYPE = "selectID";
    private HeadView headView;
    private RecyclerView recyclerView;
    private TextView tvAddGoods;
    private GoodsListTypeAdapter adapter;
    /**
     * Backing list held by both the adapter and MyItemTouchHelper. It must only be changed in
     * place (clear, addAll, remove), or the two would stop sharing the same data.
     */
    private List<GoodsListBean.Result> goodsListBean;
    private TextView rightText;
    /**
     * Delete-mode flag, copied into the adapter on every toggle. It starts false, so the label
     * starts as the grey "delete" action.
     */
    private boolean isEdit = false;
    private boolean isSelect;

    @Override
    protected void init() {
        headView = findViewById(R.id.headView);
        recyclerView = findViewById(R.id.recyclerView);
        tvAddGoods = findViewById(R.id.tvAddGoods);
        rightText = headView.findViewById(R.id.right_text);
        headView.setRightTextOnClick(this);
        tvAddGoods.setOnClickListener(this);
        rightText.setTextColor(getResources().getColor(R.color.color_9B9B9B));
        // Without the extra, isSelect stays false and the full management UI is shown.
        if (getIntent() != null) {
            isSelect = getIntent().getBooleanExtra(IS_SELECT, false);
        }
        if (isSelect) {
            headView.getRightText().setVisibility(View.GONE);
            tvAddGoods.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        GridItemDivider divider = new GridItemDivider.Builder(this)
                .setHorizontalSpan(R.dimen.dp_10)
                .setVerticalSpan(0)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        recyclerView.addItemDecoration(divider);
        goodsListBean = new ArrayList<>();
        adapter = new GoodsListTypeAdapter(this, goodsListBean);
        // Passing this activity as the adapter's listener is what routes row and delete taps into
        // onClick.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The helper gets the same list as the adapter, so moving a row changes the data that
        // onClick later indexes by position.
        MyItemTouchHelper helper = new MyItemTouchHelper(this, adapter, goodsListBean,
                MyItemTouchHelper.Companion.getTYPE_GOODS_TYPE());
        helper.getHelper().attachToRecyclerView(recyclerView);
    }

    @Override
    protected void loadData() {
        super.loadData();
        Api.getShopServiceIml().getAllCateById(new ProgressSubscriber<>(this,
                new SubscriberOnNextListener<GoodsListBean>() {
                    @Override
                    public void onNext(GoodsListBean bean) {
                        // Clearing and refilling the same instance keeps the adapter and the drag
                        // helper in step after a reload.
                        goodsListBean.clear();
                        goodsListBean.addAll(bean.getResult());
                        adapter.notifyDataSetChanged();
                        // An empty response shows the empty-state view in place of the list.
                        if (goodsListBean.size() == 0) {
                            showRecyclerViewForNoData(R.drawable.icon_empty_tips_order, "没有给商品分类哦~");
                        } else {
                            showRecyclerView(true);
                        }
                    }
                }
        ));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                // The label names what the next tap will do. In edit mode it goes back to grey
                // "删除"; otherwise it becomes blue "完成". The flag is flipped only after the label
                // is set.
                if (isEdit) {
                    rightText.setText("删除");
                    rightText.setTextColor(getResources().getColor(R.color.color_9B9B9B));
                } else {
                    rightText.setText("完成");
                    rightText.setTextColor(getResources().getColor(R.color.color_486EF9));
                }
                isEdit = !isEdit;
                adapter.setEdit(isEdit);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tvAddGoods:
                // The request code 911 is not checked later; any RESULT_OK reloads the list.
                startActivityForResult(GoodsAddTypeActivity.class, 911, null);
                break;
            case R.id.tvDelete:
                // The delete view's tag is read as the row index. It is captured as final so the
                // callback removes the same index it asked the server to delete.
                final int position = (int) v.getTag();
                Api.getShopServiceIml().deleteCateById(goodsListBean.get(position).getId(), new
                        ProgressSubscriber<>(this, new SubscriberOnNextListener<CommonBean>() {
                            @Override
                            public void onNext(CommonBean bean) {
                                if (bean.getResult().isSuccess()) {
                                    // On success the row is dropped locally with no reload. On
                                    // failure the server message is shown and the list is left
                                    // unchanged.
                                    goodsListBean.remove(position);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showMsg(bean.getResult().getMsg());
                                }
                            }
                        }));
                break;
            case R.id.layItem:
                // A row tap reads its index from the row's delete view tag, even when that view is
                // hidden. Each row's delete view must therefore carry an int tag.
                int position1 = (int) (v.findViewById(R.id.tvDelete)).getTag();
                if (isSelect) {
                    Intent intent = new Intent();

                    intent.putExtra(SELECTED_TYPE, goodsListBean.get(position1));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt(GoodsAddTypeActivity.ID, goodsListBean.get(position1).getId());
                    bundle.putString(GoodsAddTypeActivity.NAME, goodsListBean.get(position1).getCateName());
                    // Opens the editor prefilled with this category's id and name. Saving there
                    // returns RESULT_OK, which reloads through onActivityResult.
                    startActivityForResult(GoodsAddTypeActivity.class, 11, bundle);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so a successful add, edit or any other result refreshes the
        // whole list.
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_list_type;
    }
}
