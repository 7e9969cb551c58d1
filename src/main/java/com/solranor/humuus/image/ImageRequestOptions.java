/*
 * Final options subclass of f_2 whose overrides call the superclass and cast the result to
 * ImageRequestOptions, so chained option calls keep this type and throw ClassCastException if the
 * superclass returns any other type. applyOptions is a typed alias of b, clone and d_5 both return
 * super.d_5(), and h alone skips the superclass.
 */
package com.solranor.humuus.image;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import b2.a_2;
import b2.f_2;

import j1.c_2;

import l1.k_2;

public final class ImageRequestOptions extends f_2 {

    @CheckResult
    @NonNull
    public ImageRequestOptions applyOptions(@NonNull b2.a_2<?> other){
        // Same call as the override of b below, but declared to return ImageRequestOptions so
        // callers need no cast.
        return (ImageRequestOptions) super.b(other);
    }

    // #### Base Class ####
    @Override
    @CheckResult
    @NonNull
    public a_2 b(@NonNull a_2 other){
        return (ImageRequestOptions) super.b(other);
    }

    @Override
    @NonNull
    public a_2 c() {
        return (ImageRequestOptions) super.c();
    }

    @Override
    @NonNull
    public a_2 h() {
        // Sets the inherited field t to true and returns this; the superclass h is never run.
        t = true;
        return this;
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        // super.clone() is never called; the result of super.d_5() is returned instead, and this
        // body raises no CloneNotSupportedException of its own.
        return (ImageRequestOptions) super.d_5();
    }

    @Override
    @CheckResult
    public a_2 d_5() {
        return (ImageRequestOptions) super.d_5();
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 l(@NonNull com.bumptech.glide.f_2 priority) {
        return (ImageRequestOptions) super.l(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 n(@NonNull c_2 diskCacheStrategy) {
        return (ImageRequestOptions) super.n(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 o(boolean useAnimationPool) {
        return (ImageRequestOptions) super.o(useAnimationPool);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 s(final boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.s(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 j(int width, int height) {
        return (ImageRequestOptions) super.j(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 k(@DrawableRes int resId) {
        return (ImageRequestOptions) super.k(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 e(@NonNull Class resourceClass) {
        return (ImageRequestOptions) super.e(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 f(@NonNull k_2 downsampleStrategy) {
        return (ImageRequestOptions) super.f(downsampleStrategy);
    }
}
