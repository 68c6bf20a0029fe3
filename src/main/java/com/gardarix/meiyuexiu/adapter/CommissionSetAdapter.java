/*
 * Renders one row per Commission with its card name and ratio, using BaseRecyclerAdapter's
 * onCreate and onBind hooks. Every row container shares the caller's click listener and carries
 * its Commission as tag, so the listener finds the tapped item from the view. isUpdate decides
 * whether the click-tag icon is drawn on the ratio text.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.Commission;
import com.gardarix.meiyuexiu.utils.CommonUtil;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;

public class CommissionSetAdapter extends BaseRecyclerAdapter<Commission> {
    Context context;
    boolean isUpdate;
    View.OnClickListener listener;

    public CommissionSetAdapter(Context context, boolean isUpdate, View.OnClickListener listener) {
        this.context = context;
        this.isUpdate = isUpdate;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row's root layout params are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_commission, null);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Commission bean) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.tvTitle.setText(bean.getCardSkuName());
        // A ratio of zero or below counts as not set and shows the "请设置" prompt in grey; a
        // positive ratio such as 12.5 is passed through DecimaStringFormat.deleteMostTwo and
        // followed by " %".
        if (bean.getCardRatio() > 0) {
            myHolder.tvClickTips.setText(DecimaStringFormat.deleteMostTwo(bean.getCardRatio()) +" %");
            myHolder.tvClickTips.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            myHolder.tvClickTips.setText("请设置");
            myHolder.tvClickTips.setTextColor(context.getResources().getColor(R.color.color_B6B6B6));
        }

        myHolder.lay.setOnClickListener(listener);
        // The tag is the Commission itself, not the position, so the listener gets the bean
        // directly.
        myHolder.lay.setTag(bean);
        // Header images cycle every three rows: position 4 gives 4 % 3 = 1, the second drawable;
        // position 6 gives 0, the first.
        switch (position % 3) {
            case 0:
                myHolder.imgTop.setImageResource(R.drawable.worker_type_one);
                break;
            case 1:
                myHolder.imgTop.setImageResource(R.drawable.worker_type_two);
                break;
            case 2:
                myHolder.imgTop.setImageResource(R.drawable.worker_type_three);
                break;
        }
        // icon_click_tag is passed only when isUpdate is true; otherwise 0 goes in that slot.
        CommonUtil.Companion.showRoundDrawable(context, myHolder.tvClickTips, 0, 0, isUpdate ? R.drawable.icon_click_tag : 0, 0);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout lay;
        ImageView imgTop;
        TextView tvTitle;
        TextView tvClickTips;

        public MyHolder(View itemView) {
            super(itemView);
            lay = (LinearLayout) itemView.findViewById(R.id.lay);
            imgTop = (ImageView) itemView.findViewById(R.id.imgTop);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvClickTips = (TextView) itemView.findViewById(R.id.tvClickTips);
        }
    }
}
