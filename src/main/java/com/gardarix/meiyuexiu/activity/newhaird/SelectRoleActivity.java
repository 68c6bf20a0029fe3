/*
 * Lets the user pick the boss or worker role and routes to the next screen. The boss button first
 * asks the server, through a ProgressSubscriber, for an IsApplyCode result. If its flag is true,
 * SubmitInfoActivity opens with "commonKey" true; otherwise ActiveActivity opens. The worker
 * button opens SubmitInfoActivity at once with "commonKey" false, so the two ways into that screen
 * differ only in that flag.
 */
package com.gardarix.meiyuexiu.activity.newhaird;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.bean.IsApplyCode;
import com.gardarix.meiyuexiu.bean.ZXBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;

public class SelectRoleActivity extends BaseActivity implements View.OnClickListener {
    TextView btnBoss, btnWorker;

    @Override
    protected void init() {
        btnBoss = (TextView) findViewById(R.id.btnBoss);
        btnWorker = (TextView) findViewById(R.id.btnWorker);
        btnBoss.setOnClickListener(this);
        btnWorker.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The bundle is final so the anonymous callback can still fill it when the server reply
        // arrives after onClick has returned; a new one is made per click.
        final Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btnBoss:
                Api.getShopServiceIml().getUserIsApplyCode(new ProgressSubscriber(SelectRoleActivity.this, new SubscriberOnNextListener<ZXBean<IsApplyCode>>() {
                    @Override
                    public void onNext(ZXBean<IsApplyCode> isApplyCodeZXBean) {
                        // The flag decides the route: true goes to SubmitInfoActivity as boss,
                        // false sends the user to ActiveActivity first.
                        if (isApplyCodeZXBean.getResult().getFlag()) {
                            bundle.putBoolean("commonKey", true);
                            startActivity(SubmitInfoActivity.class, bundle);
                        } else {
                            // ActiveActivity receives the bundle with no keys set.
                            startActivity(ActiveActivity.class, bundle);
                        }
                    }
                }));
                break;
            case R.id.btnWorker:
                // False in "commonKey" is the only thing that marks this entry into
                // SubmitInfoActivity as the worker path.
                bundle.putBoolean("commonKey", false);
                startActivity(SubmitInfoActivity.class, bundle);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_role;
    }
}
