/*
 * Request-builder subclass of h_2 that keeps each chained call returning an ImageRequestBuilder.
 * loadModel, A and B all store their argument in the inherited field M and set Q to true, D stores
 * a builder in O, and t appends listeners to N; the remaining overrides call the superclass and
 * cast what it returns. Every such cast assumes the superclass hands back an ImageRequestBuilder,
 * such as this object, and throws ClassCastException otherwise.
 */
package com.solranor.humuus.image;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b2.a_2;
import b2.e_2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;

import java.util.ArrayList;

import l1.k_2;

public class ImageRequestBuilder<TranscodeType> extends h_2 {

    public ImageRequestBuilder(@NonNull c_2 glide, @NonNull i_2 requestManager, @NonNull Class transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> loadModel (@Nullable Object model) {
        // Same effect as B: the model, null included, replaces any earlier M, and Q is set even
        // when the model is null.
        M = model;
        Q = true;
        return this;
    }


    @CheckResult
    @NonNull
    public a_2 applyRequestOptions (@NonNull j1.h_2 options) {
        // p is called with true, and its result is cast to ImageRequestBuilder although the
        // declared return type is only a_2.
        return (ImageRequestBuilder<TranscodeType>) p(options, true);
    }

    @CheckResult
    @NonNull
    @Override
    public h_2 A(@Nullable Uri uri) {
        M = uri;
        Q = true;
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public h_2 B (@Nullable Object model) {
        M = model;
        Q = true;
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public h_2 D (@Nullable h_2 requestBuilder) {
        // O is replaced, not appended to; passing null sets O to null.
        O = requestBuilder;
        return this;
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> k(@DrawableRes int resId) {
        return (ImageRequestBuilder<TranscodeType>) super.k(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public h_2 t(@Nullable e_2 requestListener) {
        // N is created on the first non-null listener; null listeners are skipped, and adding the
        // same listener twice keeps both entries.
        if(requestListener != null){
            if (N == null) {
                N = new ArrayList<>();
            }
            N.add(requestListener);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public h_2 u_3(@NonNull a_2 requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.u_3(requestOptions);
    }

    @Override
    @CheckResult
    public a_2 d_5() {
        // Returns whatever clone() gives rather than this, so this override and clone stay in
        // step.
        return clone();
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 o(boolean useAnimationPool) {
        return (ImageRequestBuilder<TranscodeType>) super.o(useAnimationPool);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 s(boolean onlyRetrieveFromCache) {
        return (ImageRequestBuilder<TranscodeType>) super.s(onlyRetrieveFromCache);
    }


    @Override
    @CheckResult
    @NonNull
    public a_2 i(int overrideSize) {
        // A square override: i(200) becomes j(200, 200), which then runs the superclass j.
        return (ImageRequestBuilder<TranscodeType>) j(overrideSize, overrideSize);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 j(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.j(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 f(@NonNull k_2 downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.f(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 n(@NonNull j1.c_2 diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.n(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 l(@NonNull f_2 priority) {
        return (ImageRequestBuilder<TranscodeType>) super.l(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 e(@NonNull Class resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.e(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 b(@NonNull a_2 toClone) {
        return (ImageRequestBuilder<TranscodeType>) super.u_3(toClone);
    }

}
