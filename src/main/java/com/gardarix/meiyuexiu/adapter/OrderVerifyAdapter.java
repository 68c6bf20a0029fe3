/*
 * Lists the items of an order as rows with a rounded image, the commodity name, an optional
 * specification line and the quantity. The list is held by reference and read at bind time, so
 * changes to it show after the next bind.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.bean.OrderVerifyBean;
import com.gardarix.meiyuexiu.utils.DensityUtils;

import java.util.List;

public class OrderVerifyAdapter extends RecyclerView.Adapter<OrderVerifyAdapter.ViewHolder> {

    Context context;
    List<OrderVerifyBean.LeaderOrderSkus> list;

    public OrderVerifyAdapter(Context context, List<OrderVerifyBean.LeaderOrderSkus> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_verify, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        OrderVerifyBean.LeaderOrderSkus data = list.get(position);

        // The image address is AppConfig.QINIU_HOST followed by the item's path, loaded through
        // Glide with a rounded-corner bitmap transform whose radius comes from
        // DensityUtils.dip2px(6f).
        Glide.with(context).load(AppConfig.QINIU_HOST + data.getImgUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(6f)))).into(holder.imgView);
        // A positive userCouponId marks the item as part of the free-order activity and appends
        // that tag to the name.
        holder.tvTop.setText(data.getCommodityName() + (data.getUserCouponId() > 0 ? "（免单活动）" : ""));

        // Both branches set visibility so a reused row hides the line when the spec name is null
        // or empty; String.replace swaps every comma for "+".
        if (!TextUtils.isEmpty(data.getLeaderShopSkuName())) {
            String leaderShopSkuName = data.getLeaderShopSkuName().replace(",", "+");

            holder.tvBottom.setText(leaderShopSkuName);
            holder.tvBottom.setVisibility(View.VISIBLE);
        } else {
            holder.tvBottom.setVisibility(View.GONE);
        }

        holder.tvRight.setText("X" + data.getCommodityCount());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgView;
        TextView tvTop, tvBottom, tvRight;

        /**
         * Looks up each view once per inflated row so binds only set content.
         */
        public ViewHolder(View view) {
            super(view);

            imgView = view.findViewById(R.id.imgView);
            tvTop = view.findViewById(R.id.tvTop);
            tvBottom = view.findViewById(R.id.tvBottom);
            tvRight = view.findViewById(R.id.tvRight);
        }
    }
}
