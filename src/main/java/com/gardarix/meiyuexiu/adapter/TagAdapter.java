/*
 * Shows selectable tags with single-choice toggling. Tapping a tag flips its checked flag and
 * clears every other tag, then redraws all rows. The result is that at most one tag is checked,
 * and none are checked after tapping the selected one again. The selection lives in the TagsBean
 * objects themselves, so the caller reads it back from the same list it passed in.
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

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder>{
    private Context context;
    // 数据源
    private List<TagsBean> datas;

    public  TagAdapter(Context context,List<TagsBean> datas){
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TagsBean bean = datas.get(position);
        holder.textView.setText(bean.getName());
        // The selected state drives the tag's checked appearance through the view's state-based
        // background.
        holder.textView.setSelected(bean.isChecked());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling rather than setting true lets a second tap on the checked tag clear the
                // selection.
                bean.setChecked(!bean.isChecked());
                for (TagsBean other : datas) {
                    if(other != bean){
                        other.setChecked(false);
                    }
                }
                // The whole list is redrawn because any other row may have just been unchecked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null source list shows no tags.
        return datas == null?0:datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}
