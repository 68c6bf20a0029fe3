/*
 * Declares the HTTP endpoints a shop owner's client calls to manage its shop: profile, address and
 * base data, cards and commissions, salaries, staff sub-accounts, order verification and handling,
 * goods, categories and coupons, merchant codes and store activities. Retrofit builds the
 * implementation, so each method becomes one request whose relative path resolves against the base
 * URL given to the Retrofit builder. GET methods send their arguments as @Query parameters,
 * @FormUrlEncoded POSTs send them as @Field form values, and addOrUpdateCoupon, addOrUpdateDetail
 * and the second addOrUpdateLeaderCut send a whole object as an @Body. Every result comes back as
 * an rx.Observable that the caller subscribes to and parses into the named bean.
 */
package com.gardarix.meiyuexiu.net_retrofit.netinterface;

import com.gardarix.meiyuexiu.bean.AddOrUpdateLeaderCut;
import com.gardarix.meiyuexiu.bean.ApplyAmount;
import com.gardarix.meiyuexiu.bean.AssissList;
import com.gardarix.meiyuexiu.bean.CProxyRechargeResult;
import com.gardarix.meiyuexiu.bean.CateAndNumBean;
import com.gardarix.meiyuexiu.bean.CodeNum;
import com.gardarix.meiyuexiu.bean.Commission;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.FreeOrderVouchers;
import com.gardarix.meiyuexiu.bean.GetCutShopOnlineIncomeResult;
import com.gardarix.meiyuexiu.bean.GetCutSkusByLeader;
import com.gardarix.meiyuexiu.bean.GetCutSkusByLeaderResult;
import com.gardarix.meiyuexiu.bean.GetCutSubShopOnlineDetailResult;
import com.gardarix.meiyuexiu.bean.GetShopEnvironmentBean;
import com.gardarix.meiyuexiu.bean.GoodsListBean;
import com.gardarix.meiyuexiu.bean.GoodsManagerListBean;
import com.gardarix.meiyuexiu.bean.HairdOrderCenterAllAdapterResult;
import com.gardarix.meiyuexiu.bean.IntegerBean;
import com.gardarix.meiyuexiu.bean.IsApplyCode;
import com.gardarix.meiyuexiu.bean.LeaderCash;
import com.gardarix.meiyuexiu.bean.LeaderCutSkuItemResult;
import com.gardarix.meiyuexiu.bean.MealProject;
import com.gardarix.meiyuexiu.bean.MemberDetail;
import com.gardarix.meiyuexiu.bean.NetBaseBean;
import com.gardarix.meiyuexiu.bean.OrderListBean;
import com.gardarix.meiyuexiu.bean.OrderListHairdBean;
import com.gardarix.meiyuexiu.bean.OrderVerifyBean;
import com.gardarix.meiyuexiu.bean.OrderVerifyHairdBeanResut;
import com.gardarix.meiyuexiu.bean.Royalty;
import com.gardarix.meiyuexiu.bean.RoyaltyPosition;
import com.gardarix.meiyuexiu.bean.SalaryBean;
import com.gardarix.meiyuexiu.bean.SearchShopBean;
import com.gardarix.meiyuexiu.bean.SelectGoodsBean;
import com.gardarix.meiyuexiu.bean.ShopBasicData;
import com.gardarix.meiyuexiu.bean.ShopBasicParentData;
import com.gardarix.meiyuexiu.bean.StoreActivityBean;
import com.gardarix.meiyuexiu.bean.StoreManagerBean;
import com.gardarix.meiyuexiu.bean.SubaccountResult;
import com.gardarix.meiyuexiu.bean.ZXBean;
import com.gardarix.meiyuexiu.bean.netrequestbean.AddOrUpdateCouponBean;
import com.gardarix.meiyuexiu.bean.netrequestbean.AddOrUpdateDetailBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ShopService {

    //修改商家详情
    @FormUrlEncoded
    @POST("api/services/app/hairCut/UpdateShopEntityByLeaderId")
    Observable<GetShopEnvironmentBean> updateShopEntityByLeaderId(
            @Field("leaderId") int leaderId,
            @Field("shopName") String shopName,
            @Field("shopImg") String shopImg,
            @Field("beginTime") String beginTime,
            @Field("endTime") String endTime,
            @Field("perCosume") String perCosume,
            @Field("description") String description);



    //修改营业环境
    @FormUrlEncoded
    @POST("api/services/app/hairCut/UpdateShopEnvImg")
    Observable<CommonBean> updateShopEnvImg(
            @Field("leaderId") Integer leaderId,
            @Field("shopEnvImg") String shopEnvImg);


    //修改商家地址
    @FormUrlEncoded
    @POST("api/services/app/hairCut/UpdateShopAddressByLeaderId")
    Observable<CommonBean> updateShopAddressByLeaderId(
            @Field("leaderId") Integer leaderId,
            @Field("address") String address,
            @Field("detailAddress") String detailAddress,
            @Field("lng") double longtitude,
            @Field("lat") double latitude

    );



    //理发商圈的api
    //获取商家的基本数据列表
    @GET("api/services/app/hairCut/GetHairCutShopData")
    Observable<ZXBean<List<ShopBasicData>>> getHairCutShopData(
            @Query("leaderId") int leaderId,
            @Query("cutBaseParentId") int cutBaseParentId,
            @Query("attrType") int attrType);

    //添加商家的基本数据
    @FormUrlEncoded
    @POST("api/services/app/hairCut/AddShopData")
    Observable<CommonBean> addShopData(
            @Field("leaderId") int leaderId,
            @Field("shopDataInputInputJson") String shopDataInfoInputJson
    );

    //删除商家的基本数据
    @FormUrlEncoded
    @POST("api/services/app/hairCut/DeleteShopData")
    Observable<CommonBean> deleteShopData(
            @Field("cutBaseId") int cutBaseId,
            @Field("attrType") int attrType
    );


    //获取基本数据的列表
    @GET("api/services/app/hairCut/GetHairCutBaseData")
    Observable<ZXBean<List<ShopBasicParentData>>> getHairCutBaseData(
            @Query("parentId") int parentId,
            @Query("attrType") int attrType

    );


    //获取套餐设置的基本数据
    @GET("api/services/app/hairCut/GetShopCardSku")
    Observable<ZXBean<List<ShopBasicData>>> getShopCardSku(
            @Query("cardSkuName") String cardSkuName);





    //获取提成比例支付列表
    @GET("api/services/app/hairCut/GetShopCashBonusList")
    Observable<ZXBean<List<Royalty>>> getShopCashBonusList();


    //获取提成发放岗位
    @GET("api/services/app/hairCut/GetShopCashBonusPosition")
    Observable<ZXBean<List<RoyaltyPosition>>> getShopCashBonusPosition();


    //新建/编辑提成发放
    @FormUrlEncoded
    @POST("api/services/app/hairCut/AddOrUpdateShopCashBonus")
    Observable<CommonBean> addOrUpdateShopCashBonus(
            @Field("positionIdStr") String positionIdStr,
            @Field("name") String name,
            @Field("targetRatioStr") String targetRatioStr,
            @Field("id") int id
    );





    //获取商家会员卡详情
    @GET("api/services/app/hairCut/GetLeaderCardSku")
    Observable<ZXBean<MemberDetail>> getLeaderCardSku(
            @Query("cutBaseId") int cutBaseId);



    //新建/编辑次卡
    @FormUrlEncoded
    @POST("api/services/app/hairCut/AddOrUpdateShopNumCard")
    Observable<CommonBean> addOrUpdateShopNumCard(
            @Field("cardStatus") int cardStatus,
            @Field("cardSkuName") String cardSkuName,
            @Field("cutBaseId") int cutBaseId,
            @Field("sellPrice") double sellPrice,
            @Field("num") int num,
            @Field("leaderNumCardSkuItemInputJson") String leaderNumCardSkuItemInputJson);


    //新建/编辑限时套餐
    @FormUrlEncoded
    @POST("api/services/app/hairCut/AddOrUpdateShopDiscountCard")
    Observable<CommonBean> addOrUpdateShopDiscountCard(
            @Field("cardStatus") int cardStatus,
            @Field("cardSkuName") String cardSkuName,
            @Field("cutBaseId") int cutBaseId,
            @Field("sellPrice") double sellPrice,
            @Field("investPrice") double investPrice,
            @Field("leaderCardSkuItemInputJson") String leaderCardSkuItemInputJson

    );


    //获取所有商家会员卡的列表
    @GET("api/services/app/hairCut/GetAllMerchantLeaderCardSku")
    Observable<ZXBean<List<Commission>>> getAllMerchantLeaderCardSku(
            @Query("leaderId") int leaderId);


    //更换卡的售卖状态
    @FormUrlEncoded
    @POST("api/services/app/hairCut/UpdateBuyFlag")
    Observable<CommonBean> updateBuyFlag(
            @Field("cardSkuId") int cardSkuId,
            @Field("buyFlag") int buyFlag);


    //修改卡消费提成比例
    @FormUrlEncoded
    @POST("api/services/app/hairCut/UpdateCardRatio")
    Observable<CommonBean> updateCardRatio(
            @Field("cardRatio") String cardRatio,
            @Field("cutBaseId") int cutBaseId);


    //添加会员员工提成
    @FormUrlEncoded
    @POST("api/services/app/hairCut/AddOrUpdateSubSalaryData")
    Observable<CommonBean> addOrUpdateSubSalaryData(
            @Field("subId") int subId,
            @Field("subSalaryDataId") int subSalaryDataId
    );


    //添加薪酬类型
    @FormUrlEncoded
    @POST("api/services/app/hairCut/AddOrUpdateHairSalaryData")
    Observable<CommonBean> addOrUpdateHairSalaryData (@Field("salaryPrice") String salaryPrice,
                                                      @Field("salaryMonth") int salaryMonth,
                                                      @Field("salaryType") int salaryType,
                                                      @Field("id") int id);


    //获取薪酬类型列表
    @GET("api/services/app/hairCut/GetHairSalaryDataList")
    Observable<ZXBean<List<SalaryBean>>> getHairSalaryDataList(
            @Query("salaryType") int salaryType
    );


    //核销
    //查看商品是否核销
    @GET("api/services/app/sweepCut/GetCutOrderByNum")
    Observable<OrderVerifyHairdBeanResut> getCutOrderByNum(@Query("orderNumber") String orderNumber);

    //根据orderNumber去核销订单
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/LeaderConfirmCutOrder")
    Observable<CommonBean> leaderConfirmCutOrder(@Field("cutOrderNum") String orderNumber);


    //商家订单的信息

    //获取订单的不同分类列表
    @GET("api/services/app/sweepCut/GetLeaderCutOrder")
    Observable<OrderListHairdBean>  getLeaderCutOrder(@Query("leaderId")int leaderId,
                                                      @Query("isAll")int isAll,
                                                      @Query("subUserId")long subUserId,
                                                      @Query("state")int state,
                                                      @Query("pageSize")int pageSize,
                                                      @Query("pageIndex")int pageIndex
    );


    //修改订单分配的员工
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/UpdateOrderSub")
    Observable<CommonBean> updateOrderSub(@Field("orderId")int orderId,
                                          @Field("subUserId")int subUserId);

    //接收订单
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/LeaderReceiveOrder")
    Observable<CommonBean> leaderReceiveOrderHaird(@Field("id") int id
    );



    //取消订单
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/LeaderCancleOrder")
    Observable<CommonBean> leaderCancleOrderHair(@Field("id") int id
    );



    //添加员工的二维码
    @FormUrlEncoded
    @POST("api/services/app/cutAttr/AddPersonImg")
    Observable<CommonBean> addPersonImg(@Field("subUserId") Integer subUserId,
                                        @Field("personImg") String personImg);


    //根据订单号获取订单
    @GET("api/services/app/sweepCode/GetLeaderOrderByOrderNumber")
    Observable<OrderVerifyBean> getLeaderOrderByOrderNumber(@Query("orderNumber") String orderNum);




    //修改分配员工的时候，获取所有的员工
    //获取店长和当前商家的员工们资料
    @GET("api/services/app/sweepCut/GetSubAndDirectorByLeaderId")
    Observable<StoreManagerBean> getSubAndDirectorByLeaderId(@Query("id") int id);


    //添加员工下的项目
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/AddOrUpdateCutSkill")
    Observable<CommonBean> addOrUpdateCutSkill(
            @Field("addOrUpdate")int addOrUpdate,
            @Field("subUserId") int subUserId,
            @Field("cutSkuJson") String cutSkuJson);

    //给多个员工添加项目
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/AddCutSkillCraft")
    Observable<CommonBean> addCutSkillCraft(
            @Field("subUserIdStr") String subUserIdStr,
            @Field("cutSkuJson") String cutSkuJson);


    //根据岗位获取基础的剪发项目
    @GET("api/services/app/sweepCut/GetBaseSkillByPositionId")
    Observable<ZXBean<List<GetCutSkusByLeader>>> getBaseSkillByPositionId(@Query("leaderId")int leaderId,
                                               @Query("positionId")int positionId,
                                               @Query("CareFlag")boolean careFlag);


    //根据id获取不同岗位的剪发项目
    @GET("api/services/app/sweepCut/GetCutSkusByLeader")
    Observable<GetCutSkusByLeaderResult> getCutSkusByLeader(@Query("id")int id);

    //创建分享
    @FormUrlEncoded
    @POST("api/services/app/cutAttr/AddLeaderUserSpace")
    Observable<CommonBean> addLeaderUserSpace(
            @Field("id") int id,
            @Field("userId") int userId,
            @Field("subUserId") String subUserIds,
            @Field("imgUrl") String imgUrl,
            @Field("desc") String desc,
            @Field("appointId") int appointId
    );


    //查看员工收入详情
    @GET("api/services/app/sweepCut/GetCutSubShopOnlineDetail")
    Observable<GetCutSubShopOnlineDetailResult> getCutSubShopOnlineDetail(@Query("monthDate") String monthDate,
                                                                          @Query("pageIndex") int pageIndex,
                                                                          @Query("pageSize") int pageSize,
                                                                          @Query("subUserId") int subUserId);


    //子账号类目管理
    // 获取子账号列表
    @GET("api/services/app/sweepCut/GetSubaccountByLeaderId")
    Observable<SubaccountResult> getSubaccountByLeaderId(@Query("leaderId") int leaderId,
                                                         @Query("leaderSubState") String leaderSubState,
                                                                          @Query("pageSize") int pageSize,
                                                                          @Query("pageIndex") int pageIndex);

    // 更改账号状态-UpdateSubWorkState
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/UpdateSubWorkState")
    Observable<CommonBean> updateSubWorkState(
            @Field("leaderSubState") byte leaderSubState,
            @Field("subUserId")  int subUserId
    );
    // 删除项目-DeleteLeaderSkuById
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/DeleteLeaderSkuById")
    Observable<CommonBean> deleteLeaderSkuById(@Field("id") int id);

    // 删除条目-DeleteItem
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/DeleteItem")
    Observable<CommonBean> deleteItem(@Field("id") int id);

    // 修改子账号详情-UpdateLeaderSubDetail
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/UpdateLeaderSubDetail")
    Observable<CommonBean> updateLeaderSubDetail(
            @Field("subUserId") int subUserId,
            @Field("subName") String subName,
            @Field("expertSkill") String expertSkill,
            @Field("subHeaderImg") String subHeaderImg,
            @Field("desc") String desc,
            @Field("position") String position
    );

    // 删除子账号-DeleteLeaderSubAccount
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/DeleteLeaderSubAccount")
    Observable<CommonBean> deleteLeaderSubAccount(@Field("id")  int id);


    //建立子账号-AddSubAccount
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/AddSubAccount")
    Observable<CommonBean> addSubAccount(
            @Field("phone") String phone,
            @Field("leaderId")  int leaderId
    );

    // 建立店长-AddSubDirector
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/AddSubDirector")
    Observable<CommonBean> addStoreManager(
            @Field("phone") String phone,
            @Field("leaderId")  int id
    );





    //理发商圈-获取所有子账号-GetAllSubAccount
    @GET("api/services/app/sweepCut/GetAllSubAccount")
    Observable<HairdOrderCenterAllAdapterResult> getAllSubAccount(@Query("leaderId") int leaderId);

    //领取提成
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/TakeRebate")
    Observable<CommonBean> takeRebate(@Field("id") Integer id);

    //获取团队的月收入
    @GET("api/services/app/sweepCut/GetCutShopOnlineIncome")
    Observable<GetCutShopOnlineIncomeResult> getCutShopOnlineIncome(@Query("leaderId") int leaderId,
                                                                    @Query("monthDate") String monthDate);

    //接收订单-LeaderReceiveOrder
    @FormUrlEncoded
    @POST("api/services/app/sweepCode/LeaderReceiveOrder")
    Observable<CommonBean> leaderReceiveOrder(@Field("id") int id
    );

    //取消订单-LeaderCancleOrder
    @FormUrlEncoded
    @POST("api/services/app/sweepCode/LeaderCancleOrder")
    Observable<CommonBean> leaderCancleOrder(@Field("orderNumber") String orderNumber);

    //确认订单-LeaderComfirmOrder
    @FormUrlEncoded
    @POST("api/services/app/sweepCode/LeaderComfirmOrder")
    Observable<CommonBean> leaderComfirmOrder(@Field("orderNumber") String orderNumber);

    //剪发商家辅助人员
    //添加订单的辅助人员
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/AddOrderAssistant")
    Observable<CommonBean> addOrderAssistant(@Field("assisSubUserId") int assisSubUserId,
                                             @Field("assisName") String assisName,
                                             @Field("orderId") int orderId);

    //获得对应的辅助人员
    @GET("api/services/app/sweepCut/GetAssistant")
    Observable<ZXBean<List<AssissList>>> getAssistant(@Query("leaderId") int leaderId);

    //修改关联商品
    //（A）新增主商品关联<addcouponrelation>
    @FormUrlEncoded
    @POST("api/services/app/proxyApply/AddCouponRelation")
    Observable<CommonBean> addCouponRelation(@Field("couponId") int couponId, @Field("detailIdStr") String detailIdStr);


    //（B）删除主商品关联<DeleteRelationCouponDetail>
    @FormUrlEncoded
    @POST("api/services/app/sweepCode/DeleteRelationCouponDetail")
    Observable<CommonBean> deleteRelationCouponDetail(@Field("couponId") int couponId, @Field("detailId") int detailId);


    //（C）关联商品根据分类查询<GetLeaderCouponDiscount>
    @GET("api/services/app/proxyApply/GetLeaderCouponDiscount")
    Observable<FreeOrderVouchers> getLeaderCouponDiscount(@Query("id") int id,@Query("type") int type);


    //  给助理点赞--AddBeComment
    @FormUrlEncoded
    @POST("api/services/app/proxyApply/AddBeComment")
    Observable<CommonBean> addBeComment(
            @Field("majorId") Integer majorId,
            @Field("imgUrl") String imgUrl,
            @Field("content") String content,
            @Field("id") int id
    );


    //商户端  员工项目套餐设置-GetSkuItemSet
    @GET("api/services/app/sweepCut/GetSkuItemSet")
    Observable<ZXBean<List<MealProject>>> getSkuItemSet(@Query("leaderId")int leaderId,
                                                        @Query("positionId")int positionId);


    //自营商家设置-商品创建-新增商品

    //获取商品详情-getremainDetail
    @GET("api/services/app/proxyApply/GetRemainDetail")
    Observable<SelectGoodsBean> getRemainDetail(@Query("leaderId") int leaderId,
                                              @Query("couponId") int couponId,
                                              @Query("isCouposn") boolean isCouposn);


    //获取单个商品详情-GetLeaderCoupon

    @GET("api/services/app/proxyApply/GetLeaderCoupon")
    Observable<FreeOrderVouchers> getLeaderCoupon(@Query("id") int id);


    //修改商家商品-AddOrUpdateCoupon
    @POST("api/services/app/proxyApply/AddOrUpdateCoupon")
    Observable<IntegerBean> addOrUpdateCoupon(@Body AddOrUpdateCouponBean addOrUpdateCoupon);

    //新增/修改商品详情-AddOrUpdateDetail
    @POST("api/services/app/proxyApply/AddOrUpdateDetail")
    Observable<IntegerBean> addOrUpdateDetail(@Body AddOrUpdateDetailBean addOrUpdateDetail);



    //商品分类
    //删除子分类-DeleteCateById
    @FormUrlEncoded
    @POST("api/services/app/proxyApply/DeleteCateById")
    Observable<CommonBean> deleteCateById(
            @Field("id") int id);

    //获取shopdetail-GetAllCateById

    @GET("api/services/app/proxyApply/GetAllCateById")
    Observable<GoodsListBean> getAllCateById(@Query("id") int id);


    //宣传页 GetShopDetailCouponByLeaderId
    @GET("api/services/app/proxyApply/GetShopDetailCouponByLeaderId")
    Observable<GoodsManagerListBean> GetShopDetailCouponByLeaderId(@Query("leaderId")int leaderId,@Query("detailType") int detailType
            ,@Query("cateId") int cateId,@Query("pageSize") int pageSize,@Query("pageIndex") int pageIndex);

    //获取所有分类及数量-GetAllCateAndNum
    @GET("api/services/app/proxyApply/GetAllCateAndNum")
    Observable<CateAndNumBean> getAllCateAndNum(@Query("leaderId")int leaderId,
                                                @Query("detailType") int detailType

                                                );



    //修改商品分类（增加）
    @FormUrlEncoded
    @POST("api/services/app/proxyApply/AddOrUpdateDetailCate")
    Observable<IntegerBean> addOrUpdateDetailCate(@Field("leaderId") int leaderId,
                                                  @Field("cateName") String cateName,
                                                  @Field("id")int id

    );

    //修改商品排序

    @FormUrlEncoded
    @POST("api/services/app/sweepCode/UpdateCateDetailOrder")
    Observable<CommonBean> UpdateCateDetailOrder(@Field("type") int type,
                                                 @Field("cateDetailOrderJson") String cateDetailOrderJson
                                                    );


    //修改详情状态-
    @FormUrlEncoded
    @POST("api/services/app/sweepCode/UpdateDetailStatus")
    Observable<CommonBean> UpdateDetailStatus(@Field("id") int id);



    //修改小程序取餐
    @FormUrlEncoded
    @POST("api/services/app/sweepCode/UpdateShopTakeOrder")
    Observable<CommonBean> updateShopTakeOrder(@Field("leaderId") int leaderId,
                                              @Field("takeOrder") int takeOrder
    );

    //修改小程序商品状态
    @FormUrlEncoded
    @POST("api/services/app/sweepCode/UnderOrDeleteDetailById")
    Observable<CommonBean> underOrDeleteDetailById(@Field("detailId") int detailId,
                                           @Field("type") int type
    );


    //完成制作
    @FormUrlEncoded
    @POST("api/services/app/sweepCode/FinishOrderMake")
    Observable<CommonBean> finishOrderMake(@Field("orderNumber")String orderNumber);


    //  根据状态获取订单列表
   @GET("api/services/app/sweepCode/GetOrderListByState")
   Observable<OrderListBean> getOrderListByState(@Query("leaderId") int leaderId,
                               @Query("state") int state,
                               @Query("pageSize") int pageSize,
                               @Query("pageIndex") int pageIndex);


    //新建/编辑项目
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/AddOrUpdateLeaderCut")
    Observable<CommonBean> addOrUpdateLeaderCut(@Field("leaderId")int leaderId,
                                                  @Field("cutBaseId") int cutBaseId,
                                                  @Field("skuName") String skuName,
                                                  @Field("skuItemId") int skuItemId,
                                                  @Field("skuItemName") String skuItemName,
                                                  @Field("itemMinute") String itemMinute,
                                                  @Field("price") double price,
                                                  @Field("discountPrice") double discountPrice,
                                                  @Field("desc") String desc,
                                                  @Field("skuFlag") String skuFlag,
                                                  @Field("skuBrand") String skuBrand,
                                                  @Field("positionIdArr") String positionIdArr
                                                  );

    //获取可提现余额-GetApplyAmount
    @GET("api/services/app/sweepCut/GetApplyAmount")
    Observable<ZXBean<ApplyAmount> > getApplyAmount();


    //判断商家是否申请码-GetUserIsApplyCode
    @GET("api/services/app/sweepCut/GetUserIsApplyCode")
    Observable<ZXBean<IsApplyCode>> getUserIsApplyCode();
    //获取项目列表-GetSkuItemList

    @GET("api/services/app/sweepCut/GetSkuItemList")
    Observable<ZXBean<LeaderCutSkuItemResult>> getSkuItemList(@Query("leaderId")int leaderId,
                                                               @Query("skuName")String skuName);


    //创建套餐
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/AddOrUpdateLeaderCutSet")
    Observable<CommonBean> addOrUpdateLeaderCutSet(@Field("cutBaseId")int cutBaseId,
                                                   @Field("skuName")String skuName,
                                                   @Field("leaderId")int leaderId,
                                                   @Field("skuItemName")String skuItemName,
                                                   @Field("skuItemId")int skuItemId,
                                                   @Field("remark")String remark,
                                                   @Field("positionId")int positionId,
                                                   @Field("itemMinute")String itemMinute,
                                                   @Field("price")double price,
                                                   @Field("discountPrice")double discountPrice,
                                                   @Field("itemSkuStr")String itemSkuStr,
                                                   @Field("skuFlag")String skuFlag,
                                                   @Field("assortSku")int assortSku,
                                                   @Field("totalNum")int totalNum,
                                                   @Field("chooseNum")int chooseNum
    );



    ///sweepCut/AddOrUpdateLeaderCut

    @POST("api/services/app/sweepCut/AddOrUpdateLeaderCut")
    Observable<CommonBean> addOrUpdateLeaderCut(@Body AddOrUpdateLeaderCut addOrUpdateLeaderCutNew);


    //申请商家码-ApplyLeaderCode
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/ApplyLeaderCode")
    Observable<CommonBean> applyLeaderCode(@Field("codeNum")String codeNum);

    //获取可提现额度-GetLeaderCash
    @GET("api/services/app/cutBill/GetLeaderCash")
    Observable<ZXBean<LeaderCash>> getLeaderCash(@Query("cashType")int cashType);

    //商家购买码-MerchantBuyCode
    @FormUrlEncoded
    @POST("api/services/app/sweepCut/MerchantBuyCode")
    Observable<CProxyRechargeResult> merchantBuyCode(@Field("price") double money,
                                                    @Field("isMiniProgram") boolean isMiniProgram,
                                                    @Field("isToB") boolean isToB,
                                                    @Field("payType") int payType);


    //根据交易号获取码-GetCodeByTradeNo
    @GET("api/services/app/sweepCut/GetCodeByTradeNo")
    Observable<ZXBean<CodeNum>> getCodeByTradeNo(@Query("outTradeNo")String outTradeNo);


    //搜索商家信息
    @GET("api/services/app/hairCut/GetShopSearchInfo")
    Observable<ZXBean<List<SearchShopBean>>> GetShopSearchInfo(@Query("shopName")String shopName);


    //新建/编辑门店活动
    @FormUrlEncoded
    @POST("api/services/app/proxyApply/AddOrUpdateActivity")
    Observable<NetBaseBean> AddStoreActivity(
            @Field("leaderId") int leaderId,
            @Field("type") int type,
            @Field("discountNum") String discountNum,
            @Field("maxNum") String maxNum,
            @Field("minNum") String minNum,
            @Field("topNum") String topNum,
            @Field("creationTime") String creationTime,
            @Field("deadTime") String deadTime,
            @Field("id") int id);

    //获取门店活动
    @GET("api/services/app/proxyApply/GetDefaultLeaderActivity")
    Observable<StoreActivityBean> GetShopActivitybyId(@Query("id") int id);


    /**
     * Hands the shop's coupon out to all its customers; two int form fields, the leader and the
     * coupon, identify what is sent.
     */
    @FormUrlEncoded
    @POST("api/services/app/proxyApply/SendAllCustomerCoupon")
    Observable<CommonBean> sendAllCustomerCoupon(@Field("leaderId") int leaderId, @Field("leaderCouponId") int leaderCouponId);



}
