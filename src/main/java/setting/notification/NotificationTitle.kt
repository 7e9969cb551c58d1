/*
 * Heading row that comes before a setting's options in the mapped list.
 */
package setting.notification

data class NotificationTitle(val title: String) {
    override fun toString(): String = "Title(title=$title)"
}
