package app.base.ui

/**
 * The view model base that the screens extend; PermissionViewModel is its one form.
 */
typealias BaseViewModel = PermissionViewModel
