/*
 * Lists the SKU items of a project, one card per LeaderCutSkuItem, with original price, order
 * price and the discount between them. Description, brand and base-item rows are shown only when
 * their text is non-empty. The bound positions are always shown. Clicks and long clicks on a card
 * go to the two listeners given to the constructor, which identify the item through the card's
 * tag.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItem;
import com.gardarix.meiyuexiu.utils.CommonUtil;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;
import com.gardarix.meiyuexiu.view.PriceItemView;

/**
 * Rows are built and bound through the onCreate and onBind hooks of BaseRecyclerAdapter, which
 * also supplies the item for each position.
 */
public class ProjectBasicListAdatper extends BaseRecyclerAdapter<LeaderCutSkuItem> {
    Context context;
    View.OnClickListener listener;
    // 长按点击事件
    View.OnLongClickListener longClickListener;

    public ProjectBasicListAdatper(Context context, View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.listener = listener;
        this.longClickListener = longClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_basic_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, LeaderCutSkuItem item) {
        Holder holder = (Holder) viewHolder;
        holder.tvName.setText(item.getSkuItemName());
        // Labels the three price boxes in left, middle and right order: original, order price and
        // discount.
        holder.priceItem.setTextTag("原价","下单价","已优惠");
        holder.priceItem.etLeft.setText(DecimaStringFormat.deleteMostTwo(item.getPrice()));//原价
        // The original price and order price boxes are editable views, so they are disabled to
        // make them read-only in the list.
        holder.priceItem.etLeft.setEnabled(false);
        holder.priceItem.etMiddle.setText(DecimaStringFormat.deleteMostTwo(item.getDiscountPrice()));//下单价
        holder.priceItem.etMiddle.setEnabled(false);
        // The discount is derived rather than stored: price 100 and discountPrice 80 show 20,
        // formatted by the same helper as the other two values.
        holder.priceItem.etRight.setText(DecimaStringFormat.deleteMostTwo(item.getPrice()-item.getDiscountPrice()));//已优惠=原价-下单价
        // 描述
        if(TextUtils.isEmpty(item.getDesc())){
            // Both branches set visibility explicitly because a recycled holder may still carry
            // the state from a previous item, and the separator line is hidden together with its
            // text.
            holder.tvDes.setVisibility(View.GONE);
            holder.lineDes.setVisibility(View.GONE);
        }else{
            holder.tvDes.setText("描述: "+item.getDesc());
            holder.tvDes.setVisibility(View.VISIBLE);
            holder.lineDes.setVisibility(View.VISIBLE);
        }
        // 品牌
        if(TextUtils.isEmpty(item.getSkuBrand())){
            holder.tvBrand.setVisibility(View.GONE);
            holder.lineBrand.setVisibility(View.GONE);
        }else{
            holder.tvBrand.setText("使用品牌: "+item.getSkuBrand());
            holder.tvBrand.setVisibility(View.VISIBLE);
            holder.lineBrand.setVisibility(View.VISIBLE);
        }
        // 基础
        if(TextUtils.isEmpty(item.getSkuFlag())){
            holder.tvBasic.setVisibility(View.GONE);
            holder.lineBasic.setVisibility(View.GONE);
        }else{
            holder.tvBasic.setText("含基础项: "+item.getSkuFlag());
            holder.tvBasic.setVisibility(View.VISIBLE);
            holder.lineBasic.setVisibility(View.VISIBLE);
        }
        //绑定职位
        holder.tvPosition.setText("绑定职位: "+ CommonUtil.Companion.getPositionList(item.getSkuItemPositionDtos()));
        // The item goes into the tag so that both the click listener and the long-click listener
        // can recover which SKU was touched.
        holder.layItem.setTag(item);
        holder.layItem.setOnClickListener(listener);
        holder.layItem.setOnLongClickListener(longClickListener);
    }


    class Holder extends RecyclerView.ViewHolder{

        LinearLayout layItem;
        PriceItemView priceItem;
        // 服务名称
        TextView tvName;
        // 描述
        TextView tvDes;
        // 品牌
        TextView tvBrand;
        // 基础项
        TextView tvBasic;
        // 职位
        TextView tvPosition;
        /**
         * Separator lines placed above the optional rows, toggled in step with their texts.
         */
        View lineDes,lineBrand,lineBasic;


        public Holder(View itemView) {
            super(itemView);
            layItem = (LinearLayout) itemView.findViewById(R.id.layItem);
            priceItem = (PriceItemView) itemView.findViewById(R.id.priceItem);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDes = (TextView) itemView.findViewById(R.id.tvDes);
            tvBrand = (TextView) itemView.findViewById(R.id.tvBrand);
            tvBasic = (TextView) itemView.findViewById(R.id.tvBasic);
            tvPosition = (TextView) itemView.findViewById(R.id.tvPosition);
            lineDes = itemView.findViewById(R.id.lineDes);
            lineBrand= itemView.findViewById(R.id.lineBrand);
            lineBasic= itemView.findViewById(R.id.lineBasic);
        }
    }
}
