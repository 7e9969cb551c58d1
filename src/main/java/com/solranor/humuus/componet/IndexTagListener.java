package com.solranor.humuus.componet;

/**
 * Callback that receives a page index together with a string tag. Written in Java so that
 * implementations may take the tag as nullable or not: a dialog shown without a tag passes null.
 */
public interface IndexTagListener {
    void onPageTagged(int index, String tag);
}
