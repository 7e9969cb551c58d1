package app.api

/**
 * Carries only the ID of the updated account, no account fields.
 */
data class UpdateAccountEvent(
    val accountID: Long,
)
