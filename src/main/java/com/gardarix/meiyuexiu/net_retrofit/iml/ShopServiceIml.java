/*
 * Wraps the Retrofit ShopService interface in one process-wide object. getInstance gives the
 * shared instance, and create must run before any call method so that the interface proxy exists.
 * Each call method builds its Observable from the proxy and passes it to toSubscribe, the one
 * place where scheduling and lifecycle binding are set. Only AddStoreActivity and
 * GetShopActivitybyId accept a lifecycle, and every other method passes null. Several methods also
 * reorder arguments or add fixed values, so what the server receives can differ from what the
 * caller passed.
 */
package com.gardarix.meiyuexiu.net_retrofit.iml;

import com.gardarix.meiyuexiu.app.MyApplication;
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
import com.gardarix.meiyuexiu.net_retrofit.RetrofitUtil;
import com.gardarix.meiyuexiu.net_retrofit.netinterface.ShopService;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The shop service calls: each one runs on an IO thread and hands its answer to the subscriber
 * on the main thread. Where a screen passes fewer values than the server takes, the shop
 * (leaderId) and account come from MyApplication.
 */
public class ShopServiceIml {
    /**
     * Made lazily in getInstance under the class lock and never reset afterwards.
     */
    private static ShopServiceIml instance;
    /**
     * Null until create runs. Every call method dereferences it, so calling one before create
     * throws a NullPointerException.
     */
    private ShopService apiInterface;

    /**
     * synchronized stops two threads from each making an instance on the first call, and later
     * calls still take the lock.
     */
    public static synchronized ShopServiceIml getInstance() {
        if (instance == null) {
            instance = new ShopServiceIml();
        }
        return instance;
    }

    /**
     * Builds the Retrofit proxy on the first call and returns this, so a caller can chain
     * getInstance().create() before a call method. Later calls keep the first proxy.
     */
    public ShopServiceIml create() {
        if (apiInterface == null) {
            apiInterface = (ShopService) RetrofitUtil.getInstance().create(ShopService.class);
        }
        return this;
    }

    /** Runs the call on IO, answers on the main thread, and stops with the screen when given. */
    static <T> void toSubscribe(Observable<T> observable, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<? super T> subscriber) {
        // subscribeOn runs the request on IO and unsubscribeOn runs the teardown there too.
        // observeOn moves onNext, onError and onCompleted to the main thread, so subscribers can
        // touch views.
        observable = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // With a lifecycle, bindToLifecycle ends the stream at the screen event opposite to the
        // one in which it was bound, so a late reply is not delivered. With null, the subscription
        // lasts until the call ends.
        if (lifecycle != null) {
            observable = observable.compose(lifecycle.<T>bindToLifecycle());
        }
        // subscribe starts the request. Nothing is returned, so a caller can stop it only by
        // unsubscribing its own Subscriber.
        observable.subscribe(subscriber);
    }

    /**
     * Sends seven profile values in one request. The hours and perCosume travel as strings, so
     * their format is left to the caller.
     */
    public void updateShopEntityByLeaderId(int leaderId, String shopName, String shopImg, String beginTime, String endTime, String perCosume, String description, Subscriber<GetShopEnvironmentBean> subscriber) {
        toSubscribe(apiInterface.updateShopEntityByLeaderId(leaderId, shopName, shopImg, beginTime, endTime, perCosume, description), null, subscriber);
    }

