/*
 * Shows one order, looked up by the order number passed in the DATA extra, and lets the shop
 * confirm it. loadData picks one of two order endpoints by MyApplication.getCountType(). parseData
 * first converts the hair-service response into the same OrderVerifyBean.Result shape the other
 * endpoint returns, so showData and onClick work on the shared result and list fields for either
 * kind. Tapping tvSubmit sends the order's id to the confirm endpoint of the same kind, and the
 * screen closes once that succeeds.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.adapter.OrderVerifyAdapter;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.LeaderCutOrderSkuDto;
import com.gardarix.meiyuexiu.bean.OrderVerifyBean;
import com.gardarix.meiyuexiu.bean.OrderVerifyHairdBean;
import com.gardarix.meiyuexiu.bean.OrderVerifyHairdBeanResut;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;

import java.util.ArrayList;
import java.util.List;

//订单验证
public class OrderVerifyActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_verify;
    }

    TextView tvName;
    TextView tvOrderNum;
    TextView tvPayType;
    TextView tvOrderDate;
    ImageView imgStatus;
    RecyclerView recyclerView;
    TextView tvBottomLeft;
    TextView tvSubmit;
    /**
     * Filled only when an order response arrives. Until then it stays null, and onClick ignores
     * the submit tap.
     */
    OrderVerifyBean.Result result;
    List<OrderVerifyBean.LeaderOrderSkus> list;
    String orderNumber;
    /**
     * Intent extra key under which callers pass the order number; init reads it before any request
     * is made.
     */
    public static final String DATA = "DATA";

    @Override
    protected void init() {
        orderNumber = getIntent().getStringExtra(DATA);
        tvName = (TextView) findViewById(R.id.tvName);
        tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
        tvPayType = (TextView) findViewById(R.id.tvPayType);
        tvOrderDate = (TextView) findViewById(R.id.tvOrderDate);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        tvBottomLeft = (TextView) findViewById(R.id.tvBottomLeft);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvSubmit.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        super.loadData();
        // Count types 1, 3 and 5 take the hair-service lookup, and every other value takes the
        // goods-order lookup. onClick repeats the same test, so the two must stay in step or an
        // order would be confirmed through the other endpoint.
        if (MyApplication.getCountType() == 3 || MyApplication.getCountType() == 1
                || MyApplication.getCountType() == 5) {
            //剪烫染
            Api.getShopServiceIml().getCutOrderByNum(orderNumber, new ProgressSubscriber<>(this, new SubscriberOnNextListener<OrderVerifyHairdBeanResut>() {
                @Override
                public void onNext(OrderVerifyHairdBeanResut orderVerifyBean) {
                    // The hair order arrives in a different shape, so it is mapped first. Both
                    // result and list must be set before showData reads them.
                    result = parseData(orderVerifyBean.getResult());
                    list = result.getLeaderOrderSkus();
                    showData();
                }
            }));
        } else {
            //卖烟酒
            Api.getShopServiceIml().getLeaderOrderByOrderNumber(orderNumber, new ProgressSubscriber<>(this, new SubscriberOnNextListener<OrderVerifyBean>() {
                @Override
                public void onNext(OrderVerifyBean orderVerifyBean) {
                    result = orderVerifyBean.getResult();
                    list = result.getLeaderOrderSkus();
                    showData();
                }
            }));
        }
    }

    /**
     * Maps a hair-service order onto the goods-order Result so the same header code and adapter
     * can display it. The customer name becomes the nickname and the phone becomes the user name,
     * so tvName reads 'name (phone)'. Each cut SKU becomes one line item with count 1 and the
     * order's sub-header image. An order with two cut SKUs therefore shows two rows and '共计2件商品'.
     */
    private OrderVerifyBean.Result parseData(OrderVerifyHairdBean orderVerifyBean) {
        OrderVerifyBean.Result goodsResult = new OrderVerifyBean.Result();
        ArrayList<OrderVerifyBean.LeaderOrderSkus> leaderOrderSkuses = new ArrayList<>();
        goodsResult.setOrderNumber(orderVerifyBean.getOrderNumber());
        goodsResult.setUserNickName(orderVerifyBean.getCustomerName());
        goodsResult.setUserName(orderVerifyBean.getCustomerUserPhone());
        goodsResult.setPayType(orderVerifyBean.getPayType());
        goodsResult.setPayTime(orderVerifyBean.getPayTime());
        goodsResult.setState(orderVerifyBean.getLeaderOrderCutState());
        goodsResult.setId(orderVerifyBean.getId());

        for (int i = 0; i < orderVerifyBean.getLeaderCutOrderSkuDtos().size(); i++) {
            LeaderCutOrderSkuDto leaderCutOrderSkuDto = orderVerifyBean.getLeaderCutOrderSkuDtos().get(i);
            OrderVerifyBean.LeaderOrderSkus leaderOrderSkus = new OrderVerifyBean.LeaderOrderSkus();
            leaderOrderSkus.setCommodityName(leaderCutOrderSkuDto.getCutSkuName());
            leaderOrderSkus.setLeaderShopSkuName(leaderCutOrderSkuDto.getCutSkuItemName());
            leaderOrderSkus.setCommodityCount(1);
            leaderOrderSkus.setImgUrl(orderVerifyBean.getSubHeaderImg());
            leaderOrderSkuses.add(leaderOrderSkus);
        }

        goodsResult.setLeaderOrderSkus(leaderOrderSkuses);
        return goodsResult;
    }

    private void showData() {
        tvName.setText(result.getUserNickName() + " (" + result.getUserName() + ")");
        tvOrderNum.setText("订单号:" + orderNumber);
        // Pay type 1 is shown as WeChat Pay; any other value is shown as Alipay.
        tvPayType.setText("支付方式:" + (result.getPayType() == 1 ? "微信支付" : "支付宝支付"));
        tvOrderDate.setText("下单时间：" + result.getPayTime());
        // Counts list entries, not quantities, so a goods line with several units still counts
        // once.
        tvBottomLeft.setText("共计" + list.size() + "件商品");
        recyclerView.setAdapter(new OrderVerifyAdapter(this, list));
        // State 3 hides the bottom bar that holds the submit button and shows the status image.
        // Other states leave both views as the layout defines them.
        if (result.getState() == 3) {
            // 已验证
            findViewById(R.id.layBottom).setVisibility(View.GONE);
            imgStatus.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSubmit) {
            if (result == null) {
                return;
            }
            if (MyApplication.getCountType() == 3 || MyApplication.getCountType() == 1
                    || MyApplication.getCountType() == 5) {
                //剪烫染
                Api.getShopServiceIml().leaderReceiveOrderHaird(result.getId(), new ProgressSubscriber<>(this, new SubscriberOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean bean) {
                        // onNext is the only place that closes the screen, so it stays open unless
                        // confirmation succeeds.
                        showMsg("订单验证成功");
                        finish();
                    }
                }));
            } else {
                //卖烟酒
                Api.getShopServiceIml().leaderReceiveOrder(result.getId(), new ProgressSubscriber<>(this, new SubscriberOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean bean) {
                        showMsg("订单验证成功");
                        finish();
                    }
                }));
            }
        }
    }

}
