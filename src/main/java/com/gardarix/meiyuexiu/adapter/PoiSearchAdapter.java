/*
 * Shows map place-search results as a list with one row per PoiItem and nothing else selectable on
 * the row. Every row view is tagged with its PoiItem and wired to the single click listener passed
 * in, so that listener reads the tag to learn which result was tapped. A null list shows no rows.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.gardarix.meiyuexiu.R;

import java.util.List;

public class PoiSearchAdapter extends RecyclerView.Adapter<PoiSearchAdapter.ViewHolder>{

    private Context context;
    private List<PoiItem> poiItems;
    private View.OnClickListener listener;


    public  PoiSearchAdapter(Context context,List<PoiItem> poiItems,View.OnClickListener listener){
        this.context = context;
        this.poiItems = poiItems;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_poi_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
         PoiItem poiItem = poiItems.get(position);
        // The tag carries the bound PoiItem to the shared listener, and it is reset on every bind
        // because holders are recycled across positions.
        holder.view.setTag(poiItem);
        holder.view.setOnClickListener(listener);
        // Title and snippet are joined with a dash.
        holder.tvTitle.setText(poiItem.getTitle()+"-"+poiItem.getSnippet());
        // Province, city and district names are concatenated with no separator between them.
        holder.tvContent.setText(poiItem.getProvinceName()+poiItem.getCityName() +poiItem.getAdName());

    }


    @Override
    public int getItemCount() {
        return poiItems == null?0:poiItems.size();

    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View view;

        TextView tvTitle;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }

}
