package com.gardarix.meiyuexiu.utils.city.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical wheel of texts showing five rows; the middle row is the selection. Dragging scrolls
 * it (selecting is called as the middle row changes), releasing snaps to the nearest row and
 * calls endSelect. New data starts on its third row (index 2), or the last one if shorter.
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    private ArrayList<String> data = new ArrayList<>();
    private OnSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    /** Scroll offset in px: row i is in the middle at i * rowHeight. */
    private float offset;
    private float lastY;
    private int selected;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = 40 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * density);
    }

    public void setData(ArrayList<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        setSelected(Math.min(2, this.data.size() - 1));
    }

    public void setSelected(int index) {
        selected = Math.max(0, index);
        offset = selected * rowHeight;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        return selected < data.size() ? data.get(selected) : "";
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (rowHeight * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        paint.setColor(Color.parseColor("#D8D8D8"));
        canvas.drawLine(0, middle - rowHeight / 2, getWidth(), middle - rowHeight / 2, paint);
        canvas.drawLine(0, middle + rowHeight / 2, getWidth(), middle + rowHeight / 2, paint);
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < data.size(); i++) {
            float y = middle + i * rowHeight - offset;
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            paint.setColor(i == selected ? Color.parseColor("#333333") : Color.parseColor("#9B9B9B"));
            canvas.drawText(data.get(i), getWidth() / 2f, y - textOffset, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0, Math.min((data.size() - 1) * rowHeight, offset + lastY - event.getY()));
                lastY = event.getY();
                int index = Math.round(offset / rowHeight);
                if (index != selected) {
                    selected = index;
                    if (listener != null) listener.selecting(selected, data.get(selected));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setSelected(Math.round(offset / rowHeight));
                if (listener != null) listener.endSelect(selected, data.get(selected));
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
