/*
 * A centered single-choice list dialog. The constructor inflates the layout, sizes the window and
 * attaches an adapter that reads the caller's ItemBean list directly, so the select flags written
 * here stay on the caller's beans. After a row tap at most one bean is selected. The button passes
 * each selected bean to the callback and dismisses. setTitle, setBtn and setTips rely on views the
 * constructor looks up, so call them after construction.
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

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.ItemBean;
import com.gardarix.meiyuexiu.utils.CommonUtil;
import com.gardarix.meiyuexiu.utils.DensityUtils;

import java.util.List;

public class CommonConfirmSimpleListDialog extends Dialog {
    List<ItemBean> tagsBeans = null;
    RecyclerView recyclerView;
    TextView title;
    TextView tvTips;
    TextView btn;

    public void setTitle(String title) {
        // The title is parsed as HTML, so inline markup renders as styled text instead of
        // appearing literally.
        this.title.setText(Html.fromHtml(title));
    }

    public void setBtn(String btn) {
        this.btn.setText(btn);
    }

    public void setTips(String tips) {
        tvTips.setText(tips);
        // A null or empty tip hides the view completely (GONE), so it takes up no space in the
        // layout.
        tvTips.setVisibility(TextUtils.isEmpty(tips)?View.GONE:View.VISIBLE);
    }

    Context context;
    boolean onlyShowCenter;
    public CommonConfirmSimpleListDialog(@NonNull Context context,
                                         List<ItemBean> tagsBeans, boolean onlyShowCenter, CallBack callBack) {
        super(context);
        this.context = context;
        this.tagsBeans = tagsBeans;
        this.onlyShowCenter=onlyShowCenter;
        // The no-title feature must be requested before setContentView below, or Android throws
        // when content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.common_confirm_list_dialog, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        title = view.findViewById(R.id.title);
        tvTips = view.findViewById(R.id.tvTips);
        btn = view.findViewById(R.id.btn);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setContentView(view);
        recyclerView.setAdapter(new MyAdapter());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is 90% of the screen width, truncated by the cast: a width of 1080 gives 972.
        params.width = (int) (DensityUtils.getScreenW() * 0.9);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    // The callback fires once for each selected bean. With nothing selected the
                    // button does nothing and the dialog stays open. If the caller passes several
                    // preselected beans and no row is tapped, the callback runs once per bean.
                    for (ItemBean tagsBean : tagsBeans) {
                        if(tagsBean.isSelect()){
                            callBack.onCallBack(tagsBean);
                            dismiss();
                        }
                    }
                }
            }
        });
    }

    public interface CallBack {
        void onCallBack(ItemBean tagsBean);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView textView,tvCenterStr;
        ImageView imageView,img;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            img=view.findViewById(R.id.img);
            textView = view.findViewById(R.id.textView);
            tvCenterStr=view.findViewById(R.id.tvCenterStr);
            imageView = view.findViewById(R.id.imageView);
        }
    }


    /**
     * Binds the shared tagsBeans list to rows. Each row's click handler rewrites the select flags
     * across the whole list.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_list_confirm_dialog, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ItemBean bean=tagsBeans.get(position);
            holder.textView.setText(bean.getStrLeft());
            holder.imageView.setSelected(bean.isSelect());
            holder.tvCenterStr.setText(bean.getStrCenter());
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches clear every flag. They differ only in whether the tapped bean
                    // is set again, so tapping the selected row deselects it and tapping another
                    // row moves the single selection there.
                    if(bean.isSelect()){
                        bean.setSelect(false);
                        for (int i=0;i<tagsBeans.size();i++){
                            tagsBeans.get(i).setSelect(false);
                        }
                    }else {
                        for (int i=0;i<tagsBeans.size();i++){
                            tagsBeans.get(i).setSelect(false);
                        }
                        bean.setSelect(true);
                    }
                    // Rebinds every row, because the row that lost its selection has to update its
                    // indicator as well.
                    notifyDataSetChanged();
                }
            });

            // Rows whose bean has no image URL hide the image. A recycled holder can still be
            // showing the previous row's image, so the image is hidden explicitly.
            if(TextUtils.isEmpty(bean.getImgUrl())){
                holder.img.setVisibility(View.GONE);
            }else {
                holder.img.setVisibility(View.VISIBLE);
                CommonUtil.Companion.showQiNiuImgRound(context,holder.img,bean.getImgUrl());
            }

            // This check runs after the image check, so it overrides any image shown above. The
            // left text is hidden too, and the center text takes full width with no padding.
            if(onlyShowCenter){
                holder.img.setVisibility(View.GONE);
                holder.textView.setVisibility(View.GONE);
                holder.tvCenterStr.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.tvCenterStr.setPadding(0,0,0,0);
            }
        }

        @Override
        public int getItemCount() {
            return tagsBeans.size();
        }
    }
}
