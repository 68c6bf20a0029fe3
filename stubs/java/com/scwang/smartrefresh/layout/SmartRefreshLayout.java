// Working replacement for SmartRefreshLayout 1.0.x (the real library cannot be had): wraps one
// content view; a pull down at its top refreshes, a pull up at its bottom loads more. No header art.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnRefreshLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true, refreshing, loading, pulled;
    private float downY;
    private final int threshold;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public boolean isEnableLoadmore() {
        return enableLoadmore;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public void finishRefresh() {
        // Ends at once here; SmartRefreshLayout keeps the header shown for at least a second, then
        // animates it closed.
        refreshing = false;
    }

    public void finishLoadmore() {
        loading = false;
    }

    public void autoRefresh() {
        if (refreshing || loading) return;
        refreshing = true;
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        drag(e);
        return true;
    }

    // Once a vertical drag passes the threshold where the content cannot scroll that way, starts
    // a refresh (down) or a load-more (up) and keeps the rest of the gesture.
    private boolean drag(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            pulled = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled && !refreshing && !loading) {
            float dy = e.getY() - downY;
            View c = getChildAt(0);
            if (dy > threshold && refreshListener != null && (c == null || !c.canScrollVertically(-1))) {
                pulled = true;
                autoRefresh();
            } else if (dy < -threshold && enableLoadmore && loadmoreListener != null
                    && (c == null || !c.canScrollVertically(1))) {
                pulled = true;
                loading = true;
                loadmoreListener.onLoadmore(this);
            }
        }
        return pulled;
    }
}
