/*
 * Shows selected goods as swipeable rows, each with an image, a name and a delete button revealed
 * by dragging. Rows come straight from the list given to the constructor. Tapping delete closes
 * that row's swipe layout and then forwards the click to the caller's listener, with the row's
 * SelectGoodsBean.Result as the button's tag. The isOpen flag, set through setOpen, picks which
 * "free" drawable sits at the end of every name.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.SelectGoodsBean;
import com.gardarix.meiyuexiu.utils.CommonUtil;
import com.gardarix.meiyuexiu.view.SwipeLayout.RecyclerSwipeAdapter;

import java.util.List;

public class FreeOrderAdapter extends RecyclerSwipeAdapter<FreeOrderAdapter.VouchersViewHolder> {
    private Context mContext;
    private List<SelectGoodsBean.Result> listdatas;
    private View.OnClickListener listener;
    private boolean isOpen;
    public FreeOrderAdapter(Context mContext, List<SelectGoodsBean.Result> listdatas, View.OnClickListener listener) {
        this.mContext = mContext;
        this.listdatas = listdatas;
        this.listener = listener;
    }

    @Override
    public VouchersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_freeorder, parent, false);
        return new VouchersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VouchersViewHolder holder, int position) {

        SelectGoodsBean.Result result = listdatas.get(position);
        //设置删除布局的显示模式为PullOut
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        //根据拖动方向添加删除按钮
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.tv_delete);
        // The right edge gets no view; only the left edge is tied to the delete button.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, null);
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            // onOpen is empty, so opening a row starts no extra work here.
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });

        // Hands the row and its position to the inherited mItemManger; getSwipeLayoutResourceId
        // names R.id.swipe as the swipe view for every position.
        mItemManger.bind(holder.itemView, position);

        CommonUtil.Companion.showQiNiuImg(mContext,holder.imgview,result.getImgUrl());
        holder.tv_name.setText(result.getName());
        // The tag is the bean, so the caller's listener can tell which item to delete without a
        // position.
        holder.tv_delete.setTag(result);

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is closed before the listener runs, so it is already shut whatever the
                // listener then does to the list.
                holder.swipeLayout.close();
                listener.onClick(v);
            }
        });

        //标签是否免费
        Drawable drawable =isOpen ?  mContext.getResources().getDrawable(R.drawable.tv_free) : mContext.getResources().getDrawable(R.drawable.tv_free_close);
        // The drawable goes in the end slot with its intrinsic bounds, so the tag sits right of
        // the name.
        holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return listdatas == null ? 0 : listdatas.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    class VouchersViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        ImageView imgview;
        TextView tv_delete;
        TextView tv_name;
        TextView tv_sale;

        public VouchersViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            imgview = (ImageView) itemView.findViewById(R.id.imgview);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_sale = (TextView) itemView.findViewById(R.id.tv_sale);
        }
    }

    /**
     * Only stores the flag; rows show the new drawable on their next bind, so the adapter must be
     * refreshed for existing rows to change.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }
}
