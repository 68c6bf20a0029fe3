/*
 * Screen that creates or renames a product category. A nonzero id in the intent pre-fills the name
 * from NAME and retitles the header. The header's right text sends the leader id, the trimmed name
 * and the id (0 for a new category) to addOrUpdateDetailCate. A countdown shows how many of
 * MAX_LENGTH characters remain, and tapping the enter area raises the keyboard.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.IntegerBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.view.HeadView;

/**
 * 商品新增-修改分类
 */
public class GoodsAddTypeActivity extends BaseActivity implements View.OnClickListener {

    public static final String ID = "id";
    public static final String NAME = "name";
    private HeadView headView;
    private EditText editText;
    /**
     * Counter and input filter share this limit, and the counter starts from it.
     */
    private final int MAX_LENGTH=8;
    private TextView textView;
    /**
     * 0 means a new category; any other value is the category's id taken from the intent.
     */
    private int id;
    @Override
    protected void init() {
        headView=(HeadView)findViewById(R.id.headView);
        editText=(EditText)findViewById(R.id.editText);
        textView=(TextView)findViewById(R.id.textView);

        ((TextView)findViewById(R.id.right_text)).setOnClickListener(this);
        findViewById(R.id.layEnter).setOnClickListener(this);

        textView.setText(String.valueOf(MAX_LENGTH));
        // The filter caps the raw length at 8, while the counter counts the trimmed length, so "ab
        // " shows 6 left.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textView.setText(String.valueOf(MAX_LENGTH-editText.getText().toString().trim().length()));
            }
        });
        // A missing extra defaults to 0, so the screen runs in create mode.
        id=getIntent().getIntExtra(ID,0);
        if (id!=0){
            // setText fires afterTextChanged, so the counter immediately reflects the pre-filled
            // name.
            editText.setText(getIntent().getStringExtra(NAME));
            headView.setCenterText("修改分类");
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden on every finish, including the one after a successful save.
        hideSoftInput();
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_add_type;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layEnter:
                showKeyboard(editText);
                break;
            case R.id.right_text:
                String name=editText.getText().toString()
                        .trim();
                // An input of only spaces trims to empty and is rejected without a request.
                if (TextUtils.isEmpty(name)){
                    showMsg("请输入分类名称");
                    return;
                }
                //参数:店铺id,分类名称,修改的ID
                Api.getShopServiceIml().addOrUpdateDetailCate(MyApplication.getLeaderId(), name,id,new ProgressSubscriber<>(GoodsAddTypeActivity.this, new SubscriberOnNextListener<IntegerBean>() {
                    @Override
                    public void onNext(IntegerBean integerBean) {

                        // Either the success flag or a positive result is enough to return
                        // RESULT_OK and close; otherwise the screen stays open.
                        if (integerBean.isSuccess()||integerBean.getResult()>0){
                            setResult(RESULT_OK);
                            GoodsAddTypeActivity.this.finish();
                        }
                    }
                }));
                break;
        }
    }

}
