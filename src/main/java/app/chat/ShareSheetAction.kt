package app.chat

/**
 * What the share sheet's two icons post to ShareChatListViewModel.action.
 */
sealed class ShareSheetAction {
    object PrimaryIconClick : ShareSheetAction()
    object SecondaryIconClick : ShareSheetAction()
}
