/*
 * Lists the staff of a worker type. BaseRecyclerAdapter handles the header offset and row clicks,
 * and onBind fills the row's texts. The verification mark of every row shares one click listener.
 * The listener learns which account was tapped from the view's tag, which is set on each bind.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.AccountRelation;

/**
 * Staff of one worker type: name and position, phone, and whether the account is verified. The
 * verification mark (R.id.layItemNew) carries the AccountRelation as tag; the row itself goes
 * through the item-click listener.
 */
public class WorkerAdapter extends BaseRecyclerAdapter<AccountRelation> {
    private final Context context;
    /**
     * One listener serves all rows; it reads the AccountRelation from the clicked view's tag.
     */
    private final View.OnClickListener onClickListener;

    public WorkerAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_worker, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, AccountRelation data) {
        Holder holder = (Holder) viewHolder;
        // Name and position are joined by two spaces; a null value shows as the text "null".
        holder.tvName.setText(data.getSubName() + "  " + data.getPosition());
        holder.tvPhone.setText("电话: " + data.getPhone());
        holder.layItemNew.setText(data.isVerify() ? "已认证" : "未认证");
        // Green marks a verified account, red an unverified one.
        holder.layItemNew.setTextColor(data.isVerify() ? Color.parseColor("#45BB00") : Color.parseColor("#FD6260"));
        // The tag and listener are set on every bind, since a recycled holder would otherwise keep
        // the previous row's account.
        holder.layItemNew.setTag(data);
        holder.layItemNew.setOnClickListener(onClickListener);
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvPhone, layItemNew;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            layItemNew = itemView.findViewById(R.id.layItemNew);
        }
    }
}
