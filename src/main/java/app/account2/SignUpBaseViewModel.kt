package app.account2

abstract class SignUpBaseViewModel : SignViewModelBase() {

    /**
     * Clearing an error does nothing at this level.
     */
    override fun clearError() {
    }

    abstract fun verify(code: String)
}
