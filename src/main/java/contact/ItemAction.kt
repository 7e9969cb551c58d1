package contact

/**
 * The action of an address-book row's button.
 */
interface ItemAction {
    fun onAction(item: AddressBookHolderItem)
}
