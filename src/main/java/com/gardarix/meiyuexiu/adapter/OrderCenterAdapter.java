/*
 * Shows a list of orders, each as a card with order number, pay time, customer, a nested list of
 * its items, an optional discount breakdown, a total line and dining and table numbers. The type
 * given at construction picks the action area. Type 1 wires both buttons to the shared listener,
 * and type 2 groups rows into new orders and orders waiting for pickup using totalNewOrderCount.
 * Types 3 and 4 show a fixed status text. Item rows are rendered by OrderCenterSonAdapter, and the
 * breakdown rows, built by getSonActivity, by OrderCenterSonDiscountAdapter.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.OrderListBean;
import com.gardarix.meiyuexiu.bean.commonbean.OrderCenterSonActivityBean;

import java.util.ArrayList;
import java.util.List;

public class OrderCenterAdapter extends RecyclerView.Adapter<OrderCenterAdapter.HolderView> {

    /**
     * Fixed for the adapter's life; it selects the switch branch in onBindViewHolder, and values
     * other than 1 to 4 leave the action area as inflated.
     */
    int type;
    Context context;

    List<OrderListBean.LeaderOrderDto> listData;

    /**
     * Shared by all action buttons; each button gets the order as its tag so the handler can tell
     * which order was acted on.
     */
    View.OnClickListener listener;
    /**
     * Read only when type is 2: rows before this position count as new orders. A new value takes
     * effect on the next bind.
     */
    private int totalNewOrderCount;

    public OrderCenterAdapter(Context context, List<OrderListBean.LeaderOrderDto> list, int type, View.OnClickListener listener) {
        this.context = context;
        this.listData = list;
        this.type = type;
        this.listener = listener;
    }

    public void setTotalNewOrderCount(int totalNewOrderCount) {
        this.totalNewOrderCount = totalNewOrderCount;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_center, parent, false);
        return new HolderView(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, int position) {

        OrderListBean.LeaderOrderDto data = listData.get(position);

        holder.tvOrderId.setText("订单编号：" + data.getOrderNumber());

        holder.tvDate.setText(data.getPayTime());

        holder.tvName.setText(data.getUserNickName() + "(" + data.getUserName() + ")");

        // A new layout manager and adapter are attached on every bind, so the nested list always
        // shows this order's items.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(new OrderCenterSonAdapter(context, data.getLeaderOrderSkus()));

        // The breakdown is hidden only when neither the discount nor the coupon amount is above
        // zero; either one above zero shows it.
        if (!(data.getTotalCaculatePrice() > 0) && !(data.getTotalCouponPrice() > 0)) {
            holder.layActivity.setVisibility(View.GONE);
        } else {
            holder.layActivity.setVisibility(View.VISIBLE);
            holder.recyclerViewActivity.setLayoutManager(new LinearLayoutManager(context));

            holder.recyclerViewActivity.setAdapter(new OrderCenterSonDiscountAdapter(context, getSonActivity(data)));
        }

        // The count is the number of item entries, not the sum of their quantities: two entries of
        // quantity 3 each read as 2.
        String tips = "共" + data.getLeaderOrderSkus().size() + "件商品 合计：<font color='#F57510'>¥" + data.getTotalPayPrice() + "</font>";

        holder.tvTips.setText(Html.fromHtml(tips));

        // Concatenated onto "" so setText gets text, not a resource id.
        holder.tvID.setText(data.getDiningNum() + "");
        // Each bind sets the visibility from this order's value, so a recycled row shows its own.
        holder.tvIDTag.setVisibility(data.getDiningNum() == 0 ? View.GONE : View.VISIBLE);
        holder.tvID.setVisibility(data.getDiningNum() == 0 ? View.GONE : View.VISIBLE);
        // The table number follows the same rule: zero hides both its label and its value.
        holder.tvZhu.setText(data.getTableNum() + "");
        holder.tvZhuTag.setVisibility(data.getTableNum() == 0 ? View.GONE : View.VISIBLE);
        holder.tvZhu.setVisibility(data.getTableNum() == 0 ? View.GONE : View.VISIBLE);

        switch (type) {
            // For type 1 both buttons keep their inflated look and both pass the order to the
            // listener.
            case 1:
                holder.tvLeft.setTag(data);
                holder.tvRight.setTag(data);
                holder.tvLeft.setOnClickListener(listener);
                holder.tvRight.setOnClickListener(listener);
                break;
            case 2:
                holder.tvLeft.setVisibility(View.GONE);
                holder.tvRight.setTag(data);
                holder.tvRight.setVisibility(View.GONE);
                holder.tvRight.setOnClickListener(listener);
                holder.tvRight.setText("取消订单");
                holder.tvRight.setBackgroundResource(R.drawable.shape_round_gray_white);
                holder.tvRight.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));

                // Reset before the check so a reused row does not keep a header from an earlier
                // position.
                holder.layGroup.setVisibility(View.GONE);
                // Headers mark the start of each group. With totalNewOrderCount 3, position 0
                // shows the new-order header with the count 3 and position 3 starts the pickup
                // group. With 0, position 0 passes both tests and the second text overwrites the
                // first, so the list opens with the pickup header.
                if (position == 0 || position == totalNewOrderCount) {
                    holder.layGroup.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        holder.tvGroup.setText("新的订单，一共" + totalNewOrderCount + "单");
                    }

                    if (position == totalNewOrderCount) {
                        holder.tvGroup.setText("完成订单，等待取货");
                    }
                }


                // Only new orders get the notice button, which carries the order as its tag and
                // uses the shared listener.
                if (position < totalNewOrderCount) {
                    holder.btnNotice.setTag(data);
                    holder.btnNotice.setOnClickListener(listener);
                    holder.btnNotice.setVisibility(View.VISIBLE);
                } else {
                    holder.btnNotice.setVisibility(View.GONE);
                }


                break;
            // Types 3 and 4 turn the right button into a plain status label on a transparent
            // background.
            case 3:
                holder.tvLeft.setVisibility(View.GONE);
                holder.tvRight.setText("订单完成");
                holder.tvRight.setBackgroundResource(R.color.transparent);
                holder.tvRight.setTextColor(context.getResources().getColor(R.color.color_45BB00));
                break;
            case 4:
                holder.tvLeft.setVisibility(View.GONE);
                holder.tvRight.setText("订单已取消");
                holder.tvRight.setBackgroundResource(R.color.transparent);
                holder.tvRight.setTextColor(context.getResources().getColor(R.color.color_FD6260));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the breakdown rows. The first row is the subtotal, the sum of both amounts, flagged
     * as top. A discount row and a free-order row follow only for amounts above zero. Example:
     * discount 5 and coupon 10 give three rows, 15, 5 and 10, in that order.
     */
    List<OrderCenterSonActivityBean> getSonActivity(OrderListBean.LeaderOrderDto data) {
        List<OrderCenterSonActivityBean> list = new ArrayList<>();
        list.add(new OrderCenterSonActivityBean("小计", data.getTotalCaculatePrice() + data.getTotalCouponPrice(), true));
        if (data.getTotalCaculatePrice() > 0) {
            list.add(new OrderCenterSonActivityBean("折扣优惠", data.getTotalCaculatePrice(), false));
        }
        if (data.getTotalCouponPrice() > 0) {
            list.add(new OrderCenterSonActivityBean("免单活动", data.getTotalCouponPrice(), false));
        }
        return list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return listData == null ? 0 : listData.size();
    }


    class HolderView extends RecyclerView.ViewHolder {

        TextView tvOrderId, tvDate, tvName, tvTips, tvGetType, tvRight, tvLeft, tvGroup;

        RecyclerView recyclerView, recyclerViewActivity;

        View layActivity, layGroup;

        TextView btnNotice;

        TextView tvIDTag, tvID;

        TextView tvZhuTag, tvZhu;

        /**
         * Looks up each view once per inflated card so binds only set content.
         */
        public HolderView(View view) {
            super(view);
            tvOrderId = view.findViewById(R.id.tvOrderId);
            tvDate = view.findViewById(R.id.tvDate);
            tvName = view.findViewById(R.id.tvName);
            tvTips = view.findViewById(R.id.tvTips);
            recyclerView = view.findViewById(R.id.recyclerView);
            recyclerViewActivity = view.findViewById(R.id.recyclerViewActivity);
            layActivity = view.findViewById(R.id.layActivity);
            tvGetType = view.findViewById(R.id.tvGetType);
            tvRight = view.findViewById(R.id.tvRight);
            tvLeft = view.findViewById(R.id.tvLeft);
            layGroup = view.findViewById(R.id.layGroup);
            tvGroup = view.findViewById(R.id.tvGroup);
            btnNotice = view.findViewById(R.id.btnNotice);
            tvIDTag = view.findViewById(R.id.tvIDTag);
            tvID = view.findViewById(R.id.tvID);
            tvZhuTag = view.findViewById(R.id.tvZhuTag);
            tvZhu = view.findViewById(R.id.tvZhu);
        }
    }
}
