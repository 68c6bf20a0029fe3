/*
 * Placeholder view that inflates the empty_view layout into itself and lets callers show or hide
 * both itself and its dataNull child in one call.
 */
package com.gardarix.meiyuexiu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gardarix.meiyuexiu.R;

public class EmptyView extends LinearLayout {
    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.empty_view, this);
    }

    /**
     * 显示控件
     *
     * @param isShow 是否显示
     */
    public void show(Boolean isShow) {
        // Both the container and the dataNull child are toggled together; a null Boolean throws on
        // unboxing.
        setVisibility(isShow ? VISIBLE : GONE);
        findViewById(R.id.dataNull).setVisibility(isShow ? VISIBLE : GONE);//显示没有数据
    }
}
