/*
 * Shows a pull-to-refresh list backed by a ContactViewModel scoped to this fragment. The layout is
 * inflated through RefreshListBinding, and once the activity is created the refresher gets a
 * RefreshListener bound to this fragment while the view model's state is observed through a
 * FragmentObserver.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.chat.FragmentObserver
import com.solranor.imgs.R
import com.solranor.refreshloadmorelayout.RefreshLayout
import contact.ContactViewModel
import contact.RefreshListener
import app.databinding.RefreshListBinding

class FollowRequestFragment : BaseContactToolbarFragment() {

    override fun getHeaderViewType(): Int = 0

    private val requestViewModel by viewModels<ContactViewModel>()

    override fun getViewModel(): ContactViewModel {
        return requestViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // view!! is non-null here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        view!!.findViewById<RefreshLayout>(R.id.refresher).apply {
            setRefreshListener(RefreshListener(this@FollowRequestFragment))
        }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not stack observers.
        requestViewModel.state.observe(viewLifecycleOwner, FragmentObserver(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return RefreshListBinding.inflate(inflater, container, false).apply {
            // The binding needs a lifecycle owner for LiveData used in its layout expressions to
            // update the views.
            this.lifecycleOwner = viewLifecycleOwner
        }.root
    }

    companion object {

        const val defaultValue = 0
    }

}
