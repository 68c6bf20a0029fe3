/*
 * Binds each MealProject to a card showing the package name, counts, optional basic-item,
 * matching-project and remark lines, and a price row. It then fills a container with one detail
 * view per sub-item of the package's LeaderCutItemSet. The adapter overrides the base adapter's
 * onCreate and onBind hooks: onCreate inflates the card and a Holder caches its views, and onBind
 * rebuilds all content each time because holders are reused. The package's middle price is not
 * read from the data. It is summed during the sub-item loop from each item's discount price plus
 * the matching project's.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItem;
import com.gardarix.meiyuexiu.bean.MealProject;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;
import com.gardarix.meiyuexiu.utils.DensityUtils;
import com.gardarix.meiyuexiu.view.PriceItemDetailView;
import com.gardarix.meiyuexiu.view.PriceItemView;

public class MealSonAdapter extends BaseRecyclerAdapter<MealProject> {

    /**
     * Used for inflation and for creating the per-item detail views and separators at bind time.
     */
    Context context;

    /**
     * Shared click and long-click handlers; onBind attaches both to each card with the MealProject
     * as the view tag, so a handler can recover which package was touched.
     */
    View.OnClickListener listener;

    View.OnLongClickListener longClickListener;

    public MealSonAdapter(Context context, View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.listener = listener;
        this.longClickListener = longClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_meal_son, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, MealProject data) {
        // The cast holds because onCreate always returns a Holder.
        Holder mHolder = (Holder) holder;
        mHolder.tvName.setText(Html.fromHtml("套餐名称：<font color='#486EF9'>" + data.getSkuItemName() + "</font>"));

        // Numbers are concatenated onto "" so setText receives text; passing an int directly would
        // be taken as a string resource id.
        mHolder.tvCount.setText("" + data.getLeaderCutItemSet().getTotalNum());

        mHolder.etSetCount.setText("" + data.getLeaderCutItemSet().getChooseNum());

        // TextUtils.isEmpty treats null and "" alike, so the line is hidden for both; each branch
        // sets visibility because a reused card may carry the previous package's state.
        if (TextUtils.isEmpty(data.getSkuFlag())) {
            mHolder.tvBasic.setVisibility(View.GONE);
        } else {
            mHolder.tvBasic.setVisibility(View.VISIBLE);
            mHolder.tvBasic.setText(Html.fromHtml("含基础项：<font color='#333333'>" + data.getSkuFlag() + "</font>"));
        }
        // The matching project drives both this line and the extra discount price added to the
        // total after the loop.
        if (data.getLeaderCutItemSet().getAssortDto() != null) {
            mHolder.tvNursing.setVisibility(View.VISIBLE);
            mHolder.tvNursing.setText(Html.fromHtml("配套项目: <font color='#333333'>" + data.getLeaderCutItemSet().getAssortDto().getSkuName()
                    + "</font>"));
        } else {
            mHolder.tvNursing.setVisibility(View.GONE);
        }

        // Left shows the original price and right the calculated price; left and middle are
        // disabled so they only display. The middle is filled after the sub-item loop.
        mHolder.priceItem.setTextTag("总原价", "总下单价", "已优惠");
        mHolder.priceItem.etLeft.setText(DecimaStringFormat.deleteMostTwo(data.getPrice()));
        mHolder.priceItem.etRight.setText(DecimaStringFormat.deleteMostTwo(data.getCalculatePrice()));
        mHolder.priceItem.etLeft.setEnabled(false);
        mHolder.priceItem.etMiddle.setEnabled(false);

        mHolder.tvMealPrice.setText(Html.fromHtml("套餐价：<font color='#333333'>"
                + DecimaStringFormat.deleteMostTwo(data.getDiscountPrice()) + "</font>"));
        // The remark and its divider line are shown or hidden together.
        if (TextUtils.isEmpty(data.getRemark())) {
            mHolder.tvRemark.setVisibility(View.GONE);
            mHolder.tvLine.setVisibility(View.GONE);
        } else {
            mHolder.tvRemark.setVisibility(View.VISIBLE);
            mHolder.tvLine.setVisibility(View.VISIBLE);
            mHolder.tvRemark.setText(Html.fromHtml("备注：<font color='#333333'>" + data.getRemark() + "</font>"));

        }
        mHolder.layItem.setTag(data);
        mHolder.layItem.setOnClickListener(listener);
        mHolder.layItem.setOnLongClickListener(longClickListener);

        // Cleared first because the holder is reused; without it, sub-item views from the previous
        // binding would stay and new ones would be appended after them.
        mHolder.layContainer.removeAllViews();
        // Sums the discount prices of all sub-items, plus the matching project's after the loop.
        // Example: sub-items at 80 and 50 with a matching project at 30 give 160 in the middle
        // field.
        double totalPrice = 0;
        for (int i = 0; i < data.getLeaderCutItemSet().getItemSetDtos().size(); i++) {
            LeaderCutSkuItem sku = data.getLeaderCutItemSet().getItemSetDtos().get(i);
            // A fresh detail view is made for each sub-item, so its description line only ever
            // needs hiding, never resetting to visible.
            PriceItemDetailView itemView = new PriceItemDetailView(context);
            itemView.priceItem.setTextTag("原价", "下单价", "已优惠");
            itemView.priceItem.etLeft.setEnabled(false);
            itemView.priceItem.etMiddle.setEnabled(false);

            // A white background and zero padding let the detail views sit flush inside the card.
            itemView.findViewById(R.id.layParent).setBackgroundColor(Color.WHITE);
            itemView.findViewById(R.id.layParent).setPadding(0, 0, 0, 0);

            itemView.tvNameParent.setText(sku.getSkuName());
            itemView.tvName.setText("项目   " + sku.getSkuItemName());

            itemView.tvBrand.setText("品牌   " + sku.getSkuBrand());

            itemView.tvDes.setText(sku.getDesc());
            if (TextUtils.isEmpty(sku.getDesc())) {
                itemView.tvDes.setVisibility(View.GONE);
            }
            itemView.priceItem.setTextTag("原价", "下单价", "已优惠");
            itemView.priceItem.etLeft.setText(DecimaStringFormat.deleteMostTwo(sku.getPrice()));
            itemView.priceItem.etMiddle.setText(DecimaStringFormat.deleteMostTwo(sku.getDiscountPrice()));
            totalPrice += sku.getDiscountPrice();
            // The right field is the per-item saving: price 100 with discount price 80 shows 20.
            itemView.priceItem.etRight.setText(DecimaStringFormat.deleteMostTwo(sku.getPrice() - sku.getDiscountPrice()));
            mHolder.layContainer.addView(itemView);

            //分割线
            if (i != data.getLeaderCutItemSet().getItemSetDtos().size() - 1) {
                // A separator is added only between sub-items, so three items get two separators.
                View v = new View(context);
                // The separator is added before its layout params are read: addView gives default
                // params to a view that has none, so getLayoutParams would return null before this
                // call.
                mHolder.layContainer.addView(v);
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = DensityUtils.dip2px(1f);
                v.setBackgroundResource(R.color.color_f6f6f6);
                v.setLayoutParams(params);
            }

        }

        if (data.getLeaderCutItemSet().getAssortDto() != null) {
            totalPrice += data.getLeaderCutItemSet().getAssortDto().getDiscountPrice();
        }

        mHolder.priceItem.etMiddle.setText(DecimaStringFormat.deleteMostTwo(totalPrice));

        // INVISIBLE keeps the space of the tag and right field in the row, so the right value set
        // above stays hidden for the package.
        mHolder.priceItem.tvPriceTag.setVisibility(View.INVISIBLE);
        mHolder.priceItem.etRight.setVisibility(View.INVISIBLE);

    }

    class Holder extends RecyclerView.ViewHolder {

        LinearLayout layItem, layContainer;

        TextView tvName, tvCount, etSetCount, tvBasic, tvNursing, tvMealPrice, tvRemark;

        PriceItemView priceItem;

        View tvLine;

        /**
         * Looks up each view once when the card is inflated, so a bind only sets content.
         */
        public Holder(View view) {
            super(view);
            layItem = view.findViewById(R.id.layItem);
            layContainer = view.findViewById(R.id.layContainer);
            tvName = view.findViewById(R.id.tvName);
            tvCount = view.findViewById(R.id.tvCount);
            etSetCount = view.findViewById(R.id.etSetCount);
            tvBasic = view.findViewById(R.id.tvBasic);
            tvNursing = view.findViewById(R.id.tvNursing);
            tvMealPrice = view.findViewById(R.id.tvMealPrice);
            tvRemark = view.findViewById(R.id.tvRemark);
            priceItem = view.findViewById(R.id.priceItem);

            tvLine = view.findViewById(R.id.tvLine);
        }
    }
}
