/*
 * Lets the user pick goods for a coupon and returns the checked goods ids. It fetches goods for
 * the coupon id it was given and groups them by category. The left list shows the categories; the
 * right list shows the current category's goods. Choosing a category swaps the right adapter to
 * that group. Checked state is stored on the Result objects themselves, so selections survive
 * category switches, and the header text collects them across every category.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.adapter.GoodsSelectLeftAdapter;
import com.gardarix.meiyuexiu.adapter.GoodsSelectRightAdapter;
import com.gardarix.meiyuexiu.bean.SelectGoodsBean;
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择商品
 */

public class GoodsSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result extra key; its value is a comma-joined id string.
     */
    public static final String SELECT_IDS="selectIds";
    /**
     * Input extra. It defaults to 0 when absent.
     */
    public static final String COUPON_ID="couponId";
    HeadView headView;
    RecyclerView recyclerViewLeft,recyclerViewRight;
    GoodsSelectLeftAdapter goodsSelectLeftAdapter;
    GoodsSelectRightAdapter goodsSelectRightAdapter;
    /**
     * Keys are category ids as strings; for example, cateId 3 is stored under "3". Each value
     * holds that category's goods in response order.
     */
    Map<String,List<SelectGoodsBean.Result>> map;
    /**
     * One TagsBean per distinct category, in first-seen order. groupGoods replaces this list and
     * marks its first entry checked.
     */
    List<TagsBean> list;
    int couponId;
    @Override
    protected void init() {
        couponId=getIntent().getIntExtra(COUPON_ID,0);
        headView=(HeadView)findViewById(R.id.headView);
        recyclerViewLeft=(RecyclerView)findViewById(R.id.recyclerViewLeft);
        recyclerViewRight=(RecyclerView)findViewById(R.id.recyclerViewRight);
        headView.setRightTextOnClick(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        Api.getShopServiceIml().getRemainDetail(couponId,false, new ProgressSubscriber<SelectGoodsBean>(this,
                new SubscriberOnNextListener<SelectGoodsBean>() {
                    @Override
                    public void onNext(SelectGoodsBean bean) {
                        // A null or empty response closes the screen with a message. groupGoods
                        // and initView both read the first category, so they only run when at
                        // least one item exists.
                        if(bean==null||bean.getResult()==null||bean.getResult().size()==0){
                            finish();
                            showMsg("没有可选择的商品");
                            return;
                        }
                        map=groupGoods(bean.getResult());
                        initView();
                    }
                }));
    }
    private void initView(){
        goodsSelectLeftAdapter=new GoodsSelectLeftAdapter(this,list,this);
        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewLeft.setAdapter(goodsSelectLeftAdapter);
        // The right list starts on the first category, which groupGoods marked checked on the
        // left.
        goodsSelectRightAdapter=new GoodsSelectRightAdapter(this,map.get(""+list.get(0).getId()));
        recyclerViewRight.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRight.setAdapter(goodsSelectRightAdapter);
    }
    /**
     * Example: items with cateIds 3, 5, 3 give the map {"3": [first, third], "5": [second]} and
     * the category list [3, 5].
     */
    private Map<String,List<SelectGoodsBean.Result>> groupGoods(List<SelectGoodsBean.Result> list){
        Map<String,List<SelectGoodsBean.Result>> map=new HashMap<>();
        this.list=new ArrayList<>();
        // A null input returns an empty map and leaves the category list empty, before any
        // category is marked checked.
        if(list==null){
            return map;
        }
        for(int i=0;i< list.size();i++){
            SelectGoodsBean.Result result=list.get(i);
            if(!map.containsKey(result.getCateId()+"")){
                this.list.add(new TagsBean(result.getCateName()+"",false,result.getCateId()));
                List<SelectGoodsBean.Result> resultList=new ArrayList<>();
                map.put(result.getCateId()+"",resultList);
            }
            map.get(result.getCateId()+"").add(result);
        }
        // Only reached with at least one item, so index 0 exists.
        this.list.get(0).setChecked(true);
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.itemLeft:
                // The left item's tag is the category id, turned into the same string key as in
                // groupGoods. A fresh adapter is built on each tap; selections persist because
                // they live on the Result objects.
                int id=(int)v.getTag();
                goodsSelectRightAdapter=new GoodsSelectRightAdapter(this,map.get(id+""));
                recyclerViewRight.setAdapter(goodsSelectRightAdapter);
                break;
            case R.id.right_text:
                String ids=getSelectedGoodsIds();
                if(TextUtils.isEmpty(ids)){
                    showMsg("请选择商品");
                    return;
                }
                // The starting intent is reused, so the couponId extra goes back to the caller
                // together with the ids.
                Intent intent=getIntent();
                intent.putExtra(SELECT_IDS,ids);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }
    /**
     * Joins checked goods ids across all categories with commas, e.g. "12,40,7". Order follows
     * HashMap iteration, not display order, and the result is an empty string when nothing is
     * checked, or when the goods have not loaded.
     */
    private String getSelectedGoodsIds(){
        if(map==null)return "";
        Iterator<List<SelectGoodsBean.Result>> iterator= map.values().iterator();
        String ids="";
        while(iterator.hasNext()){
            List<SelectGoodsBean.Result> list=iterator.next();
            for(SelectGoodsBean.Result result:list){
                if(result.isChecked()){
                    if(!TextUtils.isEmpty(ids)){
                        ids+=",";
                    }
                    ids+=result.getId();
                }
            }
        }
        return ids;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_select;
    }
}
