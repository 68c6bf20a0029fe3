/*
 * Provides a title bar view that inflates a layout with a centre title, a back button, an optional
 * right text, a right icon and a bottom line. The three-argument constructor inflates the layout
 * first, so the child views exist before the FreeHeadView XML attributes are applied to them. The
 * back button finishes the hosting Activity unless an OnBackHandler takes the click. Public
 * setters and fields let callers change texts, visibility and click handlers afterwards.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;

/**
 * Both shorter constructors chain to the three-argument one, so XML and code creation follow the
 * same setup path.
 */
public class HeadView extends RelativeLayout {

    private TextView CenterText;
    public TextView RightText;
    private ImageView mHead_add_icon;
    public ImageView back_image;
    private String center_text;
    private String right_text;
    public OnBackHandler onBackHandler;
    private View head_line;
    private boolean showBack;
    private Drawable rightImg;
    private int right_text_color;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the attribute code below, which writes to the views this call looks up.
        init(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FreeHeadView);
        try {
            center_text = ta.getString(R.styleable.FreeHeadView_fhv_centerText);
            right_text = ta.getString(R.styleable.FreeHeadView_fhv_rightText);
            // The back button is shown unless the attribute explicitly sets it to false.
            showBack = ta.getBoolean(R.styleable.FreeHeadView_fhv_showBack, true);
            rightImg = ta.getDrawable(R.styleable.FreeHeadView_fhv_rightImg);
            right_text_color = ta.getColor(R.styleable.FreeHeadView_fhv_rightColor, 0);
        } finally {
            if (ta != null) {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                ta.recycle();
            }
        }
        CenterText.setText(TextUtils.isEmpty(center_text) ? "" : center_text);
        RightText.setText(!TextUtils.isEmpty(right_text) ? right_text : "");
        back_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing when the view's context is not an Activity.
                if (context instanceof Activity) {
                    if (onBackHandler != null) {
                        // A handler returning true consumes the click and the Activity stays open.
                        if (onBackHandler.onBackHandler()) {
                            return;
                        }
                    }
                    ((Activity) context).finish();
                }
            }
        });
        back_image.setVisibility(showBack ? VISIBLE : GONE);
        // Without a drawable the icon keeps whatever visibility the layout gives it.
        if (rightImg != null) {
            mHead_add_icon.setImageDrawable(rightImg);
            mHead_add_icon.setVisibility(VISIBLE);
        }
        if (right_text_color != 0) {
            RightText.setTextColor(right_text_color);
        }
        // An empty or missing right text hides the view rather than leaving a blank tap target.
        RightText.setVisibility(TextUtils.isEmpty(right_text) ? GONE : VISIBLE);
    }

    /**
     * 自定义右侧按钮"+"的点击事件
     */
    public void setRightOnClick(OnClickListener onClickListener) {
        mHead_add_icon.setOnClickListener(onClickListener);
    }

    public void showRightImg(boolean show) {
        mHead_add_icon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightTextOnClick(OnClickListener onClickListener) {
        RightText.setOnClickListener(onClickListener);
    }


    public TextView getRightText() {
        return RightText;
    }

    public void setCenterText(String text) {
        CenterText.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setRightText(String text) {
        // An empty or null string both clears the text and hides the view.
        RightText.setText(TextUtils.isEmpty(text) ? "" : text);
        RightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void init(Context context) {
        inflate(context, R.layout.a_head_view, this);
        CenterText = (TextView) findViewById(R.id.center_text);
        RightText = (TextView) findViewById(R.id.right_text);
        mHead_add_icon = (ImageView) findViewById(R.id.head_add_icon);
        head_line = findViewById(R.id.head_line);
        back_image = (ImageView) findViewById(R.id.back_image);
    }

    public void showBottomLine(boolean isShow) {
        head_line.setVisibility(isShow ? VISIBLE : GONE);
    }


    /**
     * Implemented by pages that need to intercept the back button; return true to stop the
     * Activity from finishing.
     */
    public interface OnBackHandler {
        boolean onBackHandler();
    }
}
