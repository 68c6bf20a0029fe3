/*
 * Binds each order to a row: order header, a nested list of its service items, price totals,
 * member-payment notes, and action buttons whose set depends on the tab type. Every clickable view
 * is tagged with its order and sends clicks to one shared listener, which tells them apart by view
 * id. Rows are recycled, so each bind first resets the optional views and then shows the ones this
 * order needs. With isAll set, each row also shows the staff member's avatar and name.
 */
package com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.OrderListHairdBean;
import com.gardarix.meiyuexiu.utils.CommonUtil;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;

import java.util.List;

public class HairdOrderCenterAdapter extends RecyclerView.Adapter<HairdOrderCenterAdapter.HolderView> {
    Context context;
    List<OrderListHairdBean.LeaderOrderDto> listData;
    /**
     * One of the fragment's TYPE_ constants. It is fixed for the adapter's lifetime and picks the
     * button set in onBindViewHolder.
     */
    int type;
    View.OnClickListener listener;
    /**
     * When true, each row shows the staff header from the order's sub-user fields.
     */
    boolean isAll;

    public HairdOrderCenterAdapter(Context context, List<OrderListHairdBean.LeaderOrderDto> listData, int type, View.OnClickListener listener, boolean isAll) {
        this.context = context;
        this.listData = listData;
        this.type = type;
        this.listener = listener;
        this.isAll = isAll;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolderView(LayoutInflater.from(context).inflate(R.layout.item_haird_order_center, parent, false));
    }