    /**
     * Takes a boxed Integer leaderId and passes it on unchanged with the image string.
     */
    public void updateShopEnvImg(Integer leaderId, String shopEnvImg, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.updateShopEnvImg(leaderId, shopEnvImg), null, subscriber);
    }

    /**
     * Coordinates go as doubles, longitude before latitude, in the same order as the interface
     * call.
     */
    public void updateShopAddressByLeaderId(Integer leaderId, String address, String detailAddress, double longtitude, double latitude, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.updateShopAddressByLeaderId(leaderId, address, detailAddress, longtitude, latitude), null, subscriber);
    }

    /**
     * Uses the leaderId passed in, not the one in MyApplication, so the caller picks the shop.
     */
    public void getHairCutShopData(int leaderId, int cutBaseParentId, int attrType, Subscriber<ZXBean<List<ShopBasicData>>> subscriber) {
        toSubscribe(apiInterface.getHairCutShopData(leaderId, cutBaseParentId, attrType), null, subscriber);
    }

    /**
     * The JSON string is sent as the caller built it; this layer neither builds nor checks it.
     */
    public void addShopData(int leaderId, String shopDataInfoInputJson, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addShopData(leaderId, shopDataInfoInputJson), null, subscriber);
    }

    /**
     * Deletes by cutBaseId and attrType alone, with no shop id in the call.
     */
    public void deleteShopData(int cutBaseId, int attrType, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.deleteShopData(cutBaseId, attrType), null, subscriber);
    }

    /**
     * Reads by parentId and attrType with no shop id, and its answer list type differs from the
     * one getHairCutShopData returns.
     */
    public void getHairCutBaseData(int parentId, int attrType, Subscriber<ZXBean<List<ShopBasicParentData>>> subscriber) {
        toSubscribe(apiInterface.getHairCutBaseData(parentId, attrType), null, subscriber);
    }

    /**
     * Searches card SKUs by name only, with no shop id in the call.
     */
    public void getShopCardSku(String cardSkuName, Subscriber<ZXBean<List<ShopBasicData>>> subscriber) {
        toSubscribe(apiInterface.getShopCardSku(cardSkuName), null, subscriber);
    }

    /**
     * Sends no arguments at all.
     */
    public void getShopCashBonusList(Subscriber<ZXBean<List<Royalty>>> subscriber) {
        toSubscribe(apiInterface.getShopCashBonusList(), null, subscriber);
    }

    public void getShopCashBonusPosition(Subscriber<ZXBean<List<RoyaltyPosition>>> subscriber) {
        toSubscribe(apiInterface.getShopCashBonusPosition(), null, subscriber);
    }

    /**
     * The ids and ratios travel as caller-built strings, and id comes last on both sides.
     */
    public void addOrUpdateShopCashBonus(String positionIdStr, String name, String targetRatioStr, int id, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addOrUpdateShopCashBonus(positionIdStr, name, targetRatioStr, id), null, subscriber);
    }

    public void getLeaderCardSku(int cutBaseId, Subscriber<ZXBean<MemberDetail>> subscriber) {
        toSubscribe(apiInterface.getLeaderCardSku(cutBaseId), null, subscriber);
    }

    /**
     * Forwards the card fields and the item list, a caller-built JSON string, in the same order.
     */
    public void addOrUpdateShopNumCard(int cardStatus, String cardSkuName, int cutBaseId, double sellPrice, int num, String leaderNumCardSkuItemInputJson, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addOrUpdateShopNumCard(cardStatus, cardSkuName, cutBaseId, sellPrice, num, leaderNumCardSkuItemInputJson), null, subscriber);
    }

    /**
     * Matches addOrUpdateShopNumCard except that investPrice takes the place of num.
     */
    public void addOrUpdateShopDiscountCard(int cardStatus, String cardSkuName, int cutBaseId, double sellPrice, double investPrice, String leaderCardSkuItemInputJson, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addOrUpdateShopDiscountCard(cardStatus, cardSkuName, cutBaseId, sellPrice, investPrice, leaderCardSkuItemInputJson), null, subscriber);
    }

    public void getAllMerchantLeaderCardSku(int leaderId, Subscriber<ZXBean<List<Commission>>> subscriber) {
        toSubscribe(apiInterface.getAllMerchantLeaderCardSku(leaderId), null, subscriber);
    }

    /**
     * Both ids are boxed Integers and are passed on as given.
     */
    public void updateBuyFlag(Integer cardSkuId, Integer buyFlag, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.updateBuyFlag(cardSkuId, buyFlag), null, subscriber);
    }

    /**
     * cardRatio goes as a string ahead of cutBaseId.
     */
    public void updateCardRatio(String cardRatio, int cutBaseId, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.updateCardRatio(cardRatio, cutBaseId), null, subscriber);
    }

    public void addOrUpdateSubSalaryData(int subId, int subSalaryDataId, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addOrUpdateSubSalaryData(subId, subSalaryDataId), null, subscriber);
    }

    /**
     * salaryPrice is a string, while the month, type and id are ints.
     */
    public void addOrUpdateHairSalaryData(String salaryPrice, int salaryMonth, int salaryType, int id, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addOrUpdateHairSalaryData(salaryPrice, salaryMonth, salaryType, id), null, subscriber);
    }

    public void getHairSalaryDataList(int salaryType, Subscriber<ZXBean<List<SalaryBean>>> subscriber) {
        toSubscribe(apiInterface.getHairSalaryDataList(salaryType), null, subscriber);
    }

    /**
     * Answers with OrderVerifyHairdBeanResut, not the OrderVerifyBean that
     * getLeaderOrderByOrderNumber gives for goods orders.
     */
    public void getCutOrderByNum(String orderNumber, Subscriber<OrderVerifyHairdBeanResut> subscriber) {
        toSubscribe(apiInterface.getCutOrderByNum(orderNumber), null, subscriber);
    }

    public void leaderConfirmCutOrder(String orderNumber, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.leaderConfirmCutOrder(orderNumber), null, subscriber);
    }

    /**
     * Reorders the arguments: a flag derived from subUserId goes first, and subUserId comes before
     * state. For example, subUserId 0 with state 2 sends (leaderId, 1, 0, 2, pageSize, pageIndex),
     * while subUserId 57 sends (leaderId, 0, 57, 2, pageSize, pageIndex).
     */
    public void getLeaderCutOrder(int leaderId, int state, long subUserId, int pageSize, int pageIndex, Subscriber<OrderListHairdBean> subscriber) {
        toSubscribe(apiInterface.getLeaderCutOrder(leaderId, subUserId == 0 ? 1 : 0, subUserId, state, pageSize, pageIndex), null, subscriber);
    }

    public void updateOrderSub(int orderId, int subUserId, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.updateOrderSub(orderId, subUserId), null, subscriber);
    }

    public void leaderReceiveOrderHaird(int id, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.leaderReceiveOrderHaird(id), null, subscriber);
    }

    public void leaderCancleOrderHair(int id, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.leaderCancleOrderHair(id), null, subscriber);
    }

    /**
     * The user id comes from MyApplication.userInfoBean, so a null userInfoBean makes this throw a
     * NullPointerException before any request is made.
     */
    public void addPersonImg(String personImg, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addPersonImg(MyApplication.userInfoBean.userId, personImg), null, subscriber);
    }

    /**
     * The order number is the only argument, and the answer fills OrderVerifyBean.
     */
    public void getLeaderOrderByOrderNumber(String orderNum, Subscriber<OrderVerifyBean> subscriber) {
        toSubscribe(apiInterface.getLeaderOrderByOrderNumber(orderNum), null, subscriber);
    }

    public void getSubAndDirectorByLeaderId(int id, Subscriber<StoreManagerBean> subscriber) {
        toSubscribe(apiInterface.getSubAndDirectorByLeaderId(id), null, subscriber);
    }

    public void addOrUpdateCutSkill(int addOrUpdate, int subUserId, String cutSkuJson, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addOrUpdateCutSkill(addOrUpdate, subUserId, cutSkuJson), null, subscriber);
    }

    public void addCutSkillCraft(String subUserIdStr, String cutSkuJson, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addCutSkillCraft(subUserIdStr, cutSkuJson), null, subscriber);
    }

    /**
     * careFlag goes as a boolean after the leaderId and positionId that the caller passes.
     */
    public void getBaseSkillByPositionId(int leaderId, int positionId, boolean careFlag, Subscriber<ZXBean<List<GetCutSkusByLeader>>> subscriber) {
        toSubscribe(apiInterface.getBaseSkillByPositionId(leaderId, positionId, careFlag), null, subscriber);
    }

    /**
     * Takes no shop argument; MyApplication.getLeaderId() supplies it when the method runs.
     */
    public void getCutSkusByLeader(Subscriber<GetCutSkusByLeaderResult> subscriber) {
        toSubscribe(apiInterface.getCutSkusByLeader(MyApplication.getLeaderId()), null, subscriber);
    }

    /**
     * subUserIds is one caller-built string, while the other ids are ints.
     */
    public void addLeaderUserSpace(int id, int userId, String subUserIds, String imgUrl, String desc, int appointId, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addLeaderUserSpace(id, userId, subUserIds, imgUrl, desc, appointId), null, subscriber);
    }

    /**
     * Unlike getLeaderCutOrder and getOrderListByState, this call puts pageIndex before pageSize,
     * both in its signature and in the interface call.
     */
    public void getCutSubShopOnlineDetail(String monthDate, int pageIndex, int pageSize, int subUserId, Subscriber<GetCutSubShopOnlineDetailResult> subscriber) {
        toSubscribe(apiInterface.getCutSubShopOnlineDetail(monthDate, pageIndex, pageSize, subUserId), null, subscriber);
    }

    /**
     * The page size is fixed at 10 and goes between leaderSubState and pageIndex, so callers
     * cannot change it.
     */
    public void getSubaccountByLeaderId(int leaderId, String leaderSubState, int pageIndex, Subscriber<SubaccountResult> subscriber) {
        toSubscribe(apiInterface.getSubaccountByLeaderId(leaderId, leaderSubState, 10, pageIndex), null, subscriber);
    }

    /**
     * leaderSubState is a byte here, although getSubaccountByLeaderId takes a String of the same
     * name.
     */
    public void updateSubWorkState(byte leaderSubState, int subUserId, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.updateSubWorkState(leaderSubState, subUserId), null, subscriber);
    }

    public void deleteLeaderSkuById(int id, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.deleteLeaderSkuById(id), null, subscriber);
    }

    public void deleteItem(int id, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.deleteItem(id), null, subscriber);
    }

    /**
     * The user id from MyApplication.userInfoBean is put in front of the five values the caller
     * passes.
     */
    public void updateLeaderSubDetail(String subName, String expertSkill, String subHeaderImg, String desc, String position, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.updateLeaderSubDetail(MyApplication.userInfoBean.userId, subName, expertSkill, subHeaderImg, desc, position), null, subscriber);
    }

    public void deleteLeaderSubAccount(int id, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.deleteLeaderSubAccount(id), null, subscriber);
    }

    /**
     * The phone goes first, then the leaderId from MyApplication.
     */
    public void addSubAccount(String phone, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addSubAccount(phone, MyApplication.getLeaderId()), null, subscriber);
    }

    /**
     * The interface takes phone before id, so the two swap places here.
     */
    public void addStoreManager(int id, String phone, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addStoreManager(phone, id), null, subscriber);
    }

    public void getAllSubAccount(int leaderId, Subscriber<HairdOrderCenterAllAdapterResult> subscriber) {
        toSubscribe(apiInterface.getAllSubAccount(leaderId), null, subscriber);
    }

    /**
     * The leaderId from MyApplication is put in front of monthDate.
     */
    public void getCutShopOnlineIncome(String monthDate, Subscriber<GetCutShopOnlineIncomeResult> subscriber) {
        toSubscribe(apiInterface.getCutShopOnlineIncome(MyApplication.getLeaderId(), monthDate), null, subscriber);
    }

    public void leaderReceiveOrder(int id, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.leaderReceiveOrder(id), null, subscriber);
    }

    public void leaderCancleOrder(String orderNumber, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.leaderCancleOrder(orderNumber), null, subscriber);
    }

    public void leaderComfirmOrder(String orderNumber, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.leaderComfirmOrder(orderNumber), null, subscriber);
    }

    public void addOrderAssistant(int assisSubUserId, String assisName, int orderId, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addOrderAssistant(assisSubUserId, assisName, orderId), null, subscriber);
    }

    public void getAssistant(int leaderId, Subscriber<ZXBean<List<AssissList>>> subscriber) {
        toSubscribe(apiInterface.getAssistant(leaderId), null, subscriber);
    }

    public void addCouponRelation(int couponId, String detailIdStr, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addCouponRelation(couponId, detailIdStr), null, subscriber);
    }

    public void deleteRelationCouponDetail(int couponId, int detailId, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.deleteRelationCouponDetail(couponId, detailId), null, subscriber);
    }

    /**
     * The leaderId from MyApplication goes first, then type.
     */
    public void getLeaderCouponDiscount(int type, Subscriber<FreeOrderVouchers> subscriber) {
        toSubscribe(apiInterface.getLeaderCouponDiscount(MyApplication.getLeaderId(), type), null, subscriber);
    }

    /**
     * The user id from MyApplication.userInfoBean comes first, and id moves to the end.
     */
    public void addBeComment(String imgUrl, String content, int id, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addBeComment(MyApplication.userInfoBean.userId, imgUrl, content, id), null, subscriber);
    }

    public void getSkuItemSet(int leaderId, int positionId, Subscriber<ZXBean<List<MealProject>>> subscriber) {
        toSubscribe(apiInterface.getSkuItemSet(leaderId, positionId), null, subscriber);
    }

    /**
     * The leaderId from MyApplication is put first, and isCouposn passes through as a boolean.
     */
    public void getRemainDetail(int couponId, boolean isCouposn, Subscriber<SelectGoodsBean> subscriber) {
        toSubscribe(apiInterface.getRemainDetail(MyApplication.getLeaderId(), couponId, isCouposn), null, subscriber);
    }

    /**
     * Sends only the leaderId from MyApplication.
     */
    public void getLeaderCoupon(Subscriber<FreeOrderVouchers> subscriber) {
        toSubscribe(apiInterface.getLeaderCoupon(MyApplication.getLeaderId()), null, subscriber);
    }

    /**
     * Sends the whole request object, and the answer's Integer result is read through getResult.
     */
    public void addOrUpdateCoupon(AddOrUpdateCouponBean addOrUpdateCoupon, Subscriber<IntegerBean> subscriber) {
        toSubscribe(apiInterface.addOrUpdateCoupon(addOrUpdateCoupon), null, subscriber);
    }

    /**
     * Sends the whole goods object, whose spec entries use the same ItemSon type that
     * GoodsManagerListBean reads back.
     */
    public void addOrUpdateDetail(AddOrUpdateDetailBean addOrUpdateDetail, Subscriber<IntegerBean> subscriber) {
        toSubscribe(apiInterface.addOrUpdateDetail(addOrUpdateDetail), null, subscriber);
    }

    public void deleteCateById(int id, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.deleteCateById(id), null, subscriber);
    }

    /**
     * Sends only the leaderId from MyApplication.
     */
    public void getAllCateById(Subscriber<GoodsListBean> subscriber) {
        toSubscribe(apiInterface.getAllCateById(MyApplication.getLeaderId()), null, subscriber);
    }

    /**
     * The leaderId from MyApplication goes first, and the fixed values 100 and 1 follow cateId, so
     * callers cannot change them.
     */
    public void GetShopDetailCouponByLeaderId(int detailType, int cateId, Subscriber<GoodsManagerListBean> subscriber) {
        toSubscribe(apiInterface.GetShopDetailCouponByLeaderId(MyApplication.getLeaderId(), detailType, cateId, 100, 1), null, subscriber);
    }

    /**
     * The leaderId from MyApplication is put in front of detailType.
     */
    public void getAllCateAndNum(int detailType, Subscriber<CateAndNumBean> subscriber) {
        toSubscribe(apiInterface.getAllCateAndNum(MyApplication.getLeaderId(), detailType), null, subscriber);
    }

    /**
     * The leaderId comes from the caller here, unlike getAllCateById, which reads it from
     * MyApplication.
     */
    public void addOrUpdateDetailCate(int leaderId, String cateName, int id, Subscriber<IntegerBean> subscriber) {
        toSubscribe(apiInterface.addOrUpdateDetailCate(leaderId, cateName, id), null, subscriber);
    }

    /**
     * The new order travels as a caller-built JSON string after type.
     */
    public void UpdateCateDetailOrder(int type, String cateDetailOrderJson, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.UpdateCateDetailOrder(type, cateDetailOrderJson), null, subscriber);
    }

    public void UpdateDetailStatus(int id, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.UpdateDetailStatus(id), null, subscriber);
    }

    /**
     * takeOrder goes as an int, the same type that OrderListBean.Result reports for takeOrder.
     */
    public void updateShopTakeOrder(int leaderId, int takeOrder, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.updateShopTakeOrder(leaderId, takeOrder), null, subscriber);
    }

    /**
     * type is forwarded unchanged, and this layer fixes none of its values.
     */
    public void underOrDeleteDetailById(int detailId, int type, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.underOrDeleteDetailById(detailId, type), null, subscriber);
    }

    public void finishOrderMake(String orderNumber, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.finishOrderMake(orderNumber), null, subscriber);
    }

    /**
     * The leaderId from MyApplication is put in front of state, pageSize and pageIndex.
     */
    public void getOrderListByState(int state, int pageSize, int pageIndex, Subscriber<OrderListBean> subscriber) {
        toSubscribe(apiInterface.getOrderListByState(MyApplication.getLeaderId(), state, pageSize, pageIndex), null, subscriber);
    }

    /**
     * Forwards twelve values in order; the overload below takes an AddOrUpdateLeaderCut object
     * instead.
     */
    public void addOrUpdateLeaderCut(int leaderId, int cutBaseId, String skuName, int skuItemId, String skuItemName, String itemMinute, double price, double discountPrice, String desc, String skuFlag, String skuBrand, String positionIdArr, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addOrUpdateLeaderCut(leaderId, cutBaseId, skuName, skuItemId, skuItemName, itemMinute, price, discountPrice, desc, skuFlag, skuBrand, positionIdArr), null, subscriber);
    }

    public void getApplyAmount(Subscriber<ZXBean<ApplyAmount>> subscriber) {
        toSubscribe(apiInterface.getApplyAmount(), null, subscriber);
    }

    public void getUserIsApplyCode(Subscriber<ZXBean<IsApplyCode>> subscriber) {
        toSubscribe(apiInterface.getUserIsApplyCode(), null, subscriber);
    }

    public void getSkuItemList(int leaderId, String skuName, Subscriber<ZXBean<LeaderCutSkuItemResult>> subscriber) {
        toSubscribe(apiInterface.getSkuItemList(leaderId, skuName), null, subscriber);
    }

    /**
     * Puts two fixed values, 0 and the string "套餐", in front of leaderId, and forwards the
     * caller's values after them in the same order.
     */
    public void addOrUpdateLeaderCutSet(int leaderId, String skuItemName, int skuItemId, String remark, int positionId, String itemMinute, double price, double discountPrice, String itemSkuStr, String skuFlag, int assortSku, int totalNum, int chooseNum, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addOrUpdateLeaderCutSet(0, "套餐", leaderId, skuItemName, skuItemId, remark, positionId, itemMinute, price, discountPrice, itemSkuStr, skuFlag, assortSku, totalNum, chooseNum), null, subscriber);
    }

    /**
     * Java picks this overload over the twelve-value one by its argument list.
     */
    public void addOrUpdateLeaderCut(AddOrUpdateLeaderCut addOrUpdateLeaderCutNew, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.addOrUpdateLeaderCut(addOrUpdateLeaderCutNew), null, subscriber);
    }

    public void applyLeaderCode(String codeNum, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.applyLeaderCode(codeNum), null, subscriber);
    }

    public void getLeaderCash(int cashType, Subscriber<ZXBean<LeaderCash>> subscriber) {
        toSubscribe(apiInterface.getLeaderCash(cashType), null, subscriber);
    }

    /**
     * Puts the fixed flags false and true between money and payType.
     */
    public void merchantBuyCode(double money, int payType, Subscriber<CProxyRechargeResult> subscriber) {
        toSubscribe(apiInterface.merchantBuyCode(money, false, true, payType), null, subscriber);
    }

    /**
     * outTradeNo is the only argument.
     */
    public void getCodeByTradeNo(String outTradeNo, Subscriber<ZXBean<CodeNum>> subscriber) {
        toSubscribe(apiInterface.getCodeByTradeNo(outTradeNo), null, subscriber);
    }

    /**
     * Adds a fixed 0 after deadTime and binds the call to the lifecycle passed in. A null
     * lifecycle is accepted and means no binding.
     */
    public void AddStoreActivity(int leaderId, int type, String discountNum, String maxNum, String minNum, String topNum, String creationTime, String deadTime, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<NetBaseBean> subscriber) {
        toSubscribe(apiInterface.AddStoreActivity(leaderId, type, discountNum, maxNum, minNum, topNum, creationTime, deadTime, 0), lifecycle, subscriber);
    }

    /**
     * The call is bound to the given lifecycle, so a reply arriving after the screen ends is
     * dropped.
     */
    public void GetShopActivitybyId(int id, LifecycleProvider<ActivityEvent> lifecycle, Subscriber<StoreActivityBean> subscriber) {
        toSubscribe(apiInterface.GetShopActivitybyId(id), lifecycle, subscriber);
    }

    /**
     * The leaderId from MyApplication goes in front of the coupon id.
     */
    public void sendAllCustomerCoupon(int leaderCouponId, Subscriber<CommonBean> subscriber) {
        toSubscribe(apiInterface.sendAllCustomerCoupon(MyApplication.getLeaderId(), leaderCouponId), null, subscriber);
    }
}
