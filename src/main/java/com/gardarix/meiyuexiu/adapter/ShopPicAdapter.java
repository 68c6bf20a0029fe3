/*
 * Shows a grid of shop pictures and, when adding is allowed, a trailing add-picture cell after
 * them. Picture cells carry their position as a tag for the shared click listener, and the add
 * cell reports to a separate listener. Both listeners are set through setters before binding. The
 * list holds a mix of server image URLs and local paths. getNetOrNative and appendUrl split these
 * apart and turn them into server-relative paths for upload.
 */
package com.gardarix.meiyuexiu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopPicAdapter extends RecyclerView.Adapter<ShopPicAdapter.ShopPicViewHolder> {
    /**
     * View types: a real picture, or the add cell that sits at the end.
     */
    private static final int NORMAL = 1;
    private static final int END = 2;

    private Activity context;

    private ArrayList<String> datas;
    /**
     * Controls whether the extra add cell is counted and shown after the pictures.
     */
    private boolean isCanAdd=true;//默认可以添加图片

    View.OnClickListener listener;
    View.OnClickListener addListener;

    public ShopPicAdapter(Activity context, ArrayList<String> datas) {
        this.context = context;
        this.datas = datas;
    }
    public ShopPicAdapter(Activity context, ArrayList<String> datas,boolean isCanAdd) {
        this.context = context;
        this.datas = datas;
        this.isCanAdd=isCanAdd;
    }

    @Override
    public ShopPicAdapter.ShopPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false);
        return new ShopPicViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the add cell, and only while adding is allowed. With three
        // pictures, position 3 is END and positions 0 to 2 are NORMAL.
        if (position == getItemCount() - 1 && isCanAdd) {
            return END;
        } else {
            return NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(final ShopPicViewHolder holder, final int position) {
        if (getItemViewType(position) == NORMAL) {
            // Both view types use the same layout; only the binding differs.
            CommonUtil.Companion.showQiNiuImg(context, holder.imgView, datas.get(position));
            // The position is stored as the tag so the click listener knows which picture was
            // tapped.
            holder.container.setTag(position);
            holder.container.setOnClickListener(listener);
        } else if (getItemViewType(position) == END) {
            // The add cell shows a fixed drawable and never reads from datas, so it also works
            // when the list is empty.
            CommonUtil.Companion.showRes(context, holder.imgView, R.drawable.add_pic);
            holder.imgView.setOnClickListener(addListener);
        }
    }

    @Override
    public int getItemCount() {
        if(isCanAdd){
            // The add cell adds one to the count, so a null list still shows a single add cell.
            return datas == null ? 1 : 1 + datas.size();
        }else{
            return datas == null ? 0 : datas.size();
        }
    }

    /**
     * The existing list is refilled in place, so datas must be non-null here.
     */
    public void setData(ArrayList<String> lists) {
        datas.clear();
        datas.addAll(lists);
        notifyDataSetChanged();
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
    public void setAddListener(View.OnClickListener addListener) {
        this.addListener = addListener;
    }

    public class ShopPicViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView imgView;

        public ShopPicViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            imgView = (ImageView) itemView.findViewById(R.id.imgView);
        }
    }

    /**
     * 获取已存在的网络或本地的列表数据
     */
    public ArrayList<String> getNetOrNative(boolean isNet) {
        ArrayList<String> list=new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if(isNet && datas.get(i).startsWith(AppConfig.QINIU_HOST)){
                list.add(datas.get(i).replace(AppConfig.QINIU_HOST, ""));
            }else if(!isNet && !datas.get(i).startsWith(AppConfig.QINIU_HOST)){
                list.add(datas.get(i));
            }
        }
        return list;
    }

    /**
     * 拼接服务器路径
     */
    public String appendUrl(List<String> list) {
        String url="";
        for (int i = 0; i < list.size(); i++) {
            if(i!=0){
                url=url+",";
            }
            url+=list.get(i).replace(AppConfig.QINIU_HOST, "");
        }
        return url;
    }


}
