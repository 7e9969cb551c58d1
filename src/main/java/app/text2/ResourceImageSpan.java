/*
 * Draws an image resource in place of text, as a square sized from the line box, and looks the
 * image up by key through the shared EmojiCache. getSize reports the square's side and gives the
 * line the paint's own metrics. When no live cached bitmap exists, draw decodes the resource at a
 * reduced sample size and caches it weakly. It then scales the bitmap into a centered square.
 */
package app.text2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.emoji.EmojiCache;

import java.lang.ref.WeakReference;

public class ResourceImageSpan extends ReplacementSpan {
    public String key;
    public RectF bounds;
    public Context context;

    public ResourceImageSpan(Context context,String key) {
        this.key = key;
        this.context = context;
        bounds = new RectF();
    }

    @Override
    public int getSize(@NonNull Paint paint,
                       CharSequence text,
                       int start,
                       int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // The width equals the font's full top-to-bottom extent, so the span is as wide as it is
        // tall, and copying the paint's metrics into fm keeps the line as tall as plain text.
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        if(fm!=null){
            fm.bottom = metricsInt.bottom;
            fm.top = metricsInt.top;
            fm.leading = metricsInt.leading;
            fm.ascent = metricsInt.ascent;
            fm.descent = metricsInt.descent;
        }
        return Math.abs(metricsInt.bottom - metricsInt.top);
    }

    @Override
    public void draw(@NonNull Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     @NonNull Paint paint) {
        // The image side is 90% of the line box, leaving a 5% margin on each side; for a 50-pixel
        // box, length is 45.
        float length = bottom - top;
        length*=0.9f;
        if(EmojiCache.instance == null) {
            EmojiCache.instance = new EmojiCache();
        }
        EmojiCache cache = EmojiCache.instance;
        int size = (int) length;
        // Bitmaps are held weakly, so a collected one is decoded again on the next draw.
        WeakReference<Bitmap> reference = cache.bitmapCache.get(key);
        Bitmap bitmap;
        if(reference != null && reference.get() != null) {
            bitmap = reference.get();
        }else{
            Resources resources = context.getResources();
            // key must have an entry in cache.resIdByCode.
            int resId = cache.resIdByCode.get(key).intValue();
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize = 1;
            // read only the dimensions first to pick a sample size
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            // The sample size doubles while both half-dimensions, divided by it, still reach size.
            // A 200×200 image with size 45 goes 1, 2, 4, where 100/4 = 25 stops the loop, and it
            // decodes at 50×50.
            if(outHeight > size || outWidth > size) {
                int halfHeight = outHeight / 2;
                int halfWidth = outWidth / 2;
                while(halfHeight / sampleSize >= size && halfWidth / sampleSize >= size) {
                    sampleSize *= 2;
                }
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
            if(bitmap != null) {
                cache.bitmapCache.put(key, new WeakReference<>(bitmap));
            }
        }
        // A failed decode draws nothing and is not cached, so the next draw tries again.
        if(bitmap == null) {
            return;
        }
        // Shifting both corners by half the leftover space centers the square; bounds is reused
        // across draws.
        x = x+(bottom - top - length)/2;
        y = (int) (y + (bottom - top - length)/2);
        bounds.set(x,y,x+length,y+length);
        canvas.drawBitmap(bitmap,null,bounds,paint);
    }

}
