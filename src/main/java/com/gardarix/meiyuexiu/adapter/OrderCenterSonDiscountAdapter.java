/*
 * Renders the discount breakdown built by OrderCenterAdapter.getSonActivity, one row per entry
 * with its label on the left and its amount on the right. Every row, the top subtotal row
 * included, gets the "-¥" prefix.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.commonbean.OrderCenterSonActivityBean;

import java.util.List;

public class OrderCenterSonDiscountAdapter extends RecyclerView.Adapter<OrderCenterSonDiscountAdapter.ViewHolder> {

    Context context;
    List<OrderCenterSonActivityBean> listData;

    public OrderCenterSonDiscountAdapter(Context context, List<OrderCenterSonActivityBean> list) {
        this.context = context;
        this.listData = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_center_son_activity, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderCenterSonActivityBean data = listData.get(position);

        holder.tvLeft.setText(data.getKey());
        holder.tvRight.setText("-¥" + data.getValue());

        // Top rows, which is the subtotal in that builder, get the darker color on both sides and
        // other rows the gray. The two expressions choose the same color, one with its condition
        // negated.
        holder.tvLeft.setTextColor(context.getResources().getColor(data.isTop() ? R.color.color_333333 : R.color.color_9B9B9B));
        holder.tvRight.setTextColor(context.getResources().getColor(!data.isTop() ? R.color.color_9B9B9B : R.color.color_333333));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return listData == null ? 0 : listData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvLeft, tvRight;

        public ViewHolder(View view) {
            super(view);
            tvLeft = view.findViewById(R.id.tvLeft);
            tvRight = view.findViewById(R.id.tvRight);
        }
    }

}
