package app.account

/**
 * Waits for the account repository load, forced when asked, before the view model reloads its
 * account.
 */
suspend fun refreshPersonalAccountTask(viewModel: PersonalViewModel, force: Boolean) {
    viewModel.accountRepositoryValue.load(force)

    viewModel.reloadAccount()
}
