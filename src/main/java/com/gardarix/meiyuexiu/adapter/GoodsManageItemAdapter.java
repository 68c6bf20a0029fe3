/*
 * Renders one category's goods as rows with image, name, price and four action areas. All four
 * areas get the same listener and the row's Item as tag, so one listener serves every action and
 * finds the item from the view. type sets the label of the on/off action: "下架" for 1, "上架" for any
 * other value. The items list is read as given on each bind, so changes made to it elsewhere show
 * once rows are rebound.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.GoodsManagerListBean;
import com.gardarix.meiyuexiu.utils.CommonUtil;

import java.util.List;

public class GoodsManageItemAdapter extends RecyclerView.Adapter<GoodsManageItemAdapter.GoodsManageViewHolder> {
    Context context;
    List<GoodsManagerListBean.Item> items;
    View.OnClickListener listener;
    int type;
    public GoodsManageItemAdapter(Context context, List<GoodsManagerListBean.Item> items, View.OnClickListener listener, int type) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public GoodsManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodsmanage2, parent, false);
        return new GoodsManageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsManageViewHolder holder, int position) {
        GoodsManagerListBean.Item item = items.get(position);
        CommonUtil.Companion.showQiNiuImg(context,holder.img_goods, item.getImgUrl());
        holder.tv_name.setText(item.getName());
        // The price is joined as text, so a price of 25 shows as "售价 ¥25".
        holder.tv_price.setText("售价 ¥" + item.getPrice());
        // For type 1 the action reads "下架", for every other type "上架".
        holder.tvOnOff.setText(type == 1?"下架":"上架");
        // All four areas share one listener; only the tapped view itself tells which action was
        // chosen.
        holder.layOne.setOnClickListener(listener);
        holder.layTwo.setOnClickListener(listener);
        holder.layThree.setOnClickListener(listener);
        holder.layFour.setOnClickListener(listener);
        // Each area's tag is the same Item, so the listener gets the goods object whichever area
        // was tapped.
        holder.layOne.setTag(item);
        holder.layTwo.setTag(item);
        holder.layThree.setTag(item);
        holder.layFour.setTag(item);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items==null?0:items.size();
    }

    class  GoodsManageViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_goods;
        private ImageView imgSellEnd;//已售罄
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_sold;
        private TextView goods_discount;
        private TextView goods_special;
        private TextView goods_reduction;
        private LinearLayout layOne,layTwo,layThree,layFour;
        private TextView tvOnOff;
        public GoodsManageViewHolder(View itemView) {
            super(itemView);
            img_goods = (ImageView) itemView.findViewById(R.id.img_goods);
            imgSellEnd = (ImageView) itemView.findViewById(R.id.imgSellEnd);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_sold = (TextView) itemView.findViewById(R.id.tv_sold);
            goods_discount = itemView.findViewById(R.id.goods_discount);
            goods_reduction = itemView.findViewById(R.id.goods_reduction);
            goods_special = itemView.findViewById(R.id.goods_special);
            tvOnOff = itemView.findViewById(R.id.tvOnOff);
            layOne = itemView.findViewById(R.id.layOne);
            layTwo = itemView.findViewById(R.id.layTwo);
            layThree = itemView.findViewById(R.id.layThree);
            layFour = itemView.findViewById(R.id.layFour);
        }
    }
}
