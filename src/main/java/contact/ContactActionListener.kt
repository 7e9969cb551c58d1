package contact

/**
 * Clicks on an account row and its buttons. Every method does nothing by default, so a listener
 * overrides only the actions its list offers.
 */
interface ContactActionListener {

    fun onItemSelected(item: AccountHolderItem) {}

    fun onItemClick(item: AccountHolderItem) {}

    fun onItemToggle(item: AccountHolderItem, checked: Boolean) {}

    fun onButtonClick(item: AccountHolderItem) {}

    fun onImageButtonClick(item: AccountHolderItem) {}

    fun onActionClick(item: AccountHolderItem) {}

    fun onThumbnailClick(item: AccountHolderItem) {}
}
