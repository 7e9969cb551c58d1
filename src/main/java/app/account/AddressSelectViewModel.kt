/*
 * Loads the address list once, when the view model is created, by calling getAddress on the
 * repository from viewModelLazy inside viewModelScope, and publishes the result through
 * addressList.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.base.ui.PermissionViewModel
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AddressItemBo
import kotlinx.coroutines.launch

class AddressSelectViewModel: PermissionViewModel() {

  private val viewModelLazy = RepositoryLazy(
    AddressSelectRepository::class, this, null, false, ReflectiveRepositoryFactory)

  private val mutableAddressList = MutableLiveData<List<AddressItemBo>>()
  /**
   * Read-only view for observers; its value stays null until getAddress returns.
   */
  val addressList: LiveData<List<AddressItemBo>> = mutableAddressList

  init {
    viewModelScope.launch {
      mutableAddressList.value = viewModelLazy.value.getAddress()
    }
  }
}
