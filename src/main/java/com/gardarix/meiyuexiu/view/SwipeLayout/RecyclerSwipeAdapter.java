package com.gardarix.meiyuexiu.view.SwipeLayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.List;

/**
 * RecyclerView adapter whose rows hold a daimajia SwipeLayout (id from
 * getSwipeLayoutResourceId). Rows call mItemManger.bind(itemView, position) when bound, so the
 * manager keeps the open state per position; the mode decides whether one or many stay open.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * Subclasses must call mItemManger.bind(holder.itemView, position) in onBindViewHolder. A row
     * that is not bound there has no open state tracked, so openItem, isOpen and the mode do not
     * apply to it.
     */
    public final ItemManger mItemManger = new ItemManger(this);

    /**
     * Only forwards to RecyclerView's notifyDataSetChanged.
     */
    public void notifyDatasetChanged() {
        notifyDataSetChanged();
    }

    /**
     * All of the interface methods below forward to mItemManger, so the adapter holds no swipe
     * state of its own.
     */
    @Override
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        // Attributes.Mode.Single keeps at most one row open; Mode.Multiple lets several stay open.
        mItemManger.setMode(mode);
    }

    /**
     * The library's recycler manager with bind(View, int) as the rows call it.
     */
    public static class ItemManger extends SwipeItemRecyclerMangerImpl {
        /**
         * Package-private, so only this adapter creates one, tied to itself.
         */
        ItemManger(RecyclerView.Adapter adapter) {
            super(adapter);
        }

        /**
         * The name the rows call; it passes the row view and adapter position on to the library's
         * bindView.
         */
        public void bind(View view, int position) {
            bindView(view, position);
        }
    }
}
