/*
 * RecyclerView adapter that shows goods as rows with an image and a name and lets the user toggle
 * a checked flag on each row. The checked state lives on the result objects in the list passed in,
 * so the caller can read the selection back from that same list. Each bind copies the flag into
 * the left text view's selected state, and each tap flips the flag and redraws the list.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.SelectGoodsBean;
import com.gardarix.meiyuexiu.utils.CommonUtil;

import java.util.List;

public class GoodsSelectRightAdapter extends RecyclerView.Adapter<GoodsSelectRightAdapter.ViewHolder> {
    Context context;
    /**
     * Kept by reference and read on every bind; a null list shows zero rows.
     */
    List<SelectGoodsBean.Result> resultList;

    public GoodsSelectRightAdapter(Context context, List<SelectGoodsBean.Result> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_select_right, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SelectGoodsBean.Result result = resultList.get(position);
        CommonUtil.Companion.showQiNiuImg(context, holder.imgView, result.getImgUrl());
        holder.textRight.setText(result.getName());
        // Set on every bind, so a recycled row never keeps another item's selected state.
        holder.textLeft.setSelected(result.isChecked());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the list element captured at bind time.
                result.setChecked(!result.isChecked());
                // Rebinds every row, not just the tapped one, which refreshes the selected state
                // shown.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return resultList == null ? 0 : resultList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView textLeft;
        TextView textRight;
        ImageView imgView;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            textLeft = (TextView) itemView.findViewById(R.id.textLeft);
            textRight = (TextView) itemView.findViewById(R.id.textRight);
            imgView = (ImageView) itemView.findViewById(R.id.imgView);
        }
    }
}
