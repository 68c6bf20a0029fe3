package com.gardarix.meiyuexiu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T with an optional header view at position 0. Subclasses
 * create and bind the data rows; the position they get is the index in the data list.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Never null: resetData turns null into an empty list.
     */
    private List<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private OnItemClickListener mListener;

    /**
     * Raw type, so a listener of any element type (e.g. Kotlin's OnItemClickListener<Any?>) fits.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Adding or removing the header shifts every row by one, so the whole list is refreshed.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Keeps the given list itself (null means empty) and refreshes.
     */
    public void resetData(List<T> datas) {
        // The caller's list itself is kept, not copied; later changes to it show after the next
        // notify.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    /**
     * Index in the data list, not the adapter position; the header is not counted.
     */
    public T getBean(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only adapter position 0 is the header, and only while one is set.
        return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return onCreate(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, adapter position 3 shows mDatas.get(2).
        final int pos = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(pos);
        onBind(holder, pos, data);
        if (mListener != null) {
            // pos and data are captured at bind time, so the click reports the row as bound.
            holder.itemView.setOnClickListener(v -> mListener.onItemClick(pos, data));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int position, T data);

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
