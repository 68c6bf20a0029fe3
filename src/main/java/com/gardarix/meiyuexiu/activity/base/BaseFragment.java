/*
 * Mirrors BaseActivity for fragments. onCreateView inflates the layout into rootView, and
 * onViewCreated subscribes to EventBus when asked and then calls init followed by loadData.
 * onDestroyView unsubscribes. findViewById and the list/empty helpers work on rootView, reusing
 * BaseActivity's static helpers. Permission requests go through the host activity, which must
 * therefore be a BaseActivity.
 */
package com.gardarix.meiyuexiu.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardarix.meiyuexiu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every tab and list fragment: inflates the layout, then calls init() and loadData().
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView; findViewById returns null before that.
     */
    protected View rootView;

    protected abstract int getLayoutID();

    protected abstract void init();

    protected void loadData() {
    }

    public boolean isReceiveEvent() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container, as a fragment's view must be.
        rootView = inflater.inflate(getLayoutID(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration follows the view's life, so a fragment whose view is rebuilt registers
        // again after the unregister in onDestroyView.
        if (isReceiveEvent()) {
            EventBus.getDefault().register(this);
        }
        init();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isReceiveEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void showMsg(String msg) {
        ToastUtils.s(msg);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showRecyclerView(boolean hasData) {
        if (rootView != null) {
            BaseActivity.showList(rootView, hasData);
        }
    }

    public void showRecyclerViewForNoData(@DrawableRes int img, String tips) {
        showRecyclerView(false);
        BaseActivity.showEmptyTips(rootView, img, tips);
    }

    /**
     * The host activity must be a BaseActivity, or the cast throws.
     */
    public void requestPermission(Runnable granted, Runnable denied, int requestCode, String... permissions) {
        ((BaseActivity) getActivity()).requestPermission(granted, denied, requestCode, permissions);
    }
}
