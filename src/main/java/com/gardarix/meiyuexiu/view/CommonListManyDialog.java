/*
 * A centered multi-select list dialog. A row tap flips that bean's checked flag in the caller's
 * list and redraws the icons. The submit button builds a new list of the checked beans in list
 * order, passes it to the callback and dismisses. The constructor sizes the list at 48dp per item,
 * capped by setListHeight. setTitle shows HTML-formatted text or hides the title when it is empty.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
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
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean;
import com.gardarix.meiyuexiu.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CommonListManyDialog extends Dialog {


    Context context;
    List<TagsBean> tagsBeans;
    CallBack callBack;
    RecyclerView recyclerView;
    TextView btnSubmit,tvTitle;

    public CommonListManyDialog(@NonNull Context context, List<TagsBean> characteristicsList, CallBack callBack) {
        super(context);
        this.context = context;
        this.tagsBeans = characteristicsList;
        this.callBack = callBack;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.common_list_dialog_many, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        btnSubmit = view.findViewById(R.id.btnSubmit);
        tvTitle=view.findViewById(R.id.tvTitle);
        setContentView(view);
        recyclerView.setAdapter(new MyAdapter());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (DensityUtils.getScreenW() * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        btnSubmit.setOnClickListener(v -> {
            if (callBack!=null){
                // Java streams need API 24 (N). On older devices the loop builds the same list,
                // preserving list order.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    callBack.onCallBack(tagsBeans.stream().filter(e->e.isChecked()).collect(Collectors.toList()));
                }else {
                    List<TagsBean> checked=new ArrayList<>();
                    for (int i=0;i<tagsBeans.size();i++){
                        if(tagsBeans.get(i).isChecked()){
                            checked.add(tagsBeans.get(i));
                        }
                    }
                    callBack.onCallBack(checked);
                }

            }
            // The dialog always dismisses on submit. With nothing checked, the callback receives
            // an empty list, not null.
            dismiss();
        });
        // Requests 48dp per row, so 10 items ask for dip2px(480) before the screen-based cap
        // applies. This must run after recyclerView is found, because setListHeight reads its
        // layout params.
        setListHeight(DensityUtils.dip2px(tagsBeans.size()*48));
    }

    /**
     * Caps the height at the screen height minus 160dp. For example, with a screen height of 1920
     * and 160dp equal to 480px, the cap is 1440, so a request of 2000 becomes 1440. Smaller
     * values, including negative layout constants, are kept.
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
        void onCallBack(List<TagsBean> tagsBean);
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
                // Only the tapped bean flips, so any number of rows can be checked at once. A full
                // rebind then refreshes the icons.
                tagsBeans.get(position).setChecked(!tagsBeans.get(position).isChecked());
                notifyDataSetChanged();
            });
            // Both branches set a drawable, so recycled holders always show their own bean's
            // state.
            if(tagsBeans.get(position).isChecked()){
                holder.imageView.setImageResource(R.drawable.reduvo_blue);
            }else {
                holder.imageView.setImageResource(R.drawable.reduvo_white);
            }
        }

        @Override
        public int getItemCount() {
            return tagsBeans.size();
        }
    }
    public void setTitle(String title){
        if(TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.GONE);
        }else {
            tvTitle.setText(Html.fromHtml(title));
            // Visibility is set back to VISIBLE because an earlier empty title may have hidden the
            // view.
            tvTitle.setVisibility(View.VISIBLE);
        }
    }
}
