/*
 * Base for every screen, driven by onCreate. It records the context, registers the activity with
 * ActivitiesManager, sets the layout, styles the status bar and subscribes to EventBus when asked.
 * Then it calls init and loadData. onDestroy closes the progress dialog and undoes each of those
 * steps. isReceiveEvent and isImmersionBarEnabled are asked in both methods, so they must answer
 * the same way for the activity's whole life. The static list and empty-view helpers are
 * package-private so BaseFragment can run the same logic on its own root view.
 */
package com.gardarix.meiyuexiu.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.app.ActivitiesManager;
import com.gardarix.meiyuexiu.utils.CommonUtil;
import com.gardarix.meiyuexiu.utils.ToastUtils;
import com.gardarix.meiyuexiu.utils.permission.PermissionUtil;
import com.gardarix.meiyuexiu.view.BufferCircleDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen: sets the layout, then calls init() and loadData(); offers the shared
 * helpers (messages, progress, navigation, permissions, the empty-list view).
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    protected Context mContext;
    /**
     * Created on the first showProgress and reused after that, so a screen has at most one dialog.
     */
    private BufferCircleDialog progressDialog;

    public abstract int getLayoutId();

    protected abstract void init();

    protected void loadData() {
    }

    /** True to receive EventBus events while the screen exists. */
    public boolean isReceiveEvent() {
        return false;
    }

    /**
     * Asked again in onDestroy; a subclass that returns false here also skips
     * ImmersionBar.destroy.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivitiesManager.getInstance().add(this);
        // The layout is set before init, so the findViewById calls in subclasses' init find their
        // views.
        setContentView(getLayoutId());
        if (isImmersionBarEnabled()) {
            CommonUtil.Companion.initStatusBar(this);
        }
        if (isReceiveEvent()) {
            EventBus.getDefault().register(this);
        }
        // init always runs before loadData, so loadData can use the views and fields that init
        // sets. EventBus registration comes earlier, so events posted during init already reach
        // this screen.
        init();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing when the screen goes away, for example one left open by a
        // request that never answered.
        dismissProgress();
        // Must give the same answer as in onCreate so that register and unregister stay paired.
        if (isReceiveEvent()) {
            EventBus.getDefault().unregister(this);
        }
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).destroy();
        }
        ActivitiesManager.getInstance().remove(this);
    }

    public void showMsg(String msg) {
        ToastUtils.s(msg);
    }

    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new BufferCircleDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.showDialog();
    }

    public void dismissProgress() {
        // Does nothing when showProgress was never called.
        if (progressDialog != null) {
            progressDialog.cancelDialog();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Shows the list (recyclerView) when there is data, else the empty view (dataNull). */
    public void showRecyclerView(boolean hasData) {
        showList(getWindow().getDecorView(), hasData);
    }

    /**
     * A missing id is skipped, so layouts without an empty view still work. With hasData false the
     * list becomes GONE and dataNull becomes VISIBLE; with true it is the other way round.
     */
    static void showList(View root, boolean hasData) {
        View list = root.findViewById(R.id.recyclerView);
        View empty = root.findViewById(R.id.dataNull);
        if (list != null) {
            list.setVisibility(hasData ? View.VISIBLE : View.GONE);
        }
        if (empty != null) {
            empty.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
    }

    public void showRecyclerViewForNoData(@DrawableRes int img, String tips) {
        // The list is hidden first; the image and text then go into the empty view that this call
        // has just shown.
        showRecyclerView(false);
        showEmptyTips(getWindow().getDecorView(), img, tips);
    }

    static void showEmptyTips(View root, int img, String tips) {
        ImageView imageView = root.findViewById(R.id.imgDataNull);
        TextView textView = root.findViewById(R.id.tvDataNull);
        if (imageView != null) {
            imageView.setImageResource(img);
        }
        if (textView != null) {
            textView.setText(tips);
        }
    }

    public void requestPermission(Runnable granted, Runnable denied, int requestCode, String... permissions) {
        PermissionUtil.checkAndRequestPermissions(this, granted, denied, requestCode, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result also goes to PermissionUtil with this activity, the counterpart
        // of the call in requestPermission.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void hideSoftInput() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showKeyboard(EditText editText) {
        // Focus is requested first so the input method has a view to open for.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void reLogin() {
        CommonUtil.Companion.reLogin(this);
    }
}
