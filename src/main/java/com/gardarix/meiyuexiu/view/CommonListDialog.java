/*
 * A centered pick-one list dialog sized to 80% of screen width. Each row shows a TagsBean name and
 * a check icon when that bean is checked. Tapping a row hands that bean to the optional callback
 * and always dismisses. Checked state is only displayed here and never modified. setListHeight can
 * limit the list height after construction.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean;
import com.gardarix.meiyuexiu.utils.DensityUtils;

import java.util.List;

public class CommonListDialog extends Dialog {


    Context context;
    List<TagsBean> tagsBeans;
    CallBack callBack;
    RecyclerView recyclerView;

    public CommonListDialog(@NonNull Context context, List<TagsBean> characteristicsList, CallBack callBack) {
        super(context);
        this.context = context;
        this.tagsBeans = characteristicsList;
        this.callBack = callBack;
        // Must come before setContentView, since Android rejects feature requests once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.common_list_dialog, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setContentView(view);
        recyclerView.setAdapter(new MyAdapter());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // 80% of the screen width, truncated: 1080 gives 864.
        params.width = (int) (DensityUtils.getScreenW() * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Caps the requested height at the screen height minus 160dp. With a screen height of 1920 and
     * 160dp equal to 480px, the cap is 1440, so a request of 2000 becomes 1440. Smaller values
     * pass through unchanged, including the negative constants WRAP_CONTENT (-2) and MATCH_PARENT
     * (-1).
     */
    public void setListHeight(int h) {
        int maxHeight = DensityUtils.getScreenH() - DensityUtils.dip2px(160.0F);
        if (h > maxHeight) {
            h = maxHeight;
        }
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = h;
        recyclerView.setLayoutParams(layoutParams);
    }

    public interface CallBack {
        void onCallBack(TagsBean tagsBean);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView textView;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            textView = view.findViewById(R.id.textView);
            imageView = view.findViewById(R.id.imageView);
        }
    }


    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_list_dialog, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.textView.setText(tagsBeans.get(position).getName());
            holder.view.setOnClickListener(v -> {
                if (callBack!=null){
                    callBack.onCallBack(tagsBeans.get(position));
                }
                // The dialog is dismissed even when no callback was given.
                dismiss();
            });
            if(tagsBeans.get(position).isChecked()){
                holder.imageView.setImageResource(R.drawable.reduvo_blue);
            }else {
                // Clearing the icon explicitly matters because a recycled holder may still show
                // the check icon from another row.
                holder.imageView.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            return tagsBeans.size();
        }
    }
}
