/*
 * Declares the account endpoints as a Retrofit interface: Retrofit builds each HTTP request from a
 * method's annotations and arguments and returns it as an RxJava Observable. POST methods with
 * arguments send them as a form body, with each @Field name as a form key, while GET methods put
 * theirs in the query string. The paths have no leading slash, so Retrofit resolves them relative
 * to the base URL of the instance that creates this interface. UserServiceIml holds the proxy and
 * passes these Observables on for subscription.
 */
package com.gardarix.meiyuexiu.net_retrofit.netinterface;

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

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The account service: sign-in, tokens, the signed-in account and its shop, staff membership,
 * uploads, app version and payouts.
 */
public interface UserService {

    @FormUrlEncoded
    @POST("api/services/app/user/SendSmsForLogin")
    Observable<CommonBean> sendSmsForLogin(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("api/services/app/user/LeaderLoginAsync")
    Observable<ZXBean<LoginBean>> leaderLoginAsync(@Field("registrationId") String registrationId, @Field("phone") String phone, @Field("verifyCode") String verifyCode, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/services/app/user/WeiXinAuthenticate")
    Observable<ZXBean<LoginBean>> weiXinAuthenticate(@Field("registrationId") String registrationId, @Field("accessToken") String accessToken, @Field("openId") String openId);

    @FormUrlEncoded
    @POST("api/services/app/user/LeaderRegisterAsync")
    Observable<ZXBean<LoginBean>> leaderRegisterAsync(@Field("registrationId") String registrationId, @Field("phone") String phone, @Field("smsCode") String smsCode, @Field("password") String password, @Field("unionId") String unionId);

    @FormUrlEncoded
    @POST("api/services/app/user/SendSmsForRegister")
    Observable<CommonBean> sendSmsForRegister(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("api/services/app/user/RefreshToken")
    Observable<RefreshTokenResult> refreshToken(@Field("refreshToken") String refreshToken);

    /**
     * A GET, so the id travels in the URL as the id query parameter rather than in a body, written
     * as a decimal string.
     */
    @GET("api/services/app/user/GetLeaderInfo")
    Observable<ZXBean<LeaderInfoBean>> getLeaderInfo(@Query("id") long id);

    @GET("api/services/app/user/GetLeaderCutShopEntity")
    Observable<ZXBean<ShopEntity>> getLeaderCutShopEntity(@Query("leaderId") int leaderId);

    @FormUrlEncoded
    @POST("api/services/app/user/UpdateUserInfo")
    Observable<CommonBean> updateUserInfo(@Field("name") String name, @Field("gender") int gender, @Field("birthday") String birthday, @Field("headImage") String headImage);

    @FormUrlEncoded
    @POST("api/services/app/user/RegisterLeaderShop")
    Observable<CommonBean> registerLeaderShop(@Field("shopName") String shopName, @Field("perCosume") double perCosume, @Field("detailAddress") String detailAddress, @Field("invest") String invest, @Field("phone") String phone, @Field("beginTime") String beginTime, @Field("endTime") String endTime, @Field("lng") Double lng, @Field("lat") Double lat, @Field("tradeArea") String tradeArea, @Field("description") String description, @Field("shopImg") String shopImg, @Field("shopEnvImg") String shopEnvImg);

    @FormUrlEncoded
    @POST("api/services/app/user/AddSubEntity")
    Observable<CommonBean> addSubEntity(@Field("expertSkill") String expertSkill, @Field("desc") String desc, @Field("headerImg") String headerImg, @Field("subName") String subName, @Field("phone") String phone, @Field("personImg") String personImg, @Field("serverYear") int serverYear, @Field("serverCount") int serverCount);

    @FormUrlEncoded
    @POST("api/services/app/user/AddStaffRelation")
    Observable<CommonBean> addStaffRelation(@Field("leaderId") int leaderId, @Field("typeCutBaseId") int typeCutBaseId, @Field("typeName") String typeName, @Field("positionName") String positionName, @Field("positionCutBaseId") int positionCutBaseId);

    /**
     * Both query parameters are primitives, so every request carries both.
     */
    @GET("api/services/app/user/GetSubAccountRelation")
    Observable<ZXBean<List<AccountRelation>>> getSubAccountRelation(@Query("leaderId") int leaderId, @Query("cutBaseDataId") int cutBaseDataId);

    @FormUrlEncoded
    @POST("api/services/app/user/AddSubAccount")
    Observable<CommonBean> addSubAccount(@Field("phone") String phone, @Field("leaderId") int leaderId, @Field("typeCutBaseId") int typeCutBaseId, @Field("typeName") String typeName, @Field("positionCutBaseId") int positionCutBaseId, @Field("positionName") String positionName, @Field("name") String name);

    @FormUrlEncoded
    @POST("api/services/app/user/UpdateStaffPosition")
    Observable<CommonBean> updateStaffPosition(@Field("staffId") int staffId, @Field("positionCutBaseId") int positionCutBaseId, @Field("positionName") String positionName);

    /**
     * Retrofit converts the boolean with toString, so the form carries true or false, and the
     * primitive type means the field is always present.
     */
    @FormUrlEncoded
    @POST("api/services/app/user/UpdateStaffVerify")
    Observable<CommonBean> UpdateStaffVerify(@Field("relationId") int relationId, @Field("subUserId") int subUserId, @Field("isVerify") boolean isVerify);

    /**
     * There are no fields, so there is no form annotation, and Retrofit sends the POST with an
     * empty body.
     */
    @POST("api/services/app/user/GetQiNiuToken")
    Observable<QiNiuNetBean> getQiNiuToken();

    @GET("api/services/app/user/GetVersion")
    Observable<UpdateVersionBean> getVersion();

    @GET("api/services/app/user/GetTransferUser")
    Observable<GetTransferUserBean> GetTransferUser();

    @GET("api/services/app/user/GetOpenAuthParameters")
    Observable<StringBean> GetOpenAuthParameters();

    @FormUrlEncoded
    @POST("api/services/app/user/BindAlipay")
    Observable<GetTransferUserBean> BindAlipay(@Field("authCode") String authCode);

    @FormUrlEncoded
    @POST("api/services/app/user/BindWeChat")
    Observable<GetTransferUserBean> BindWeChat(@Field("openId") String openId, @Field("accessToken") String accessToken);

    /**
     * Like GetQiNiuToken, a POST with no fields and therefore no form annotation.
     */
    @POST("api/services/app/user/SendSmsForNewWithdraw")
    Observable<CommonBean> SendSmsForNewWithdraw();

    /**
     * amount is a String field, sent exactly as the caller formats it. withdrawWay is sent as the
     * int's decimal text.
     */
    @FormUrlEncoded
    @POST("api/services/app/user/Apply")
    Observable<CommonBean> Apply(@Field("withdrawWay") int withdrawWay, @Field("amount") String amount, @Field("code") String code);
}
