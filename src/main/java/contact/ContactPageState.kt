/*
 * Holds which tab index is selected; it stays null until set.
 */
package contact

import app.base.ui.PermissionViewModel

class ContactPageState:PermissionViewModel() {
    var selectedIndex:Int? = null
}
