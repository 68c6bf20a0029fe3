/*
 * Until the first zoom, the view uses FIT_CENTER. zoom then copies that fitted image matrix into
 * its own Matrix, switches to MATRIX, and applies every later scale and drag on top of it. reset
 * returns to FIT_CENTER and clears zoomed, so the next zoom starts again from the freshly fitted
 * matrix.
 */
package com.gardarix.meiyuexiu.view.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms: a double tap toggles between fit and 2x around the tap point, two
 * fingers pinch the scale, and a zoomed image can be dragged.
 */
public class PhotoView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Chooses what a double tap does and whether drags move the image.
     */
    private boolean zoomed;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets GestureDetector go on to report the double tap and
                // scrolls of this gesture.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomed) {
                    reset();
                } else {
                    // Runs only while not zoomed, so 2 is twice the fitted scale.
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!zoomed) {
                    return false;
                }
                // The scroll distances are positive when the finger moves left or up, so they are
                // negated to move the image with the finger.
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the change since the previous pinch event, for example 1.05, so
                // steps compound; no minimum or maximum scale is applied.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Scales the current picture by factor around (x, y); starts from the fitted matrix.
     */
    public void zoom(float factor, float x, float y) {
        if (!zoomed) {
            // Under FIT_CENTER the image matrix holds the fit transform, so zooming starts from
            // what is on screen.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            zoomed = true;
        }
        matrix.postScale(factor, factor, x, y);
        setImageMatrix(matrix);
    }

    public void reset() {
        zoomed = false;
        setScaleType(ScaleType.FIT_CENTER);
    }

    public boolean isZoomed() {
        return zoomed;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed, the pager above must not take the drag.
        if (zoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector sees every event; the gesture detector's answer decides the return
        // value, falling back to the ImageView.
        scaleDetector.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
