/*
 * Glide transformation that center-crops the image to the requested size, shrinks each side to a
 * fifth, and blurs that small bitmap with RenderScript's ScriptIntrinsicBlur at the given radius.
 * equals, hashCode and updateDiskCacheKey depend only on the class ID and radius, so instances
 * with the same radius share cache entries whatever their context.
 */
package com.solranor.humuus.componet;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class BlurTransformation extends CenterCrop {

    public Context context;
    public float radius = 0;

    public BlurTransformation(Context context, float radius) {
        super();
        this.context = context;
        this.radius = radius;
    }

    private static final String ID = "com.solranor.humuus.componet.BlurTransformation";

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID bytes followed by the radius as four big-endian float bytes, so radius
        // 10 and 10.5 produce different disk keys.
        messageDigest.update(ID.getBytes(Key.CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && Float.compare(((BlurTransformation) o).radius, radius) == 0;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap inBitmap, int outWidth, int outHeight) {
        Bitmap bitmap = super.transform(pool, inBitmap, outWidth, outHeight);
        return blur(context, bitmap, radius, outWidth, outHeight);
    }

    /**
     * outWidth and outHeight must each be at least 5, since the int cast truncates smaller results
     * to a zero size that createScaledBitmap rejects. radius must be in the range setRadius
     * accepts, above 0 and at most 25. Example: a 500 by 300 request returns a 100 by 60 blurred
     * bitmap.
     */
    private Bitmap blur(Context context, Bitmap source, float radius, int outWidth, int outHeight) {
        final double BITMAP_SCALE = 0.2;
        int width = (int)(outWidth * BITMAP_SCALE);
        int height = (int)(outHeight * BITMAP_SCALE);
        final Bitmap inputBitmap = Bitmap.createScaledBitmap(source, width, height, false);
        final Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        intrinsicBlur.setRadius(radius);
        intrinsicBlur.setInput(tmpIn);
        intrinsicBlur.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The RenderScript context and its allocations are created and destroyed on every call, so
        // nothing is held between transforms.
        tmpIn.destroy();
        tmpOut.destroy();
        intrinsicBlur.destroy();
        rs.destroy();
        return outputBitmap;
    }
}
