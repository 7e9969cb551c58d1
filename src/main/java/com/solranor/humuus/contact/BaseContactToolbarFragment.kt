/*
 * Gives the contact list a toolbar. It inflates the load-more recycler layout tied to the view
 * lifecycle, and once the view exists it binds the toolbar with the action bar turned off.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ui.ToolbarBinder
import app.databinding.LoadMoreRecyclerBinding

abstract class BaseContactToolbarFragment : BaseContactFragment() {

  private val toolbarHelper by lazy { ToolbarBinder(this) }

  /**
   * Always returns false. It is used to keep the toolbar binder from showing the action bar.
   */
  object FalseProvider : (() -> Boolean){
    override fun invoke(): Boolean {
      return false
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?
  ): View {
    return LoadMoreRecyclerBinding.inflate(inflater).let {
      it.lifecycleOwner = viewLifecycleOwner
      it.root
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Set before bindToolbar so binding already sees the provider.
    toolbarHelper.shouldShowActionBar = FalseProvider
    toolbarHelper.bindToolbar(view)
  }
}
