/*
 * Edits a shop's address for a leader. loadData fetches the current shop entity and fills the
 * area, the detail text and the coordinates. Tapping the area row opens MapActivity, and its
 * result overwrites those same values. The header's right text submits the address, the detail and
 * the longitude/latitude to the shop service. On success it posts an EventBus MessageEvent with
 * code 1001 and finishes. The coordinate fields are shared by loadData, onActivityResult and
 * submit, so whichever wrote last is what gets sent.
 */
package com.gardarix.meiyuexiu.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.ShopEntity;
import com.gardarix.meiyuexiu.bean.ZXBean;
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.utils.city.view.AddressDialog;
import com.gardarix.meiyuexiu.utils.city.view.AddressSelectorDialog;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.gardarix.meiyuexiu.view.HeadView;

import org.greenrobot.eventbus.EventBus;

public class ShopAddressActivity extends BaseActivity implements View.OnClickListener {

    HeadView headView;
    CommonOptionEdit layArea;
    EditText editDescribe;
    ShopEntity shopEntity;
    AddressSelectorDialog addressSelectorDialog;
    /**
     * Written only by the city selector dialog's confirm callback. submit() does not send them.
     */
    String province, city, area;
    TextView tvCount;

    //坐标
    double longitude, latitude;

    int leaderId;

    @Override
    protected void init() {
        // A missing extra yields 0, which falls back to MyApplication.getLeaderId().
        leaderId = getIntent().getIntExtra("leaderId", 0);
        if (leaderId == 0) {
            leaderId = MyApplication.getLeaderId();
        }
        headView = findViewById(R.id.headView);
        layArea = findViewById(R.id.layArea);
        editDescribe = findViewById(R.id.editDescribe);
        tvCount = findViewById(R.id.tvCount);

        layArea.initData("所在地区", "请选择", null, R.drawable.icon_click_tag, true);
        layArea.setClickModel(true);
        layArea.setOnClickListener(this);

        headView.setRightTextOnClick(this);

        editDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows 100 minus the trimmed length; 30 characters display "70".
                tvCount.setText((100 - editDescribe.getText().toString().trim().length()) + "");
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        // A null result returns early, leaving the fields empty and the coordinates unchanged.
        Api.getUserServiceIml().getLeaderCutShopEntity(leaderId, this,
                new ProgressSubscriber<ZXBean<ShopEntity>>(this, new SubscriberOnNextListener<ZXBean<ShopEntity>>() {
                    @Override
                    public void onNext(ZXBean<ShopEntity> shopEntityZXBean) {
                        shopEntity = shopEntityZXBean.getResult();
                        if (shopEntity == null) {
                            return;
                        }
                        // Also sets the loaded lat/lng, so resubmitting without a new map pick
                        // sends the stored coordinates.
                        layArea.getEditText().setText(shopEntity.getAddress());
                        editDescribe.setText(shopEntity.getDetailAddress());
                        latitude = shopEntity.getLat();
                        longitude = shopEntity.getLng();
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_address;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layArea:
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(MapActivity.class, 1, null);
                break;
            // The header's right text, wired through setRightTextOnClick in init.
            case R.id.right_text:
                submit();
                break;
        }
    }

    private void submit() {
        // The area text, filled either from the loaded shop or from the map pick.
        String address = layArea.getEditStr();
        String detailAddress = editDescribe.getText().toString();
        if (TextUtils.isEmpty(address)) {
            showMsg("请选择所在地区");
            return;
        }

        //仅在开头三个空格或结尾四个空格时去除首尾空白
        if (detailAddress.startsWith("   ") || detailAddress.endsWith("    ")) {
            detailAddress = detailAddress.trim();
        }

        if (TextUtils.isEmpty(detailAddress)) {
            showMsg("请填写详细地址门牌等");
            return;
        }

        // Longitude is passed before latitude in this call.
        Api.getShopServiceIml().updateShopAddressByLeaderId(leaderId, address, detailAddress, longitude, latitude, new ProgressSubscriber(this, new SubscriberOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean.isSuccess()) {
                    showMsg("设置门店地址成功");
                    // Posted before finishing, so subscribers on the default bus get code 1001.
                    EventBus.getDefault().post(new MessageEvent<>(1001));
                    ShopAddressActivity.this.finish();
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and request code 1 are required; the result is then expected to carry the
        // POI extra.
        if (resultCode == RESULT_OK && requestCode == 1) {
            PoiItem poiItem = data.getParcelableExtra(MapActivity.Companion.getPOIITEM());
            latitude = poiItem.getLatLonPoint().getLatitude();
            longitude = poiItem.getLatLonPoint().getLongitude();
            // Province, city and district are joined with no separator, and the detail text is
            // replaced by "title-snippet", overwriting what the user typed.
            layArea.getEditText().setText(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName());
            editDescribe.setText(poiItem.getTitle() + "-" + poiItem.getSnippet());
        }
    }

    /**
     * Creates the dialog once and reuses it, resetting the listener on each show. Confirm stores
     * province, city and area and sets the area text, but leaves the coordinates unchanged.
     */
    private void setCitySelectorDialog() {
        if (addressSelectorDialog == null) {
            addressSelectorDialog = new AddressSelectorDialog(this);
        }
        addressSelectorDialog.show();
        addressSelectorDialog.setOnAddressChangedListener(new AddressDialog.OnAddressChangedListener() {
            @Override
            public void onCanceled() {
                addressSelectorDialog.dismiss();
            }

            @Override
            public void onConfirmed(String province, String city, String area, String address) {
                ShopAddressActivity.this.province = province;
                ShopAddressActivity.this.city = city;
                ShopAddressActivity.this.area = area;
                layArea.getEditText().setText(province + city + area);
                addressSelectorDialog.dismiss();
            }
        });
    }
}
