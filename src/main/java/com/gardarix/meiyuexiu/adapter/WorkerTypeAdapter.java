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
import com.gardarix.meiyuexiu.bean.ShopBasicData;

/**
 * Rows of a shop's dictionary entries (ShopBasicData). type: 0 worker types with their positions
 * as children (tap the row to add a position, long-press a child to delete it), 1 project types
 * that open their projects, 2 project types of all shops (read-only), 3 positions that open their
 * meal settings, 4 brands. The row (R.id.layTop) and each child (R.id.layItemSon) carry their
 * ShopBasicData as tag.
 */
public class WorkerTypeAdapter extends BaseRecyclerAdapter<ShopBasicData> {
    private final Context context;
    /**
     * One of 0 to 4 as in the class comment; any other value gets no right-side text, no arrow and
     * no children.
     */
    private final int type;
    private final View.OnClickListener onClickListener;
    private final View.OnLongClickListener onLongClickListener;

    /**
     * For types whose children need no long-press.
     */
    public WorkerTypeAdapter(Context context, int type, View.OnClickListener onClickListener) {
        this(context, type, onClickListener, null);
    }

    public WorkerTypeAdapter(Context context, int type, View.OnClickListener onClickListener,
                             View.OnLongClickListener onLongClickListener) {
        this.context = context;
        this.type = type;
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_worker_type, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, ShopBasicData data) {
        Holder holder = (Holder) viewHolder;
        holder.tvName.setText(data.getCutBaseName());
        holder.layTop.setTag(data);
        holder.layTop.setOnClickListener(onClickListener);
        // Icons cycle by data index: 0, 3, 6 get the first, 1, 4, 7 the second, the rest the
        // third.
        switch (position % 3) {
            case 0: holder.imgTop.setImageResource(R.drawable.worker_type_one); break;
            case 1: holder.imgTop.setImageResource(R.drawable.worker_type_two); break;
            default: holder.imgTop.setImageResource(R.drawable.worker_type_three); break;
        }
        // The right side tells what a tap does: add a position, or open the entry.
        holder.tvRight.setText(type == 0 ? "添加职位" : "");
        // Only types 1 and 3 open a further screen, so only they get the arrow; 0 clears a
        // drawable left on a recycled row.
        holder.tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                type == 1 || type == 3 ? R.drawable.icon_click_tag : 0, 0);

        // Children are rebuilt on every bind; without clearing, a recycled row would keep the
        // previous entry's positions.
        holder.layContainer.removeAllViews();
        // Only type 0 shows children, and a null son list shows none.
        if (type != 0 || data.getSon() == null) {
            return;
        }
        for (ShopBasicData son : data.getSon()) {
            TextView tvSon = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_worker_type_son, holder.layContainer, false);
            tvSon.setText(son.getCutBaseName());
            tvSon.setTag(son);
            // The listener may be null, from the three-argument constructor; children then ignore
            // long-press.
            tvSon.setOnLongClickListener(onLongClickListener);
            holder.layContainer.addView(tvSon);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        View layTop;
        ImageView imgTop;
        TextView tvName, tvRight;
        LinearLayout layContainer;

        Holder(View itemView) {
            super(itemView);
            layTop = itemView.findViewById(R.id.layTop);
            imgTop = itemView.findViewById(R.id.imgTop);
            tvName = itemView.findViewById(R.id.tvName);
            tvRight = itemView.findViewById(R.id.tvRight);
            layContainer = itemView.findViewById(R.id.layContainer);
        }
    }
}
