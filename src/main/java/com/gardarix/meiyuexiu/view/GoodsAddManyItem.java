/*
 * Edits one spec: a spec-name field plus a list of sub-items, each with a name and a price, shown
 * in a RecyclerView. The adapter and the text watchers share enterItemData with the outer view, so
 * typing writes straight into the list that getEnterItemData later returns. Deleting either drops
 * the whole block through CallBack.removeAllItems when nothing has been typed, or opens a
 * CommonConfirmListDialog listing the sub-items. The dialog's result comes back through
 * onCallBack, which removes the chosen rows.
 */
package com.gardarix.meiyuexiu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.ItemBean;
import com.gardarix.meiyuexiu.bean.netrequestbean.AddOrUpdateDetailBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.random.Random;

/**
 * Also acts as the confirm dialog's CallBack, so the dialog reports the rows to delete back to
 * this view.
 */
public class GoodsAddManyItem extends LinearLayout implements View.OnClickListener , CommonConfirmListDialog.CallBack {
    public GoodsAddManyItem(Context context) {
        this(context,null);
    }

    public GoodsAddManyItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GoodsAddManyItem(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    TextView tvTitle;
    EditText editText;
    RecyclerView recyclerView;
    ImageView btnAdd,btnDelete;
    ItemAdapater adapater;
    /**
     * The adapter holds this same list object, so it must be changed in place (clear, add, remove)
     * rather than reassigned, or the adapter would keep showing the old list.
     */
    List<AddOrUpdateDetailBean.ItemSon> enterItemData = null;
    int index;
    CallBack callBack;
    Context context;



    private void init(){
        enterItemData = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.item_goods_add_option, this, false);
        addView(view);
        tvTitle = view.findViewById(R.id.tvTitle);
        editText = view.findViewById(R.id.editText);
        recyclerView = view.findViewById(R.id.recyclerView);
        btnAdd = view.findViewById(R.id.btnAdd);
        btnDelete = view.findViewById(R.id.btnDelete);
        btnAdd.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new block starts with two empty rows.
        for (int i = 0; i < 2; i++) {
            enterItemData.add(new AddOrUpdateDetailBean.ItemSon());
        }
        adapater = new ItemAdapater(enterItemData);
        recyclerView.setAdapter(adapater);
    }

