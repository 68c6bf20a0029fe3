/*
 * Inflates a layout and keeps its four views. The setters write straight into those views and work
 * before or after show. The window is 80% of the screen width, and the confirm button only
 * dismisses, with no callback.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.utils.DensityUtils;

/**
 * Centered notice with an optional picture, a title, a text and one button that closes it.
 */
public class SimpleTipsDialog extends Dialog {
    ImageView imgTips;
    TextView tvTitle, tvTips, btnConfirm;

    public SimpleTipsDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removes the default dialog frame so only the layout's own background is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.simple_tips_dialog, null);
        imgTips = view.findViewById(R.id.imgTips);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTips = view.findViewById(R.id.tvTips);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a width of 1080 from getScreenW gives 864 px.
        params.width = (int) (DensityUtils.getScreenW() * 0.8f);
        getWindow().setAttributes(params);
        btnConfirm.setOnClickListener(v -> dismiss());
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setImgRes(int res) {
        // The picture becomes visible only once a resource is set; nothing here hides it again.
        imgTips.setImageResource(res);
        imgTips.setVisibility(View.VISIBLE);
    }

    public void setTips(String tips) {
        tvTips.setText(tips);
    }

    public void setBtnConfirmText(String text) {
        btnConfirm.setText(text);
    }
}
