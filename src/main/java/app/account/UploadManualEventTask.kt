package app.account

/**
 * Sends the fixed "client_mine_manual" message through the view model's upload repository.
 */
suspend fun uploadManualEventTask(viewModel: PersonalViewModel) {
    val v = viewModel.uploadRepository.value
    v.sendMessage("client_mine_manual")
}
