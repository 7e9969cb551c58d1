/*
 * Declares a LinearLayout subclass that has only a protected no-argument constructor.
 */
package com.solranor.humuus.componet

import android.widget.LinearLayout

class MultiStageSelector protected constructor() : LinearLayout(null)
