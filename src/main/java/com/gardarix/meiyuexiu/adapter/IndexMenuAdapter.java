/*
 * Builds the home-screen grid of menu entries and opens a screen for the tapped one, with both the
 * set of entries and the click behaviour chosen by MyApplication.getCountType(). The constructor
 * picks a matching pair of drawable and label arrays for the count type and feeds the labels to
 * BaseRecyclerAdapter through addData, so item position i matches index i of both arrays. onBind
 * draws each item from those arrays and attaches a listener that checks the count type again and
 * passes the position to one of five click handlers. The switch cases in each handler follow the
 * order of its arrays. Each handler fills the shared bundle field and starts either a native
 * activity or PreLoaderReactNativeActivity, passing a page name and sometimes a JSON data string.
 */
package com.gardarix.meiyuexiu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.MainActivity;
import com.gardarix.meiyuexiu.activity.ShopEnvironmentActivity;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.BarberManageActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.HairdOrderCenterActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.HairdOrderCenterAllActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.reactnative.MyNativeModule;
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity;

import org.json.JSONObject;

/**
 * Items are the label strings handed to addData, while the icon for an item is read from imgRes by
 * its position rather than from the item itself.
 */
public class IndexMenuAdapter extends BaseRecyclerAdapter<String> {


    /**
     * Cast to MainActivity or BaseActivity by the click handlers, so it must be an activity of
     * those types, and a MainActivity for any branch that casts to it.
     */
    private Context context;
    /**
     * imgRes and strings point at one pair of the arrays below, chosen once in the constructor;
     * onBind indexes both by the same position, so the pair must have equal length and order.
     */
    private int[] imgRes;
    private String[] strings;
    /**
     * Replaced with a new Bundle at the start of every click handler, so extras from an earlier
     * tap are never carried into the next launch.
     */
    private Bundle bundle;
    /**
     * Thirteen icons paired with strChainMain for count type 10; their order is the order of cases
     * 0 to 12 in clickByHairdChainMain.
     */
    private int[] resChainMain = {R.drawable.index_menu_four, R.drawable.index_menu_four_haird, R.drawable.index_menu_two,
            R.drawable.index_menu_order, R.drawable.index_menu_apply_shop, R.drawable.index_menu_member,
            R.drawable.index_menu_yy, R.drawable.index_menu_six, R.drawable.index_menu_approval,
            R.drawable.index_menu_five,
            R.drawable.index_menu_one_haird, R.drawable.menu_withdraw,R.drawable.icon_index_manual_od};
    /**
     * Twelve icons paired with strChain for count types 5 and 3; their order is the order of cases
     * 0 to 11 in clickByHairdChain.
     */
    private int[] resChain = {R.drawable.index_menu_four, R.drawable.index_menu_four_haird, R.drawable.index_menu_two,
            R.drawable.index_menu_order, R.drawable.index_menu_six, R.drawable.index_menu_member,
            R.drawable.index_menu_yy, R.drawable.index_menu_one_haird, R.drawable.index_menu_approval,R.drawable.icon_index_manual_od,
            R.drawable.index_menu_note, R.drawable.index_menu_five};

    /**
     * Nine icons paired with str, used for count type 1 and as the constructor's default; their
     * order follows clickByHaird's cases.
     */
    private int[] res = {R.drawable.index_menu_four, R.drawable.index_menu_four_haird, R.drawable.index_menu_five_haird,
            R.drawable.index_menu_order, R.drawable.index_menu_person, R.drawable.index_menu_yy,
            R.drawable.index_menu_five, R.drawable.index_menu_note, R.drawable.index_menu_approval};
    /**
     * Six icons paired with strAsst for count type 2, in the order of clickByHairdAsst's cases.
     */
    private int[] resAsst = {R.drawable.index_menu_four, R.drawable.index_menu_four_haird, R.drawable.index_menu_five_haird,
            R.drawable.index_menu_order, R.drawable.index_menu_yy, R.drawable.index_menu_approval};
    /**
     * Two icons paired with strShareHolder for count type 4, in the order of
     * clickByHairdShareHolder's cases.
     */
    private int[] resShareHolder = {R.drawable.index_menu_four_haird, R.drawable.index_menu_approval};

