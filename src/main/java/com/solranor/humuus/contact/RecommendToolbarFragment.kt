/*
 * Shows the recommendation list under a toolbar whose only way out is a skip menu item that leads
 * to the credential detail screen. The scene comes from navigation arguments, is mapped lazily by
 * StateMappings.markOf and configures the ContactRecommendViewModel. Once the view exists,
 * onViewCreated binds the toolbar. Then onActivityCreated hides the navigation icon and replaces
 * the result observer with AddressListObserver.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.appbar.MaterialToolbar
import app.account.AddressListObserver
import app.api.StateMappings
import app.base.ui.LambdaViewModelFactory
import app.base.ui.ToolbarBinder
import app.databinding.RecyclerFragmentBinding2
import app.util2.findNavController2
import com.solranor.imgs.R
import contact.Humuus2CredentialDetailDirections
import contact.RecommendToolbarFragmentArgs
import contact.ContactRecommendViewModel

/**
 * 包含标题栏的推荐页面。
 * 需要有跳过按钮
 */
class RecommendToolbarFragment : BaseLoadMoreContactFragment() {

    /**
     * navArgs reads the fragment's arguments on first use and throws if there are none.
     */
    private val navArgs: RecommendToolbarFragmentArgs by navArgs()
    private val toolbarBinder = ToolbarBinder(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerFragmentBinding2.inflate(inflater, container, false).root
    }

    private val sceneConfig by lazy {
        val scene = navArgs.scene
        StateMappings.markOf(scene)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //只有一个跳过按钮,不能退出
        view!!.findViewById<MaterialToolbar>(R.id.toolbar).navigationIcon = null
        // removeObservers drops every observer on result that is tied to this view lifecycle, for
        // example one registered during super. After that, AddressListObserver alone handles
        // results.
        getViewModel().result.removeObservers(viewLifecycleOwner)
        getViewModel().result.observe(viewLifecycleOwner, AddressListObserver(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarBinder.bindToolbar(view)
    }

    private val recommendViewModel: ContactRecommendViewModel by viewModels {
        LambdaViewModelFactory(this) {
            ContactRecommendViewModel(sceneConfig, R.string.humuus_recommend, false)
        }
    }

    override fun getViewModel() = recommendViewModel

    override fun getHeaderViewType(): Int {
        return 0
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        //支持忽略按钮
        inflater.inflate(R.menu.humuus_menu_skip, menu);
    }

    /**
     * 跳过，快捷到凭证界面。
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId: Int = item.getItemId()
        if (itemId == R.id.skipAction) {
            // Navigates with the fixed arguments 1 and true. Afterwards the result of super is
            // still returned for every item, the skip item included.
            val directions = Humuus2CredentialDetailDirections(1, true)
            findNavController2(this).navigate(directions)
        }
        return super.onOptionsItemSelected(item)
    }




}
