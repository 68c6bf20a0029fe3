/*
 * Wraps each account request in a method that takes the caller's Subscriber and, for most calls,
 * an activity lifecycle, then hands the Observable from the Retrofit interface to
 * ShopServiceIml.toSubscribe. One shared instance comes from getInstance and holds the interface
 * proxy, which the private constructor builds once. Every method has the same shape: it builds the
 * request Observable from its arguments and passes it on with the lifecycle and subscriber. The
 * four methods without a lifecycle parameter pass null in its place. Results reach callers only
 * through the Subscriber; no method returns one.
 */
package com.gardarix.meiyuexiu.net_retrofit.iml;

import com.gardarix.meiyuexiu.bean.AccountRelation;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.GetTransferUserBean;
import com.gardarix.meiyuexiu.bean.LeaderInfoBean;
import com.gardarix.meiyuexiu.bean.LoginBean;
import com.gardarix.meiyuexiu.bean.QiNiuNetBean;
import com.gardarix.meiyuexiu.bean.RefreshTokenResult;
import com.gardarix.meiyuexiu.bean.ShopEntity;
import com.gardarix.meiyuexiu.bean.StringBean;
import com.gardarix.meiyuexiu.bean.UpdateVersionBean;
import com.gardarix.meiyuexiu.bean.ZXBean;
import com.gardarix.meiyuexiu.net_retrofit.RetrofitUtil;
import com.gardarix.meiyuexiu.net_retrofit.netinterface.UserService;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Subscriber;

/**
 * The account service calls, run as ShopServiceIml runs its calls.
 */
public class UserServiceIml {
    private static UserServiceIml instance;
    /**
     * The UserService proxy comes from RetrofitUtil's create. The field is public and not final,
     * so outside code can call it directly without toSubscribe, or replace it for every later
     * caller.
     */
    public UserService apiInterface;

    /**
     * The constructor is private, so instances come only from getInstance, and the proxy is built
     * on the first getInstance call rather than when the class loads.
     */
    private UserServiceIml() {
        apiInterface = (UserService) RetrofitUtil.getInstance().create(UserService.class);
    }

    /**
     * synchronized makes the null check and the assignment one step, so two threads racing on the
     * first call still share one instance. Every call takes the lock, even after the instance
     * exists.
     */
    public static synchronized UserServiceIml getInstance() {
        if (instance == null) {
            instance = new UserServiceIml();
        }
        return instance;
    }

    /**
     * Returns this same instance and builds nothing, so getInstance().create() is getInstance().
     */
    public UserServiceIml create() {
        return this;
    }

