package app.account

/**
 * Sends the fixed "client_manual_membership" message through the view model's upload repository.
 */
suspend fun uploadMemberEventTask(viewModel: PersonalViewModel) {
    val v = viewModel.uploadRepository.value
    v.sendMessage("client_manual_membership")
}
