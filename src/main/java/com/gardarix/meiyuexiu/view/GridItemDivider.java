/*
 * Builds a RecyclerView item decoration that adds spacing around grid cells; it only sets offsets
 * and draws nothing. The static Builder collects spacing and color settings, resolving resource
 * ids to pixels through the context's Resources, then passes them to the private constructor. For
 * each child, getItemOffsets reads its layout position and asks getSpanCount for the column count.
 * It then splits the column spacing across the cells and asks isLastRow whether to drop the bottom
 * gap. The header mode skips all of that and applies a fixed inset instead.
 */
package com.gardarix.meiyuexiu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.gardarix.meiyuexiu.app.MyApplication;

public class GridItemDivider extends RecyclerView.ItemDecoration {
    /**
     * Bottom gap in pixels below each row.
     */
    private int mHorizonSpan;
    /**
     * Total spacing in pixels to split across the columns.
     */
    private int mVerticalSpan;
    private Drawable mDivider;
    private boolean mShowLastLine;
    /**
     * When true, getItemOffsets ignores both spans and the last-row rule.
     */
    private boolean hasHeader;

    private GridItemDivider(int horizontalSpan, int verticalSpan, int dividerColor, boolean showLastLine, boolean headerView) {
        mHorizonSpan = horizontalSpan;
        mShowLastLine = showLastLine;
        mVerticalSpan = verticalSpan;
        hasHeader = headerView;
        mDivider = new ColorDrawable(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The layout position, not the adapter position, so the offset follows where the item is
        // placed in the current layout.
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (hasHeader) {
            // Position 0 gets no inset and keeps a zero Rect; every later item gets 2 px on all
            // four sides.
            if (pos > 0) {
                outRect.set(2, 2, 2, 2);
            }
            return;
        }
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // RecyclerView.NO_POSITION is -1, and a negative position would give a negative column
        // below, so such a view keeps a zero Rect.
        if (pos < 0) return;
        int column = pos % spanCount;
        // Each cell gets left = column*span/spanCount and right = span-(column+1)*span/spanCount.
        // With 3 columns and span 30 this gives (0,20), (10,10) and (20,0). Every cell then loses
        // 20 px, so the columns stay equal width, and each gap between neighbours is 20+10 or
        // 10+20 = 30.
        outRect.set(column * mVerticalSpan / spanCount, 0, mVerticalSpan - (column + 1) * mVerticalSpan / spanCount, isLastRow(parent, pos, spanCount, childCount) ? (mShowLastLine ? mHorizonSpan : 0) : mHorizonSpan);
    }

    /**
     * Returns -1 when the layout manager is neither a GridLayoutManager nor a
     * StaggeredGridLayoutManager.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Works out whether pos sits in the row whose bottom gap is controlled by mShowLastLine; any
     * other layout manager counts as not last.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return isInLastRow(pos, spanCount, childCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return isInLastRow(pos, spanCount, childCount);
            } else {
                // In a horizontal staggered grid the last row is the last span of each group, so
                // with 3 spans positions 2, 5 and 8 count.
                if ((pos + 1) % spanCount == 0) return true;
                return false;
            }
        }
        return false;
    }

    /**
     * Counts the partial final row when the item count is not a multiple of spanCount.
     */
    private boolean isInLastRow(int pos, int spanCount, int childCount) {
        int remainCount = childCount % spanCount;
        if (remainCount == 0) {
            // Full final row: with 9 items and 3 spans, positions 6 to 8 are last.
            if (pos >= childCount - spanCount) {
                return true;
            }
        } else if (pos >= childCount - remainCount) {
            return true;
        }
        return false;
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
    }

    /**
     * Defaults are no spacing, white, last-line gap shown and no header. Each setter returns this
     * for chaining, and build() can be called after any subset of them.
     */
    public static class Builder {
        private Context mContext;
        private int mHorizonSpan;
        private int mVerticalSpan;
        private int mColor;
        private boolean mShowLastLine;
        private boolean mHasHeader;
        private Resources mResources;

        public Builder(Context context) {
            mContext = context;
            // A null context falls back to the application context, but only for resource lookups.
            mResources = (mContext == null ? MyApplication.getContext() : mContext).getResources();
            mShowLastLine = true;
            mHorizonSpan = 0;
            mVerticalSpan = 0;
            mColor = Color.WHITE;
        }

        public Builder setColorResource(@ColorRes int id) {
            // Uses the context passed in, not the fallback one that supplies mResources.
            this.setColor(ContextCompat.getColor(mContext, id));
            return this;
        }

        public Builder setColor(@ColorInt int color) {
            mColor = color;
            return this;
        }

        public Builder hasHeader(boolean hasHeader) {
            mHasHeader = hasHeader;
            return this;
        }

        @SuppressLint("ResourceType")
        public Builder setVerticalSpan(@DimenRes int id) {
            if (id > 0) {
                mVerticalSpan = mResources.getDimensionPixelSize(id);
            }
            return this;
        }

        public Builder setVerticalSpan(float vSpanPx) {
            // COMPLEX_UNIT_PX returns the value unchanged, so this only truncates it: 2.7f becomes
            // 2.
            mVerticalSpan = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, vSpanPx, mResources.getDisplayMetrics());
            return this;
        }

        @SuppressLint("ResourceType")
        public Builder setHorizontalSpan(@DimenRes int id) {
            if (id > 0) {
                mHorizonSpan = mResources.getDimensionPixelSize(id);
            }
            return this;
        }

        public Builder setHorizontalSpan(float hSpanPx) {
            // Truncates the float pixel value, so 2.7f becomes 2.
            mHorizonSpan = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, hSpanPx, mResources.getDisplayMetrics());
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            mShowLastLine = show;
            return this;
        }

        public GridItemDivider build() {
            return new GridItemDivider(mHorizonSpan, mVerticalSpan, mColor, mShowLastLine, mHasHeader);
        }
    }
}
