/*
 * Holds one option row: the setting's name, the option and whether it is selected.
 */
package setting.notification

import app.model.NotificationBo

data class NotificationOption(val name: String, val option: NotificationBo.OptionBo, val isSelected: Boolean) {
    override fun toString(): String = "Option(name=$name, option=$option, isSelected=$isSelected)"
}
