/*
 * Lists goods categories as "name (count)" rows, with a delete button shown only in edit mode. The
 * whole row and the delete button both go to the one listener set through setListener, and the
 * delete button carries the row's position as tag. setEdit and setListener only store values, so
 * they take effect when rows are next bound.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.GoodsListBean;

import java.util.List;

public class GoodsListTypeAdapter extends RecyclerView.Adapter<GoodsListTypeAdapter.ViewHolder> {
    private Context context;
    private List<GoodsListBean.Result> goodsListBean;
    boolean isEdit = false;
    View.OnClickListener listener;

    public GoodsListTypeAdapter(Context context, List<GoodsListBean.Result> goodsListBean) {
        this.context = context;
        this.goodsListBean = goodsListBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_list_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsListBean.Result result = goodsListBean.get(position);
        // For a category "洗发" with 3 goods the text reads "洗发 (3)".
        holder.tvGoodsType.setText(result.getCateName() + " (" + result.getNum() + ")");
        holder.tvDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The tag is the position at bind time, e.g. 2 for the third category; the row view gets
        // no tag of its own.
        holder.tvDelete.setTag(position);
        // Until setListener is called the listener is null, so both views get a null listener.
        holder.tvDelete.setOnClickListener(listener);
        holder.layItem.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return goodsListBean == null ? 0 : goodsListBean.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGoodsType;
        TextView tvDelete;
        View layItem;

        public ViewHolder(View itemView) {
            super(itemView);
            layItem = itemView;
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            tvGoodsType = (TextView) itemView.findViewById(R.id.tvGoodsType);
        }
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
