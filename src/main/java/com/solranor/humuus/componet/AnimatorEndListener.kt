package com.solranor.humuus.componet

/**
 * An animator listener whose subclasses override only the callbacks they need, usually
 * onAnimationEnd.
 */
typealias AnimatorEndListener = android.animation.AnimatorListenerAdapter