    public void setIndex(int index) {
        // Used only for the title, e.g. index 2 shows "规格2".
        this.index = index;
        tvTitle.setText("规格"+index);
    }
    public void initDefaultValue(String default_name, List<AddOrUpdateDetailBean.ItemSon> datas){
        editText.setText(default_name);
        // Rows are replaced in place to keep the adapter's reference valid; the objects from datas
        // become the rows that later edits write into.
        enterItemData.clear();
        enterItemData.addAll(datas);
        adapater.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdd:
                // Rows are capped at ten; at ten rows further taps do nothing.
                if (enterItemData.size()>=10)
                    return;
                enterItemData.add(new AddOrUpdateDetailBean.ItemSon());
                adapater.notifyDataSetChanged();
                break;
            case R.id.btnDelete:
                // If the spec name and every row name are blank, the whole block is removed
                // without a dialog. Prices are not checked, so a blank name with rows holding only
                // prices still counts as empty.
                if (TextUtils.isEmpty(editText.getText().toString()) &&  isAllEmpty()) {
                    if(callBack != null)
                        callBack.removeAllItems(this);
                    return;
                }
                deleteItems();
                break;
        }
    }

    private boolean isAllEmpty() {
        for (AddOrUpdateDetailBean.ItemSon itemSon: enterItemData) {
            if (!TextUtils.isEmpty(itemSon.getSkuItemName()))
                return false;
        }
        return true;
    }

    private void deleteItems() {
        // The dialog lists the rows by name under the spec name as its title and reports its
        // result to onCallBack.
        CommonConfirmListDialog dialog = new CommonConfirmListDialog(getContext(),paseList(),this,true);
        dialog.setTitle(editText.getText().toString());
        dialog.setBtn("确认删除");
        dialog.show();
    }

    private List<ItemBean> paseList() {
        List<ItemBean> list = new ArrayList<>();
        for (AddOrUpdateDetailBean.ItemSon son: enterItemData) {
            // Each row gets a fresh random id every time the dialog opens, so the ItemBeans
            // returned can be matched back to rows in onCallBack.
            son.setId(Random.Default.nextInt());
            list.add(new ItemBean("","",son.getSkuItemName(),false,son.getId()));
        }
        return list;
    }

    @Override
    public void onCallBack(List<ItemBean> list) {
        // Matches are collected first and removed afterwards, so enterItemData is not changed
        // while it is iterated. For example, three rows with two returned leave one row, while
        // returning all three empties the list and removes the block.
        List<AddOrUpdateDetailBean.ItemSon>  deleteList = new ArrayList<>();
        for (ItemBean itemBean:
             list) {
            for (AddOrUpdateDetailBean.ItemSon son: enterItemData) {
                if (son.getId() == itemBean.getId()) {
                    deleteList.add(son);
                    break;
                }
            }
        }
        enterItemData.removeAll(deleteList);
        adapater.notifyDataSetChanged();
        if (enterItemData.size() <= 0) {
            if (callBack != null)
                callBack.removeAllItems(this);
        }
    }

    class ItemAdapater extends RecyclerView.Adapter<ItemAdapater.ViewHolder> {
        List<AddOrUpdateDetailBean.ItemSon> enter_datas;
        public ItemAdapater(List<AddOrUpdateDetailBean.ItemSon> enter_datas){
            this.enter_datas = enter_datas;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_add_option_son,parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AddOrUpdateDetailBean.ItemSon data = enter_datas.get(position);
            // Both watchers read their row position from editName's tag, so the tag is set before
            // they are re-attached.
            holder.editName.setTag(position);
            // Detaching the watchers while the text is filled in keeps setText from writing
            // through them. Removing before re-adding leaves exactly one watcher of each kind on a
            // reused holder.
            holder.editName.removeTextChangedListener(holder.nameWatcher);
            holder.editPrice.removeTextChangedListener(holder.priceWatcher);
            holder.editName.setText(data.getSkuItemName());
            holder.editPrice.setText(data.getPrice());
            holder.editName.addTextChangedListener(holder.nameWatcher);
            holder.editPrice.addTextChangedListener(holder.priceWatcher);
        }

        @Override
        public int getItemCount() {
            return enter_datas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            EditText editName;
            TextView tvPrice;
            EditText editPrice;
            MyTextWatcher nameWatcher,priceWatcher;
            public ViewHolder(View view) {
                super(view);
                editName = view.findViewById(R.id.editName);
                tvPrice = view.findViewById(R.id.tvPrice);
                editPrice = view.findViewById(R.id.editPrice);
                // Each holder owns one name watcher and one price watcher for its whole life;
                // onBindViewHolder detaches and reattaches them.
                nameWatcher = new MyTextWatcher(this, true);
                priceWatcher = new MyTextWatcher(this, false);
            }
        }
    }

    /**
     * 条目的索引取自 viewHolder.editName 的 tag
     * @param isName 是不是 规格名
     */
    class MyTextWatcher implements TextWatcher {
        ItemAdapater.ViewHolder viewHolder;
        boolean isName;
        public MyTextWatcher(ItemAdapater.ViewHolder viewHolder,boolean isName) {
            this.viewHolder = viewHolder;
            this.isName = isName;
        }
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        /**
         * Reads the current text from the holder's views rather than from s and stores it trimmed
         * into the row at the tag position; e.g. typing " 12 " into row 1's price sets that row's
         * price to "12".
         */
        public void afterTextChanged(Editable s) {
            int tag;
            tag = (Integer) viewHolder.editName.getTag();
            if (isName) {
                enterItemData.get(tag).setSkuItemName(viewHolder.editName.getText().toString().trim());
            } else {
                enterItemData.get(tag).setPrice(viewHolder.editPrice.getText().toString().trim());
            }
        }

    }

    /**
     * The result is effective only when the spec name is non-blank and every row has both a name
     * and a price; a name with no rows still counts as effective. enterItemData itself is passed
     * to setSkuItemList.
     */
    public AddOrUpdateDetailBean.Item getEnterItemData() {
        AddOrUpdateDetailBean.Item item = new AddOrUpdateDetailBean.Item();
        item.setEffective(true);
        String skuName = editText.getText().toString().trim();
        if (TextUtils.isEmpty(skuName)) {
            item.setEffective(false);
        }
        for (int i = 0; i < enterItemData.size(); i++) {
            if (TextUtils.isEmpty(enterItemData.get(i).getSkuItemName())||TextUtils.isEmpty(enterItemData.get(i).getPrice())) {
                item.setEffective(false);
            }
        }
        item.setSkuName(skuName);
        item.setSkuItemList(enterItemData);
        return item;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    /**
     * Receives this view when the block should be removed as a whole: after a delete while blank,
     * or once every row has been deleted.
     */
    public interface CallBack{
        void removeAllItems(GoodsAddManyItem item);
    }
}