    @Override
    public void onBindViewHolder(HolderView holder, int position) {
        OrderListHairdBean.LeaderOrderDto item = listData.get(position);

        holder.tvOrderId.setText("订单编号：" + item.getOrderNumber());
        holder.tvDate.setText(item.getPayTime());
        holder.tvName.setText(item.getCustomerName() + "(" + item.getCustomerUserPhone() + ")");

        // A new layout manager and child adapter are made on every bind, one per order.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(new HairdOrderCenterSonAdapter(context, item.getLeaderCutOrderSkuDtos()));

        // The count is the size of the order's sku list, and the total goes through DecimaTFormat.
        // For example, two items give "共2项服务" followed by the formatted total in orange.
        String tips = "共" + item.getLeaderCutOrderSkuDtos().size() + "项服务 合计：<font color='#F57510'>¥" + DecimaStringFormat.DecimaTFormat(item.getTotalPrice()) + "</font>";
        holder.tvTips.setText(Html.fromHtml(tips));

        // Both are hidden first so a recycled row does not keep the previous order's discount
        // lines.
        holder.tvTips1.setVisibility(View.GONE);
        holder.tvTips2.setVisibility(View.GONE);

        // Shows discount and cash lines when the paid amount differs from the total, except for a
        // member payment (payType 2) that paid 0. Example: total 100 and paid 80 show a discount
        // of 20 and cash of 80.
        if (item.getTotalPayPrice() != item.getTotalPrice() && !(item.getPayType() == 2 && item.getTotalPayPrice() == 0)) {
            holder.tvTips1.setText(Html.fromHtml("已优惠: <font color='#F57510'>¥" + DecimaStringFormat.DecimaTFormat(item.getTotalPrice() - item.getTotalPayPrice()) + "</font>"));
            holder.tvTips2.setText(Html.fromHtml("现金实收: <font color='#F57510'>¥" + DecimaStringFormat.DecimaTFormat(item.getTotalPayPrice()) + "</font>"));
            holder.tvTips1.setVisibility(View.VISIBLE);
            holder.tvTips2.setVisibility(View.VISIBLE);
        }
        // For member payment with an amount above 0, tvTips2 is relabelled as a member deduction,
        // but it only appears if the block above made it visible. An amount of 0 shows the
        // remaining count instead of the balance.
        if (item.getPayType() == 2) {
            holder.tvMember.setVisibility(View.VISIBLE);
            if (item.getTotalPayPrice() > 0) {
                holder.tvTips2.setText(Html.fromHtml("会员扣款: <font color='#F57510'>¥" + DecimaStringFormat.DecimaTFormat(item.getTotalPayPrice()) + "</font>"));
                holder.tvMember.setText(Html.fromHtml("会员支付 余额:<font color='#F57510'>¥" + item.getRemainMemberBalance() + "</font>"));
            } else
                holder.tvMember.setText(Html.fromHtml("会员支付 剩余次数:<font color='#F57510'>" + item.getRemainMemberNum() + "</font>"));
        } else
            holder.tvMember.setVisibility(View.GONE);

        // Reset before the switch: only TYPE_ING shows btnNotice and only TYPE_END shows tvAdd.
        holder.btnNotice.setVisibility(View.GONE);
        holder.tvAdd.setVisibility(View.GONE);

        // Tags are set on every bind so a click hands the listener the order currently in this
        // row.
        holder.tvAdd.setTag(item);
        holder.tv1.setTag(item);
        holder.tv2.setTag(item);
        holder.tv3.setTag(item);
        holder.tv1.setOnClickListener(listener);
        holder.tv2.setOnClickListener(listener);
        holder.tv3.setOnClickListener(listener);


        // tvTo is offered only when assisSubUserId is 0. TYPE_BEGIN and TYPE_CANCEL hide it again
        // below.
        if (item.getAssisSubUserId() == 0) {
            holder.tvTo.setOnClickListener(listener);
            holder.tvTo.setVisibility(View.VISIBLE);
            holder.tvTo.setTag(item);
        } else
            holder.tvTo.setVisibility(View.GONE);
        // Hidden by default. Only TYPE_ING with count type 10, 5 or 3 shows it.
        holder.tvTo_.setVisibility(View.GONE);
        switch (type) {
            case HairdOrderCenterFragment.TYPE_BEGIN://待支付
                holder.tvDate.setText(item.getAppointmentTime());
                holder.tv1.setText(item.getLineNumber() + "号客人");
                holder.tv2.setVisibility(View.VISIBLE);
                holder.tv2.setText("取消订单");
                holder.tvTo.setVisibility(View.GONE);
                holder.tv3.setVisibility(View.GONE);
                break;
            case HairdOrderCenterFragment.TYPE_ING://进行中
                holder.btnNotice.setVisibility(View.VISIBLE);
                holder.tv1.setText(item.getLineNumber() + "号客人");
                holder.tv2.setText("取消订单");
                holder.tv2.setVisibility(View.VISIBLE);
                holder.tv3.setVisibility(View.GONE);
                holder.btnNotice.setTag(item);
                holder.btnNotice.setOnClickListener(listener);

                if (MyApplication.getCountType() == 10 || MyApplication.getCountType() == 5 ||
                    MyApplication.getCountType() == 3){
                    holder.tvTo_.setTag(item);
                    holder.tvTo_.setVisibility(View.VISIBLE);
                    holder.tvTo_.setOnClickListener(listener);
                }
                break;
            case HairdOrderCenterFragment.TYPE_END://已完成
                holder.tv1.setText(item.getLineNumber() + "号客人");
                holder.tv2.setVisibility(View.GONE);
                holder.tv3.setVisibility(View.VISIBLE);
                holder.tv3.setText("订单完成");
                // tv3's background and colour are not reset for other types, which is harmless
                // because one adapter never mixes types.
                holder.tv3.setBackgroundResource(R.color.transparent);
                holder.tv3.setTextColor(context.getResources().getColor(R.color.color_45BB00));
                holder.tvAdd.setVisibility(View.VISIBLE);
                holder.tvAdd.setOnClickListener(listener);
                break;
            case HairdOrderCenterFragment.TYPE_CANCEL://已取消
                holder.tv1.setText(item.getLineNumber() + "号客人");
                holder.tv2.setVisibility(View.GONE);
                holder.tv3.setVisibility(View.VISIBLE);
                holder.tv3.setText("订单已退款");
                holder.tv3.setBackgroundResource(R.color.transparent);
                holder.tv3.setTextColor(context.getResources().getColor(R.color.color_FD6260));
                holder.tvTo.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch so a missing line number (0 or less) hides tv1 on every tab; a
        // recycled row shows it again for an order that has one.
        holder.tv1.setVisibility(item.getLineNumber() <= 0 ? View.GONE : View.VISIBLE);

        if(isAll){
            holder.imgBarHeader.setVisibility(View.VISIBLE);
            holder.tvBar.setVisibility(View.VISIBLE);
            CommonUtil.Companion.showQiNiuImgRound(context,holder.imgBarHeader,item.getSubHeaderImg());
            holder.tvBar.setText(item.getSubUserName());
        } else  {
            holder.imgBarHeader.setVisibility(View.GONE);
            holder.tvBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return listData == null ? 0 : listData.size();
    }

    /**
     * Holds the views of one row, looked up once when the row is inflated and reused on each bind.
     */
    class HolderView extends RecyclerView.ViewHolder {
        View layActivity;
        TextView tvOrderId, tvDate, tvName, tvMember, tvTips, tvTips1, tvTips2, tvAdd;
        TextView tv1, tv2, tv3, tvTo, tvTo_ ,btnNotice;
        ImageView imgBarHeader ;
        TextView tvBar;
        RecyclerView recyclerView;

        public HolderView(View itemView) {
            super(itemView);
            tvOrderId = (TextView) itemView.findViewById(R.id.tvOrderId);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvMember = (TextView) itemView.findViewById(R.id.tvMember);
            tvTips = (TextView) itemView.findViewById(R.id.tvTips);

            tvTips1 = (TextView) itemView.findViewById(R.id.tvTips1);
            tvTips2 = (TextView) itemView.findViewById(R.id.tvTips2);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            layActivity = itemView.findViewById(R.id.layActivity);

            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            tvTo = (TextView) itemView.findViewById(R.id.tvTo);
            tvTo_ = (TextView) itemView.findViewById(R.id.tvTo_);
            btnNotice = (TextView) itemView.findViewById(R.id.btnNotice);
            tvAdd = (TextView) itemView.findViewById(R.id.tvAdd);

            imgBarHeader = (ImageView)itemView.findViewById(R.id.imgBarHeader);
            tvBar = (TextView) itemView.findViewById(R.id.tvBar);
        }
    }

}
