/*
 * Lists discount vouchers on swipeable rows. When isFinish is set, the rows are vouchers already
 * issued: swiping is enabled, and dragging from the left reveals a panel that removes the voucher
 * from the list when tapped. Otherwise the rows are vouchers in progress, and their button text,
 * background and tag icon depend on the send way. The voucher is placed in the tag of the
 * add-count area and the row container, so the shared listener can tell which voucher was tapped.
 * Open and closed rows are tracked by the inherited item manager.
 */
package com.gardarix.meiyuexiu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.FreeOrderVouchers;
import com.gardarix.meiyuexiu.utils.DateUtil;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;
import com.gardarix.meiyuexiu.view.SwipeLayout.RecyclerSwipeAdapter;

import java.util.List;

public class VouchersAdapter extends RecyclerSwipeAdapter<VouchersAdapter.VouchersViewHolder> {
    private View.OnClickListener listener;

    private List<FreeOrderVouchers.Result> list;
    /**
     * Fixed for the adapter's lifetime; it selects between issued and in-progress display for
     * every row.
     */
    private boolean isFinish;

    public VouchersAdapter(boolean isFinish, List<FreeOrderVouchers.Result> list, View.OnClickListener listener) {
        this.isFinish = isFinish;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public VouchersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vouchers, parent, false);
        return new VouchersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VouchersViewHolder viewHolder, int position) {
        FreeOrderVouchers.Result result = list.get(position);
        // Drag edges are set up again on each bind. The left edge pulls out the removal panel and
        // the right edge has no view.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.lin_finish);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, null);
        // Only issued vouchers can be swiped, so only they can reach the removal panel.
        viewHolder.swipeLayout.setSwipeEnabled(isFinish);
        viewHolder.lin_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voucher leaves the list together with its row, so getItemCount shrinks with it.
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                // The position is read when the click happens rather than captured at bind time,
                // because earlier removals shift the rows.
                list.remove(viewHolder.getAdapterPosition());
                notifyItemRemoved(viewHolder.getAdapterPosition());
                // Closing every row afterwards keeps no row stuck open over the shifted positions.
                mItemManger.closeAllItems();
            }
        });

        // Registers this row with the item manager so its open or closed state follows its
        // position.
        mItemManger.bind(viewHolder.itemView, position);
        viewHolder.lay_add_num.setOnClickListener(listener);

        if(isFinish){//查看已发放的券
            viewHolder.lay_add_num.setVisibility(View.GONE);
            viewHolder.layContent.setBackgroundResource(R.drawable.shape_round_black_white);
        }else{//查看发放中
            // Send way 1 means customers collect the voucher themselves, which shows an
            // add-quantity action and a blue background. Any other value shows a distribute action
            // and a red background.
            viewHolder.btnAction.setText(result.getSendWay() == 1 ? "增加券量" : "点击发放");
            viewHolder.layContent.setBackgroundResource(result.getSendWay() == 1?R.drawable.shape_round_gradent_blue:R.drawable.shape_round_gradent_red);
            viewHolder.addTag.setVisibility(result.getSendWay() == 1?View.VISIBLE:View.GONE);
        }

        // Only the first ten characters of each timestamp are used, so both fields must be at
        // least ten characters long and start with a yyyy-MM-dd date. They are then reformatted to
        // the MM月dd日 pattern.
        String startDate = result.getCreationTime().substring(0, 10);
        String endDate = result.getDeadLine().substring(0, 10);
        viewHolder.tv_date.setText("活动日期 " +DateUtil.formatDate(startDate,"yyyy-MM-dd","MM月dd日")+"-"+DateUtil.formatDate(endDate,"yyyy-MM-dd","MM月dd日"));
        viewHolder.tv_gettype.setText("方式："+(result.getSendWay()== 1 ? "客户领取" : "发放客户"));
        // The discount number is turned into a string before deleteZero formats it, then shown
        // with the 折 suffix.
        viewHolder.tv_money.setText(DecimaStringFormat.deleteZero(result.getDisNum()+"")+"折");
        viewHolder.tv_name.setText(result.getName());
        // The used count is labelled as collected or issued to match the same send-way rule as
        // above.
        viewHolder.tv_num_used.setText((result.getSendWay() == 1?"已领 ":"已发 ")+result.getGetNum()+"张");
        viewHolder.tv_num.setText("数量 "+result.getCouponNum()+"张");

        viewHolder.lay_add_num.setTag(result);//设置setTag
        viewHolder.layContainer.setTag(result);//设置setTag
        viewHolder.layContainer.setOnClickListener(listener);
    }


    @Override
    public int getItemCount() {
        return list==null? 0 : list.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, the one looked up in the holder.
        return R.id.swipe;
    }

    public static class VouchersViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        RelativeLayout lin_finish;

        View layContainer;
        TextView tv_date;
        TextView tv_gettype;
        TextView tv_money;
        TextView tv_name;
        TextView tv_num_used;
        TextView tv_num;
        View layContent;
        View lay_add_num;
        TextView btnAction;
        ImageView addTag;


        public VouchersViewHolder(View itemView) {
            super(itemView);
            layContainer = itemView.findViewById(R.id.layContainer);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipe);
            lin_finish=(RelativeLayout) itemView.findViewById(R.id.lin_finish);
            tv_date = (TextView)itemView.findViewById(R.id.tv_date);
            tv_gettype = (TextView)itemView.findViewById(R.id.tv_gettype);
            tv_money = (TextView)itemView.findViewById(R.id.tv_money);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_num_used = (TextView)itemView.findViewById(R.id.tv_num_used);
            tv_num = (TextView)itemView.findViewById(R.id.tv_num);
            layContent = itemView.findViewById(R.id.layContent);
            lay_add_num = itemView.findViewById(R.id.lay_add_num);
            btnAction = (TextView) itemView.findViewById(R.id.btnAction);
            addTag = (ImageView) itemView.findViewById(R.id.addTag);

        }

    }
}
