/*
 * Centre-crops to the target size through Glide's bitmap pool, then paints the crop through a
 * BitmapShader into a pooled ARGB bitmap, limited to a path with per-corner radii. equals,
 * hashCode and the disk cache key all combine ID, the pixel radius and the corner type. Glide
 * therefore treats two instances with equal values as one transformation and caches their output
 * under one key.
 */
package com.gardarix.meiyuexiu.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crop, then round the chosen corners by radius (in dp).
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {
    /**
     * Fixed prefix of the cache key and hash.
     */
    private static final String ID = "com.gardarix.meiyuexiu.view.GlideRoundedCornersTransform";

    private final float radius;
    private final CornerType cornerType;

    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        // Converted from dp to pixels once, using the system display density: 8 dp at density 3
        // gives 24 px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Has alpha so the areas outside the rounded path can be transparent.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Radii of the corners in the order top-left, top-right, bottom-right, bottom-left.
        float tl = 0, tr = 0, br = 0, bl = 0;
        switch (cornerType) {
            case ALL: tl = tr = br = bl = radius; break;
            case TOP: tl = tr = radius; break;
            case BOTTOM: br = bl = radius; break;
            case LEFT: tl = bl = radius; break;
            case RIGHT: tr = br = radius; break;
        }
        Path path = new Path();
        // addRoundRect takes an x and a y radius per corner, so each value appears twice. TOP with
        // a 24 px radius gives {24,24,24,24,0,0,0,0}.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        // The shader maps source pixels one to one, since source and result are both width by
        // height; only the inside of the path is painted.
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key holds the pixel radius, so the same dp value on screens of different density
        // yields different keys.
        messageDigest.update((ID + radius + cornerType).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Radii are compared with ==, which works because both sides come from the same
        // dp-to-pixel multiplication.
        return o instanceof GlideRoundedCornersTransform
                && ((GlideRoundedCornersTransform) o).radius == radius
                && ((GlideRoundedCornersTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return (ID + radius + cornerType).hashCode();
    }

    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }
}