    /**
     * Adding, removing or reordering a label needs the same change in the matching drawable array
     * and in that count type's click handler, or the icon, label and action shown at a position no
     * longer line up.
     */
    private String[] strChainMain = {"今日业绩", "每日分析", "营销引流", "订单中心", "门店申请", "会员中心", "预约订单",
            "门店环境", "门店支出", "账单", "手艺人", "提现", "手输订单"};
    private String[] strChain = {"今日业绩", "每日分析", "营销引流", "订单中心", "门店环境", "会员中心", "预约订单",
            "手艺人", "门店支出", "手输订单", "发型日记", "账单"};
    private String[] str = {"今日业绩", "每日分析", "作品集", "订单中心", "个人风采", "门店支出",
            "预约订单","发型日记", "账单"};
    private String[] strAsst = {"今日业绩", "每日分析", "作品集", "订单中心", "门店支出", "账单"};
    private String[] strShareHolder = {"每日分析", "账单"};

    /**
     * Reads the count type and picks the arrays, starting from res and str so that an unlisted
     * count type still shows the nine-entry set. For example, count type 4 selects resShareHolder
     * and strShareHolder and gives two items, 每日分析 and 账单.
     */
    public IndexMenuAdapter(Context context) {
        this.context = context;
        imgRes = res;
        strings = str;
        if (MyApplication.getCountType() == 10) {
            imgRes = resChainMain;
            strings = strChainMain;
        } else if (MyApplication.getCountType() == 5 ||
                MyApplication.getCountType() == 3) {
            imgRes = resChain;
            strings = strChain;
        } else if (MyApplication.getCountType() == 1) {
            imgRes = res;
            strings = str;
        } else if (MyApplication.getCountType() == 2) {
            imgRes = resAsst;
            strings = strAsst;
        } else if (MyApplication.getCountType() == 4) {
            imgRes = resShareHolder;
            strings = strShareHolder;
        }
        // Each label becomes one adapter item in array order, which fixes the position that onBind
        // later passes to the click handlers.
        for (int i = 0; i < strings.length; i++) {
            addData(strings[i]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the item view itself;
        // passing the parent still lets the layout's params be applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_index_menu, viewGroup, false);
        return new IndexMenuHolder(v);
    }


    //老板 连锁 主账号
    public void clickByHairdChainMain(int position) {
        // Handles count type 10 with the thirteen-entry layout. Entries that need one shop check
        // isBossOnlyOneShop. With a single shop they open the target directly using the first id
        // in bossCharactor.leaderIds. Otherwise they open the shop-selection page with
        // startActivityForResult, using a different request code for each entry (915 to 921), so a
        // result can be matched to the entry that asked for it. These branches cast context to
        // MainActivity.
        bundle = new Bundle();
        switch (position) {
            case 0://今日业绩
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getTotalPerformance());
                ((MainActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 1://每日分析
                if (MyApplication.isBossOnlyOneShop()) {
                    // leaderIds.get(0) needs a non-empty list whenever isBossOnlyOneShop is true.
                    // The id goes both into an int extra and into the JSON data: leaderId 42 gives
                    // {"leaderId":42}.
                    int leaderId = MyApplication.userInfoBean.bossCharactor.leaderIds.get(0);
                    bundle.putInt("leaderId", leaderId);
                    bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getAttents());
                    bundle.putString(MyNativeModule.Companion.getDATA(), "{\"leaderId\":" + MyApplication.userInfoBean.bossCharactor.leaderIds.get(0) + "}");
                    ((MainActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                } else {
                    bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApplyOrSelectShop());
                    ((MainActivity) context).startActivityForResult(PreLoaderReactNativeActivity.class, 919, bundle);
                }
                break;
            case 2://营销中心
                if (MyApplication.isBossOnlyOneShop()) {
                    bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getMarketCenter());
                    bundle.putString(MyNativeModule.Companion.getDATA(), "{\"leaderId\":" + MyApplication.userInfoBean.bossCharactor.leaderIds.get(0) + "}");
                    ((MainActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                } else {
                    bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApplyOrSelectShop());
                    ((MainActivity) context).startActivityForResult(PreLoaderReactNativeActivity.class, 921, bundle);
                }
                break;
            case 3://订单中心
                if (MyApplication.isBossOnlyOneShop()) {
                    // The native order center gets the shop only through the leaderId int extra
                    // and no page name, because it is not started through
                    // PreLoaderReactNativeActivity.
                    int leaderId = MyApplication.userInfoBean.bossCharactor.leaderIds.get(0);
                    bundle.putInt("leaderId", leaderId);
                    ((MainActivity) context).startActivity(HairdOrderCenterAllActivity.class, bundle);
                } else {
                    bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApplyOrSelectShop());
                    ((MainActivity) context).startActivityForResult(PreLoaderReactNativeActivity.class, 916, bundle);
                }
                break;
            case 4://门店申请
                // Opens the same page as the shop-selection branches, but with {"isApply":true} as
                // data and a plain startActivity, so no result comes back to the caller.
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApplyOrSelectShop());
                bundle.putString(MyNativeModule.Companion.getDATA(), "{\"isApply\":true}");
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 5://会员中心
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getMemberCenter());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 6://预约订单
                if (MyApplication.isBossOnlyOneShop()) {
                    bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getAppointmentOrder());
                    bundle.putString(MyNativeModule.Companion.getDATA(), "{\"leaderId\":" + MyApplication.userInfoBean.bossCharactor.leaderIds.get(0) + "}");
                    ((MainActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                } else {
                    bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApplyOrSelectShop());
                    ((MainActivity) context).startActivityForResult(PreLoaderReactNativeActivity.class, 915, bundle);
                }
                break;
            case 7://门店环境
                if (MyApplication.isBossOnlyOneShop()) {
                    int leaderId = MyApplication.userInfoBean.bossCharactor.leaderIds.get(0);
                    bundle.putInt("leaderId", leaderId);
                    ((MainActivity) context).startActivity(ShopEnvironmentActivity.class, bundle);
                } else {
                    bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApplyOrSelectShop());
                    ((MainActivity) context).startActivityForResult(PreLoaderReactNativeActivity.class, 918, bundle);
                }
                break;
            case 8://审批中心
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApprovalLeader());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 9://账单
                // The bill page opens with no shop check and no data, whether the account has one
                // shop or several.
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getBillCenter());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);

                break;
            case 10://手艺人
                if (MyApplication.isBossOnlyOneShop()) {
                    int leaderId = MyApplication.userInfoBean.bossCharactor.leaderIds.get(0);
                    bundle.putInt("leaderId", leaderId);
                    ((MainActivity) context).startActivity(BarberManageActivity.class, bundle);
                } else {
                    bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApplyOrSelectShop());
                    ((MainActivity) context).startActivityForResult(PreLoaderReactNativeActivity.class, 917, bundle);
                }
                break;
            case 11://提现
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getWithDraw());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 12://手输订单
                if(MyApplication.isBossOnlyOneShop()){
                    // With a single shop, the manual-order page gets no leaderId data, unlike
                    // entries 1, 2 and 6 above.
                    bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getManualOrder());
                    ((MainActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                }else {
                    bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApplyOrSelectShop());
                    ((MainActivity) context).startActivityForResult(PreLoaderReactNativeActivity.class, 920, bundle);
                }
                break;
        }
    }

    //老板 连锁
    public void clickByHairdChain(int position) {
        // Handles count types 5 and 3 with the twelve-entry layout. Unlike the type-10 handler, no
        // entry checks the number of shops or waits for a result, and any shop id comes from
        // MyApplication.getLeaderId(). Type 3 changes only two entries, today's performance and
        // the bill.
        bundle = new Bundle();
        switch (position) {
            case 0://今日业绩
                String page = MyNativeModule.Companion.getTotalPerformanceSon();
                String title = MyApplication.shopEntity.getShopName();
                // The JSON is written by hand: the object opened here is closed only after the
                // title is appended, so the optional subUserId has to go in between. For type 3
                // with leaderId 5, userId 9 and name Li this gives
                // {"leaderId":5,"subUserId":9,"title":"Li"}. For type 5 the title is the shop name
                // and subUserId is left out.
                String data = "{\"leaderId\":" + MyApplication.getLeaderId();
                if (MyApplication.getCountType() == 3) {
                    title = MyApplication.userInfoBean.name;
                    data += ",\"subUserId\":" + MyApplication.userInfoBean.userId;
                }
                // JSONObject.quote wraps the title in quotes and escapes characters such as quotes
                // and backslashes, so a name that contains them still yields valid JSON.
                data += ",\"title\":" + JSONObject.quote(title) + "}";
                bundle.putString(MyNativeModule.Companion.getPAGE(), page);
                bundle.putString(MyNativeModule.Companion.getDATA(), data);
                ((MainActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 1://每日分析
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getAttents());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 2://营销中心
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getMarketCenter());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 3://订单中心
                ((BaseActivity) context).startActivity(HairdOrderCenterAllActivity.class);
                break;
            case 4://门店环境
                ((BaseActivity) context).startActivity(ShopEnvironmentActivity.class);
                break;
            case 5://会员中心
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getMemberCenter());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 6://预约订单
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getAppointmentOrder());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 7://手艺人
                ((BaseActivity) context).startActivity(BarberManageActivity.class);
                break;
            case 8://审批中心
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApprovalLeader());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 9://手输订单
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getManualOrder());
                // Only this entry in the handler passes the shop id as data, read from
                // MyApplication.getLeaderId().
                bundle.putString(MyNativeModule.Companion.getDATA(), "{\"leaderId\":" + MyApplication.getLeaderId() + "}");
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 10://发型日记
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getHairstyleNote());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 11://账单
                String billPage = MyNativeModule.Companion.getBillCenter();
                // Count type 3 gets the barber bill page, while type 5 keeps the general bill
                // center.
                if (MyApplication.getCountType() == 3) {
                    billPage = MyNativeModule.Companion.getBillCenterBarber();
                }
                bundle.putString(MyNativeModule.Companion.getPAGE(), billPage);
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    //手艺人
    public void clickByHaird(int position) {
        // Handles count type 1 with the nine-entry layout; entries tied to the current user take
        // userId, name and headerImage from MyApplication.userInfoBean. The constructor also shows
        // this layout for unlisted count types, but onBind calls no handler for them, so those
        // items do nothing when tapped.
        bundle = new Bundle();
        switch (position) {
            case 0://今日业绩
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getTotalPerformanceSonBarber());
                // Always includes subUserId and uses the user's own name as the title: leaderId 5,
                // userId 9 and name Li give {"leaderId":5,"subUserId":9,"title":"Li"}.
                bundle.putString(MyNativeModule.Companion.getDATA(), "{\"leaderId\":" + MyApplication.getLeaderId() + ",\"subUserId\":" + MyApplication.userInfoBean.userId + ",\"title\":" + JSONObject.quote(MyApplication.userInfoBean.name) + "}");
                ((MainActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 1://每日分析
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getAttentsSon());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 2://作品集
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getWORK_SHOW_LIST());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 3://订单中心
                // Goes in as a long, alongside the title and header-image extras whose keys are
                // defined by HairdOrderCenterActivity.
                bundle.putLong("subUserId", MyApplication.userInfoBean.userId);
                bundle.putString(HairdOrderCenterActivity.TITLE, MyApplication.userInfoBean.name);
                bundle.putString(HairdOrderCenterActivity.IMGURL, MyApplication.userInfoBean.headerImage);
                ((BaseActivity) context).startActivity(HairdOrderCenterActivity.class, bundle);
                break;
            case 4://个人风采
                // Reuses the shop-environment screen with the string extra type set to "2".
                bundle.putString("type", "2");
                ((BaseActivity) context).startActivity(ShopEnvironmentActivity.class, bundle);
                break;
            case 5://审批中心
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApproval());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 6://预约订单
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getAppointmentOrderSon());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 7://发型日记
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getHairstyleNote());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 8://账单
                String billPage = MyNativeModule.Companion.getBillCenterBarber();
                // The bill page becomes the shareholder detail page when the count type is 4, and
                // is otherwise the barber bill page.
                if (MyApplication.getCountType() == 4) {
                    billPage = MyNativeModule.Companion.getShareholderSonDetail();
                }
                bundle.putString(MyNativeModule.Companion.getPAGE(), billPage);
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            default:
                break;
        }
    }
    //手艺人--发型
    public void clickByHairdAsst(int position) {
        // Handles count type 2 with the six-entry layout. Cases 0 to 3 match clickByHaird's, and
        // cases 4 and 5 match its cases 5 and 8, because strAsst has no personal, appointment or
        // note entries.
        bundle = new Bundle();
        switch (position) {
            case 0://今日业绩
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getTotalPerformanceSonBarber());
                // Same payload as clickByHaird's first entry: leader id, the user's id as
                // subUserId, and the quoted user name as title.
                bundle.putString(MyNativeModule.Companion.getDATA(), "{\"leaderId\":" + MyApplication.getLeaderId() + ",\"subUserId\":" + MyApplication.userInfoBean.userId + ",\"title\":" + JSONObject.quote(MyApplication.userInfoBean.name) + "}");
                ((MainActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 1://每日分析
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getAttentsSon());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 2://作品集
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getWORK_SHOW_LIST());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 3://订单中心
                bundle.putLong("subUserId", MyApplication.userInfoBean.userId);
                bundle.putString(HairdOrderCenterActivity.TITLE, MyApplication.userInfoBean.name);
                bundle.putString(HairdOrderCenterActivity.IMGURL, MyApplication.userInfoBean.headerImage);
                ((BaseActivity) context).startActivity(HairdOrderCenterActivity.class, bundle);
                break;
            case 4://审批中心
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApproval());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 5://账单
                String billPage = MyNativeModule.Companion.getBillCenterBarber();
                if (MyApplication.getCountType() == 4) {
                    billPage = MyNativeModule.Companion.getShareholderSonDetail();
                }
                bundle.putString(MyNativeModule.Companion.getPAGE(), billPage);
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    //股东
    public void clickByHairdShareHolder(int position) {
        // Handles count type 4 with two entries, both opened with a page name and no data. Without
        // a default case, any other position falls through and does nothing, the same as in the
        // other switches.
        bundle = new Bundle();
        switch (position) {
            case 0://每日分析
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getAttentsSon());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
            case 1://账单
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getBillCenter());
                ((BaseActivity) context).startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder viewHolder, final int i, String s) {
        // The cast holds because onCreate always returns an IndexMenuHolder.
        IndexMenuHolder holder = (IndexMenuHolder) viewHolder;
        // The net effect of these two calls is that the detail text is hidden for every item.
        holder.textView_det.setVisibility(View.VISIBLE);
        holder.textView_det.setVisibility(View.GONE);
        // Indexing by i depends on the item order matching imgRes and strings; a position beyond
        // those arrays would throw ArrayIndexOutOfBoundsException.
        holder.imageView.setImageResource(imgRes[i]);
        holder.textView.setText(strings[i]);

        // The count type is read again at click time rather than kept from the constructor. It
        // must stay the same while this adapter is in use, or a position would reach a handler
        // whose case order differs from the labels on screen.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dispatch mirrors the constructor's branches, so each count type's layout
                // reaches the handler written for its positions.
                if (MyApplication.getCountType() == 10) {
                    clickByHairdChainMain(i);
                } else if (MyApplication.getCountType() == 5 ||
                        MyApplication.getCountType() == 3) {
                    clickByHairdChain(i);
                } else if (MyApplication.getCountType() == 1) {
                    clickByHaird(i);
                } else if (MyApplication.getCountType() == 2) {
                    clickByHairdAsst(i);
                } else if (MyApplication.getCountType() == 4) {
                    clickByHairdShareHolder(i);
                }
            }
        };
        // The listener is set on the whole item view, so a tap anywhere on the item counts, and it
        // replaces any listener left from an earlier bind of a recycled holder.
        holder.view.setOnClickListener(onClickListener);
    }

    /**
     * Looks up the item's child views once, so that onBind can set them without searching the view
     * tree each time.
     */
    class IndexMenuHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;
        private TextView textView_det;
        private View view;

        public IndexMenuHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            textView_det = (TextView) itemView.findViewById(R.id.textView_det);
            // The root item view is kept so that onBind can make the whole item clickable.
            view = itemView;
        }

    }
}
