/*
 * Wraps RecyclerView to log each save and restore of its instance state without changing that
 * state. The restore is logged after the superclass has applied it.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.util2.Logger2

class TestRecyclerView(context: Context, attrs: AttributeSet?): RecyclerView(context, attrs) {
    val logger = Logger2("TestRecyclerView")

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        logger.log("onRestoreInstanceState: $state")
    }

    override fun onSaveInstanceState(): Parcelable? {
        logger.log("onSaveInstanceState")
        return super.onSaveInstanceState()
    }
}
