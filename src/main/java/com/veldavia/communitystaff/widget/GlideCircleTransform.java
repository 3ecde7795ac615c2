/*
 * Glide transformation that turns each loaded bitmap into a circular crop of its middle square
 * through Utils.toRoundBitmap.
 */
package com.veldavia.communitystaff.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.veldavia.communitystaff.utils.Utils;

/**
 * Glide圆形头像
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and the target size are not used, so the output is always the square side of
        // the source's shorter edge.
        return Utils.toRoundBitmap(toTransform);
    }

    @Override
    public String getId() {
        // Glide keys cached results by this id; every instance returns the class name, so all
        // instances share cached circles.
        return getClass().getName();
    }
}
