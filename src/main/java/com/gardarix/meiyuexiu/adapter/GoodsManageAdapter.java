/*
 * Shows goods categories as expandable rows, each holding a nested RecyclerView of that category's
 * items drawn by GoodsManageItemAdapter. A category's checked flag decides whether the row is
 * expanded, showing "折叠" and the list, or collapsed, showing "展开" and hiding it. Row clicks carry
 * the row position as tag and, like every inner item action, go to the one listener passed in.
 * type is passed on to the inner adapter, and when it is 1 the items inside a category can be
 * reordered by drag through MyItemTouchHelper.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.CateAndNumBean;
import com.gardarix.meiyuexiu.utils.MyItemTouchHelper;

import java.util.List;

public class GoodsManageAdapter extends RecyclerView.Adapter<GoodsManageAdapter.GoodsManageViewHolder> {

    private List<CateAndNumBean.Cate> listDatas;
    private Context context;
    private View.OnClickListener listener;
    private int type;
    public GoodsManageAdapter(Context context, List<CateAndNumBean.Cate> listDatas, View.OnClickListener listener,int type) {
        this.context = context;
        this.listDatas = listDatas;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public GoodsManageAdapter.GoodsManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodsmanage, parent, false);
        return new GoodsManageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsManageAdapter.GoodsManageViewHolder holder, int position) {
        final CateAndNumBean.Cate cate = listDatas.get(position);


        // The row container's tag is its position; inner item views carry their own tags, so the
        // shared listener can tell them apart.
        holder.layContainer.setTag(position);
        holder.layContainer.setOnClickListener(listener);

        TextView tv = holder.tv_updown;

        // Unchecked means collapsed: the inner list is GONE and takes no space.
        if(!cate.isChecked()){
            tv.setText("展开");
            tv.setTextColor(ContextCompat.getColor(context,R.color.color_486EF9));
            holder.img_updown.setBackgroundResource(R.drawable.goods_close);
            holder.recycle_list.setVisibility(View.GONE);
        }else{
            tv.setText("折叠");
            tv.setTextColor(ContextCompat.getColor(context,R.color.color_C06B6));
            holder.img_updown.setBackgroundResource(R.drawable.goods_open);
            holder.recycle_list.setVisibility(View.VISIBLE);
        }
        holder.tv_name.setText(cate.getCateName() + " (" + cate.getNum() + ")");

        // A new layout manager and inner adapter are made on every bind, so the inner list always
        // shows cate.getItems() as it is at that bind.
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the inner list size itself to its items inside the outer row.
        lm.setAutoMeasureEnabled(true);

        holder.recycle_list.setHasFixedSize(true);
        // Nested scrolling is off so the inner list does not scroll on its own; the outer list
        // does all scrolling.
        holder.recycle_list.setNestedScrollingEnabled(false);
        holder.recycle_list.setLayoutManager(lm);

        // The inner adapter gets the same listener and type, so item taps reach the same handler
        // as category taps.
        GoodsManageItemAdapter goodsManageItemAdapter = new GoodsManageItemAdapter(context,cate.getItems(),listener,type);
        holder.recycle_list.setAdapter(goodsManageItemAdapter);
        // Drag reordering is attached only when type is 1 and the category has items; each bind
        // attaches a new helper in place of the one of the row's last bind.
        if (holder.touchHelper != null) {
            holder.touchHelper.attachToRecyclerView(null);
            holder.touchHelper = null;
        }
        if (cate.getItems() != null && type == 1) {
            MyItemTouchHelper myItemTouchHelper = new MyItemTouchHelper(context, goodsManageItemAdapter,
                    cate.getItems(), MyItemTouchHelper.Companion.getTYPE_GOODS());
            // The helper is kept on the holder so the next bind of this recycled row can detach it
            // first.
            holder.touchHelper = myItemTouchHelper.getHelper();
            holder.touchHelper.attachToRecyclerView(holder.recycle_list);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listDatas == null ? 0 : listDatas.size();
    }

    class GoodsManageViewHolder extends RecyclerView.ViewHolder {
        private View layContainer;
        private ImageView img_updown;
        private TextView tv_name;
        private TextView tv_updown;
        private RecyclerView recycle_list;
        /**
         * Helper attached by this holder's last bind, or null when that bind added no drag
         * support.
         */
        private ItemTouchHelper touchHelper;
        public GoodsManageViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            img_updown = (ImageView) itemView.findViewById(R.id.img_updown);
            tv_updown = (TextView) itemView.findViewById(R.id.tv_updown);
            recycle_list = (RecyclerView) itemView.findViewById(R.id.recycle_list);
            layContainer = itemView.findViewById(R.id.layContainer);
        }
    }
}
