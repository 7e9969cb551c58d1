package app.api

/**
 * A third-party service to sign in with, bind or unbind; [mode] is the bind type that
 * LinkedAccountViewModel.bindAccount takes (3 WeChat, 4 QQ, 5 Weibo).
 */
sealed class SelectionState(val mode: Int) {
    /** WeChat. */
    object UiEventDecline : SelectionState(3)

    /** QQ. */
    object ThirdPartyInfo : SelectionState(4)

    /** Weibo. */
    object UiEventRetry : SelectionState(5)

    val instance: SelectionState get() = this
}
