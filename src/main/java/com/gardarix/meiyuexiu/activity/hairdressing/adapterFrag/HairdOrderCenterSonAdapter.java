/*
 * Lists the service items of one order as rows showing name, count, price and an optional line of
 * options. It binds a caller-supplied list of LeaderOrderSkuDto, reading it on each bind, and
 * inflates item_order_center_son for every row.
 */
package com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.OrderListHairdBean.LeaderOrderSkuDto;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;

import java.util.List;

public class HairdOrderCenterSonAdapter extends RecyclerView.Adapter<HairdOrderCenterSonAdapter.ViewHolder> {


    Context context;
    List<LeaderOrderSkuDto> listData;

    public HairdOrderCenterSonAdapter(Context context, List<LeaderOrderSkuDto> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public HairdOrderCenterSonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_center_son, parent, false);
        return new HairdOrderCenterSonAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HairdOrderCenterSonAdapter.ViewHolder holder, int position) {
        LeaderOrderSkuDto bean = listData.get(position);
        holder.tvLeft.setText(bean.getCutSkuName());
        // The count is the number of comma-separated option names; an empty or missing name still
        // gives a count of 1.
        holder.tvMiddle.setText("x" + (TextUtils.isEmpty(bean.getCutSkuItemName()) ? 1 : bean.getCutSkuItemName().split(",").length));
        // The price shows a yuan sign followed by the value as formatted by DecimaTFormat.
        holder.tvRight.setText("¥" + DecimaStringFormat.DecimaTFormat(bean.getPrice()));

        // The same option names are shown joined by plus signs, e.g. "short,wash" shows as
        // "short+wash" and counts as x2; the line is hidden when there are no options.
        if (TextUtils.isEmpty(bean.getCutSkuItemName())) {
            holder.tvGuiGe.setVisibility(View.GONE);
        } else {
            holder.tvGuiGe.setVisibility(View.VISIBLE);
            String cutSkuItemName = bean.getCutSkuItemName();
            holder.tvGuiGe.setText(cutSkuItemName.replaceAll(",", "+"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and shows no rows.
        return listData == null ? 0 : listData.size();
    }

    /**
     * Holds the four row views, looked up once per inflated row, so binding only sets text and
     * visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvLeft;
        TextView tvMiddle;
        TextView tvRight;
        TextView tvGuiGe;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLeft = itemView.findViewById(R.id.tvLeft);
            tvMiddle = itemView.findViewById(R.id.tvMiddle);
            tvRight = itemView.findViewById(R.id.tvRight);
            tvGuiGe = itemView.findViewById(R.id.tvGuiGe);
        }
    }
}
