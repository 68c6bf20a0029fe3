/*
 * Renders one order's item entries as rows of name, quantity, price and an optional specification
 * line; OrderCenterAdapter creates a new instance for each order card on every bind.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.OrderListBean;

import java.util.List;

public class OrderCenterSonAdapter extends RecyclerView.Adapter<OrderCenterSonAdapter.ViewHolder> {

    Context context;
    List<OrderListBean.LeaderOrderSkuDto> listData;

    public OrderCenterSonAdapter(Context context, List<OrderListBean.LeaderOrderSkuDto> list) {
        this.context = context;
        this.listData = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_center_son, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderListBean.LeaderOrderSkuDto data = listData.get(position);

        holder.tvLeft.setText(data.getCommodityName());

        holder.tvMiddle.setText("x" + data.getCommodityCount());

        // The parentheses make base and extra price add as numbers before the currency sign is
        // joined; without them both would be appended as text.
        holder.tvRight.setText("¥" + (data.getBasePrice() + data.getExtraPrice()));

        // Both branches set visibility because rows are reused; a null or empty spec name hides
        // the line.
        if (TextUtils.isEmpty(data.getLeaderShopSkuName())) {
            holder.tvGuiGe.setVisibility(View.GONE);
        } else {
            holder.tvGuiGe.setVisibility(View.VISIBLE);
            // Each comma becomes "+", so "Large,Spicy" shows as "Large+Spicy".
            holder.tvGuiGe.setText(data.getLeaderShopSkuName().replaceAll(",", "+"));

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return listData == null ? 0 : listData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvLeft, tvMiddle, tvRight, tvGuiGe;


        public ViewHolder(View view) {
            super(view);
            tvLeft = view.findViewById(R.id.tvLeft);
            tvMiddle = view.findViewById(R.id.tvMiddle);
            tvRight = view.findViewById(R.id.tvRight);
            tvGuiGe = view.findViewById(R.id.tvGuiGe);
        }
    }

}
