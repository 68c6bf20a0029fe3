/*
 * Left-hand list of tags where a tap leaves only the tapped tag checked. A checked tag draws a
 * white background and a coloured marker; the others draw grey for both. Tapping an unchecked tag
 * clears every tag's checked flag, checks the tapped one, calls the outer listener with the row
 * view tagged by the tag's id, and then redraws all rows.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean;

import java.util.List;

public class GoodsSelectLeftAdapter extends RecyclerView.Adapter<GoodsSelectLeftAdapter.ViewHolder> {
    private Context context;
    private List<TagsBean> list;
    private View.OnClickListener listener;
    public GoodsSelectLeftAdapter(Context context, List<TagsBean> list, View.OnClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_select_left, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        final TagsBean tb = list.get(pos);
        holder.textView.setText(tb.getName());
        // Background and marker are both set in each branch, so a recycled row never keeps the
        // other state's colours.
        if (tb.isChecked()) {
            holder.view.setBackgroundResource(R.color.white);
            holder.viewTag.setBackgroundResource(R.color.color_486EF9);
        }else {
            holder.view.setBackgroundResource(R.color.color_f6f6f6);
            holder.viewTag.setBackgroundResource(R.color.color_f6f6f6);
        }
        // The tag is the tag's id, not its position, so the listener receives the id directly.
        holder.view.setTag(tb.getId());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tag that is already checked does nothing, not even calling the
                // listener.
                if (tb.isChecked()) return;
                // The flags are cleared on the shared TagsBean objects, so the caller's list sees
                // the new selection too.
                for (int i = 0;i<list.size();i++) {
                    list.get(i).setChecked(false);
                }
                tb.setChecked(true);
                // The listener is optional and runs after the flags change, so it already sees the
                // new selection.
                if (listener != null) listener.onClick(v);
                // A full refresh is needed because the row that was checked before must also be
                // redrawn as grey.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View view,viewTag;
        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            viewTag = itemView.findViewById(R.id.viewTag);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}
