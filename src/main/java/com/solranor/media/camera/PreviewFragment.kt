/*
 * Displays one image by building an ImageView in code and loading it from the URI string passed in
 * the fragment's "url" argument.
 */
package com.solranor.media.camera

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.solranor.humuus.BaseFragment

class PreviewFragment : BaseFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return ImageView(requireContext()).apply {
            // requireArguments throws IllegalStateException when the fragment was created without
            // an arguments bundle.
            val uri = requireArguments().getString("url")
            setImageURI(Uri.parse(uri))
        }
    }
}
