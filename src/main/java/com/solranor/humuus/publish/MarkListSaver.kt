/*
 * Copies a list of marks into the view model's slot for the holder's current adapter position,
 * then refreshes the marked accounts.
 */
package com.solranor.humuus.publish

import androidx.databinding.ViewDataBinding

import com.solranor.humuus.componet.BindingViewHolder

import app.model.MarkBo

class MarkListSaver(private val holder: BindingViewHolder<out ViewDataBinding>,
                    private val fragment: AddMarkFragment) :
    Function1<List<MarkBo>, Unit> {

    override fun invoke(marks: List<MarkBo>) {
        val mark = holder.adapterPosition
        // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no longer bound, and
        // in that case the list is dropped.
        if (mark >= 0) {
            fragment.tagViewModel.apply {
                // A new ArrayList is filled here, so later changes to the incoming list do not
                // reach the stored one.
                postsByMarkView[mark] = ArrayList<MarkBo>().apply { addAll(marks) }
                updateMarkedAccounts()
            }
        }
    }
}
