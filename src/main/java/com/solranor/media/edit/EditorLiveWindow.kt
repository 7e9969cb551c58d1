/*
 * Gives the editor preview surface the (Context, AttributeSet) constructor used by layout
 * inflation, passing defStyle 0.
 */
package com.solranor.media.edit

import android.content.Context
import android.util.AttributeSet

import com.meicam.sdk.NvsLiveWindowExt

class EditorLiveWindow(context: Context, attrs:AttributeSet?) : NvsLiveWindowExt(context, attrs, 0)
