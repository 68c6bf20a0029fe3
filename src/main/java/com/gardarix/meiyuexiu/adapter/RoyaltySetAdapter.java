/*
 * Shows commission (royalty) schemes as cards: a numbered header, a cycling icon, and one child
 * row per target amount and ratio, followed by a row naming the bound positions. The child rows
 * are rebuilt on every bind from the scheme's target string. Header clicks go to the supplied
 * listener with the scheme in the header's tag. isAll only decides whether the click hint under
 * the header is shown.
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
import com.gardarix.meiyuexiu.bean.Royalty;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;

public class RoyaltySetAdapter extends BaseRecyclerAdapter<Royalty>{


    Context context;
    /**
     * When true, the click hint on each card header is made visible, otherwise it is removed from
     * layout.
     */
    boolean isAll;

    View.OnClickListener listener;

    public RoyaltySetAdapter(Context context,boolean isAll,View.OnClickListener listener) {
        this.context = context;
        this.isAll = isAll;
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_royalty, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Royalty royalty) {
        MyHolder viewHolder = (MyHolder) holder;
        // Scheme numbers start at 1, so position 0 is shown as 提成比例1.
        viewHolder.tvTitleTips.setText("提成比例"+(position+1));
        viewHolder.layTop.setOnClickListener(listener);
        viewHolder.layTop.setTag(getBean(position));//设置setTag
        // Icons cycle every three rows: positions 0, 3, 6 get the first icon, 1 and 4 the second,
        // and 2 and 5 the third.
        switch (position%3){
            case 0:viewHolder.imgTop.setImageResource(R.drawable.worker_type_one);break;
            case 1:viewHolder.imgTop.setImageResource(R.drawable.worker_type_two);break;
            default:viewHolder.imgTop.setImageResource(R.drawable.worker_type_three);break;
        }
        viewHolder.tvClickTips.setVisibility(isAll?View.VISIBLE:View.GONE);

        // The container is cleared first because holders are recycled; without this the target
        // rows of earlier items would pile up in the card.
        viewHolder.layContainer.removeAllViews();
        // 每个目标以";"分隔，目标内以","分隔金额与比例
        String[] targetRatioStrArr=royalty.getTargetRatioStr().split(";");
        String[] amountAndRatio;
        View targetView;
        for (int i = 0; i < targetRatioStrArr.length; i++) {
            final String str=targetRatioStrArr[i];
            amountAndRatio=str.split(",");

            // Each target row is inflated without a parent and added to the container afterwards.
            targetView = LayoutInflater.from(context).inflate(R.layout.item_royalty_son, null);
            ((TextView)targetView.findViewById(R.id.tvLeft)).setText("目标"+(i+1));//目标名称
            ((TextView)targetView.findViewById(R.id.tvMiddle)).setText(DecimaStringFormat.deleteZero(amountAndRatio[0])+"元");//目标金额
            ((TextView)targetView.findViewById(R.id.tvRight)).setText(DecimaStringFormat.deleteZero(amountAndRatio[1])+"%");//提成比例
            viewHolder.layContainer.addView(targetView);
        }
        //绑定职位
        View view = LayoutInflater.from(context).inflate(R.layout.item_royalty_son_, null);
        ((TextView)view.findViewById(R.id.tvPosition)).setText("已绑定职位: "+royalty.getPositionIdNameStr());
        // The positions row is always added last, after all target rows.
        viewHolder.layContainer.addView(view);
    }

    class MyHolder extends RecyclerView.ViewHolder{
        LinearLayout lay;
        ImageView imgTop;
        LinearLayout layTop;
        TextView tvTitleTips;
        TextView tvClickTips;
        LinearLayout layContainer;

        public MyHolder(View itemView) {
            super(itemView);
            lay=(LinearLayout) itemView.findViewById(R.id.lay);
            imgTop = (ImageView) itemView.findViewById(R.id.imgTop);
            layTop=(LinearLayout) itemView.findViewById(R.id.layTop);
            tvTitleTips = (TextView) itemView.findViewById(R.id.tvTitleTips);
            tvClickTips = (TextView) itemView.findViewById(R.id.tvClickTips);
            layContainer = (LinearLayout) itemView.findViewById(R.id.layContainer);
        }
    }


}