    /**
     * Passes null as the lifecycle, as sendSmsForRegister, getSubAccountRelation and getQiNiuToken
     * also do. The subscriber is handed over the same way as in the lifecycle-bound calls.
     */
    public void sendSmsForLogin(String phone, Subscriber<CommonBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.sendSmsForLogin(phone), null, subscriber);
    }

    public void leaderLoginAsync(String registrationId, String phone, String verifyCode, String password, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<ZXBean<LoginBean>> subscriber) {
        // Retrofit's RxJava adapter makes this Observable cold, so calling the interface method
        // sends nothing by itself. The request goes out only when the Observable is subscribed.
        ShopServiceIml.toSubscribe(apiInterface.leaderLoginAsync(registrationId, phone, verifyCode, password), lifecycle, subscriber);
    }

    public void weiXinAuthenticate(String registrationId, String accessToken, String openId, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<ZXBean<LoginBean>> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.weiXinAuthenticate(registrationId, accessToken, openId), lifecycle, subscriber);
    }

    public void leaderRegisterAsync(String registrationId, String phone, String smsCode, String password, String unionId, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<ZXBean<LoginBean>> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.leaderRegisterAsync(registrationId, phone, smsCode, password, unionId), lifecycle, subscriber);
    }

    public void sendSmsForRegister(String phone, Subscriber<CommonBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.sendSmsForRegister(phone), null, subscriber);
    }

    /**
     * The result is a bare RefreshTokenResult, not wrapped in ZXBean as the login and register
     * results are.
     */
    public void refreshToken(String refreshToken, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<RefreshTokenResult> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.refreshToken(refreshToken), lifecycle, subscriber);
    }

    /**
     * The id is a long here, but the leader id is an int in getLeaderCutShopEntity,
     * addStaffRelation and the later calls. An id above Integer.MAX_VALUE fits only this call.
     */
    public void getLeaderInfo(long id, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<ZXBean<LeaderInfoBean>> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.getLeaderInfo(id), lifecycle, subscriber);
    }

    public void getLeaderCutShopEntity(int leaderId, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<ZXBean<ShopEntity>> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.getLeaderCutShopEntity(leaderId), lifecycle, subscriber);
    }

    public void updateUserInfo(String name, int gender, String birthday, String headImage, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<CommonBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.updateUserInfo(name, gender, birthday, headImage), lifecycle, subscriber);
    }

    /**
     * Arguments are forwarded in the interface's order, which matches this signature. perCosume is
     * a primitive double, while lng and lat are boxed and may be null.
     */
    public void registerLeaderShop(String shopName, double perCosume, String detailAddress, String invest, String phone, String beginTime, String endTime, Double lng, Double lat, String tradeArea, String description, String shopImg, String shopEnvImg, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<CommonBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.registerLeaderShop(shopName, perCosume, detailAddress, invest, phone, beginTime, endTime, lng, lat, tradeArea, description, shopImg, shopEnvImg), lifecycle, subscriber);
    }

    public void addSubEntity(String expertSkill, String desc, String headerImg, String subName, String phone, String personImg, int serverYear, int serverCount, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<CommonBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.addSubEntity(expertSkill, desc, headerImg, subName, phone, personImg, serverYear, serverCount), lifecycle, subscriber);
    }

    public void addStaffRelation(int leaderId, int typeCutBaseId, String typeName, String positionName, int positionCutBaseId, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<CommonBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.addStaffRelation(leaderId, typeCutBaseId, typeName, positionName, positionCutBaseId), lifecycle, subscriber);
    }

    public void getSubAccountRelation(int leaderId, int cutBaseDataId, Subscriber<ZXBean<List<AccountRelation>>> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.getSubAccountRelation(leaderId, cutBaseDataId), null, subscriber);
    }

    /**
     * The argument order differs from addStaffRelation: here positionCutBaseId comes before
     * positionName. The two have different types, so swapping them by habit fails to compile
     * rather than sending wrong data.
     */
    public void addSubAccount(String phone, int leaderId, int typeCutBaseId, String typeName, int positionCutBaseId, String positionName, String name, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<CommonBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.addSubAccount(phone, leaderId, typeCutBaseId, typeName, positionCutBaseId, positionName, name), lifecycle, subscriber);
    }

    public void updateStaffPosition(int staffId, int positionCutBaseId, String positionName, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<CommonBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.updateStaffPosition(staffId, positionCutBaseId, positionName), lifecycle, subscriber);
    }

    public void UpdateStaffVerify(int relationId, int subUserId, boolean isVerify, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<CommonBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.UpdateStaffVerify(relationId, subUserId, isVerify), lifecycle, subscriber);
    }

    public void getQiNiuToken(Subscriber<QiNiuNetBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.getQiNiuToken(), null, subscriber);
    }

    public void getVersion(LifecycleProvider<ActivityEvent> lifecycle, Subscriber<UpdateVersionBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.getVersion(), lifecycle, subscriber);
    }

    public void GetTransferUser(LifecycleProvider<ActivityEvent> lifecycle, Subscriber<GetTransferUserBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.GetTransferUser(), lifecycle, subscriber);
    }

    public void GetOpenAuthParameters(LifecycleProvider<ActivityEvent> lifecycle, Subscriber<StringBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.GetOpenAuthParameters(), lifecycle, subscriber);
    }

    public void BindAlipay(String authCode, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<GetTransferUserBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.BindAlipay(authCode), lifecycle, subscriber);
    }

    public void BindWeChat(String openId, String accessToken, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<GetTransferUserBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.BindWeChat(openId, accessToken), lifecycle, subscriber);
    }

    public void SendSmsForNewWithdraw(LifecycleProvider<ActivityEvent> lifecycle, Subscriber<CommonBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.SendSmsForNewWithdraw(), lifecycle, subscriber);
    }

    public void Apply(int withdrawWay, String amount, String code, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<CommonBean> subscriber) {
        ShopServiceIml.toSubscribe(apiInterface.Apply(withdrawWay, amount, code), lifecycle, subscriber);
    }
}
