/*
 * The caller's list is both the adapter's data and the selection state. Tapping a row flips that
 * ItemBean's select flag and rebinds the row. The button filters the same list by that flag.
 * Because the beans change in place, selections remain in the caller's list after the dialog
 * closes, including after an outside-touch dismissal. The window is centred at 90% of screen width
 * with wrapped height.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.bean.ItemBean;
import com.gardarix.meiyuexiu.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-choice version of CommonConfirmSimpleListDialog (same layouts): rows toggle their select
 * flag in place, and the button hands all selected rows to the CallBack. With onlyShowCenter the
 * rows show only their centre text.
 */
public class CommonConfirmListDialog extends Dialog {
    /**
     * Held by reference, not copied; the adapter reads it by position, and the button scans it in
     * list order.
     */
    List<ItemBean> tagsBeans;
    RecyclerView recyclerView;
    TextView title;
    TextView btn;
    Context context;
    boolean onlyShowCenter;

    public CommonConfirmListDialog(@NonNull Context context, List<ItemBean> tagsBeans,
                                   CallBack callBack, boolean onlyShowCenter) {
        super(context);
        this.context = context;
        this.tagsBeans = tagsBeans;
        this.onlyShowCenter = onlyShowCenter;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside dismisses without calling the CallBack.
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.common_confirm_list_dialog, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        title = view.findViewById(R.id.title);
        btn = view.findViewById(R.id.btn);
        // The tips line of the shared layout is always hidden here.
        view.findViewById(R.id.tvTips).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setContentView(view);
        recyclerView.setAdapter(new MyAdapter());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // If DensityUtils.getScreenW gives 1080, the dialog is 972 px wide.
        params.width = (int) (DensityUtils.getScreenW() * 0.9);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        btn.setOnClickListener(v -> {
            // Selected beans are collected in list order, not in tap order.
            List<ItemBean> selected = new ArrayList<>();
            for (ItemBean bean : tagsBeans) {
                if (isSelected(bean)) {
                    selected.add(bean);
                }
            }
            // Nothing chosen: the dialog stays open.
            if (selected.isEmpty()) {
                return;
            }
            // With no CallBack the dialog still closes once something is selected.
            if (callBack != null) {
                callBack.onCallBack(selected);
            }
            dismiss();
        });
    }

    public void setTitle(String title) {
        // The title is parsed as HTML, so callers may pass markup, and a plain '<' or '&' is read
        // as markup.
        this.title.setText(Html.fromHtml(title));
    }

    public void setBtn(String btn) {
        this.btn.setText(btn);
    }

    private static boolean isSelected(ItemBean bean) {
        // A null flag and a false flag both count as not selected.
        return Boolean.TRUE.equals(bean.isSelect());
    }

    public interface CallBack {
        void onCallBack(List<ItemBean> list);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView, tvCenterStr;
        ImageView imageView, img;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            textView = itemView.findViewById(R.id.textView);
            tvCenterStr = itemView.findViewById(R.id.tvCenterStr);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_list_confirm_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ItemBean bean = tagsBeans.get(position);
            holder.textView.setText(bean.getStrLeft());
            holder.tvCenterStr.setText(bean.getStrCenter());
            holder.imageView.setSelected(isSelected(bean));
            // Re-set on every bind; it captures this bean and refreshes the holder's current
            // adapter position, so the check mark redraws right after the toggle.
            holder.itemView.setOnClickListener(v -> {
                // Toggling a null flag sets it to true.
                bean.setSelect(!isSelected(bean));
                notifyItemChanged(holder.getAdapterPosition());
            });
            // A URL starting with "http" or "/" is loaded as is; otherwise, for example, "a.jpg"
            // becomes AppConfig.QINIU_HOST + "a.jpg".
            String url = bean.getImgUrl();
            // Visibility is set in both branches because holders are recycled and may carry an
            // earlier row's state.
            if (onlyShowCenter || TextUtils.isEmpty(url)) {
                holder.img.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                // Keys of uploaded images are relative to the image host.
                Glide.with(context).load(url.startsWith("http") || url.startsWith("/") ? url : AppConfig.QINIU_HOST + url)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img);
            }
            // onlyShowCenter is fixed for the dialog, so every bound row gets this. New
            // RelativeLayout params replace any layout rules from the item XML, giving the centre
            // text the full row width with no padding.
            if (onlyShowCenter) {
                holder.textView.setVisibility(View.GONE);
                holder.tvCenterStr.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.tvCenterStr.setPadding(0, 0, 0, 0);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so it must not change size without the adapter being
            // notified.
            return tagsBeans.size();
        }
    }
}
