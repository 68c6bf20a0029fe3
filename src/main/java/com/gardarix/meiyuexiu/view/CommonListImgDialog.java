/*
 * A centered pick-one list dialog at 70% of screen width, with an optional title. Each row shows a
 * TagsBean name plus an icon taken from the bean's resource id. A row tap passes that bean to the
 * optional callback, then dismisses. The list is read as given and is not modified.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class CommonListImgDialog extends Dialog {


    Context context;
    List<TagsBean> tagsBeans;
    CallBack callBack;
    RecyclerView recyclerView;

    public CommonListImgDialog(@NonNull Context context, List<TagsBean> characteristicsList, String title, CallBack callBack) {
        super(context);
        this.context = context;
        this.tagsBeans = characteristicsList;
        this.callBack = callBack;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.common_list_img_dialog, null);
        TextView tvTitle = view.findViewById(R.id.title);
        // A null or empty title hides both the title and its separator line, so no divider is left
        // floating above the list.
        if (TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
        }else {
            tvTitle.setText(title);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setContentView(view);
        recyclerView.setAdapter(new MyAdapter());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // 70% of the screen width, truncated: 1080 gives 756.
        params.width = (int) (DensityUtils.getScreenW() * 0.7);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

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
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_list_img_dialog, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.textView.setText(tagsBeans.get(position).getName());
            holder.view.setOnClickListener(v -> {
                // The callback is optional, but the tap always closes the dialog.
                if (callBack!=null){
                    callBack.onCallBack(tagsBeans.get(position));
                }
                dismiss();
            });
            // The icon is set on every bind, so a recycled row never keeps another row's image.
            holder.imageView.setImageResource(tagsBeans.get(position).getResource());

        }

        @Override
        public int getItemCount() {
            return tagsBeans.size();
        }
    }
}
