package com.gardarix.meiyuexiu.app;

import android.app.Application;
import android.content.Context;

import com.gardarix.meiyuexiu.bean.LeaderInfoBean;
import com.gardarix.meiyuexiu.bean.ShopEntity;
import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.UMShareAPI;

/**
 * Holds the session (token, the signed-in account and its current shop) for the whole app.
 */
public class MyApplication extends Application {
    /**
     * Static session state; it lasts as long as the process and is not stored here.
     */
    public static String Token;
    public static String REFRESH_TOKEN;
    public static LeaderInfoBean userInfoBean;
    public static ShopEntity shopEntity;

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Hawk is ready before anything reads stored values.
        Hawk.init(this).build();
        UMShareAPI.get(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The shop the account works in: a boss's first shop, or the staff member's shop; 0 if none.
     */
    public static int getLeaderId() {
        if (userInfoBean == null) {
            return 0;
        }
        if (userInfoBean.bossCharactor != null && userInfoBean.bossCharactor.leaderIds != null
                && !userInfoBean.bossCharactor.leaderIds.isEmpty()) {
            // Only the first of several shops is used; see isBossOnlyOneShop.
            return userInfoBean.bossCharactor.leaderIds.get(0);
        }
        return userInfoBean.staffCharactor == null ? 0 : userInfoBean.staffCharactor.leaderId;
    }

    /**
     * The account type: 10 boss; for staff with a verified place in a shop the worker type
     * (1 barber, 2 assistant, 3 reception, 4 shareholder, 5 store manager); 0 for a craftsman
     * without a shop yet; -1 when there is no account or no role.
     */
    public static int getCountType() {
        if (userInfoBean == null) {
            return -1;
        }
        // A boss role wins over a staff role when both are present.
        if (userInfoBean.bossCharactor != null) {
            return 10;
        }
        if (userInfoBean.staffCharactor == null) {
            return -1;
        }
        LeaderInfoBean.StaffRelation relation = userInfoBean.staffCharactor.staffRelation;
        // An unverified relation counts as 0, like no shop: cutBaseDataId 2 with isVerify false
        // gives 0.
        return relation != null && relation.isVerify ? relation.cutBaseDataId : 0;
    }

    /**
     * False when there is no account or no boss role, and also for a boss with no shop or several.
     */
    public static boolean isBossOnlyOneShop() {
        return userInfoBean != null && userInfoBean.bossCharactor != null
                && userInfoBean.bossCharactor.leaderIds != null
                && userInfoBean.bossCharactor.leaderIds.size() == 1;
    }
}
