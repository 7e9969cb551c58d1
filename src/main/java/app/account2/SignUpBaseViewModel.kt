package app.account2

abstract class SignUpBaseViewModel : SignViewModelBase() {

    /**
     * Submitting does nothing at this level.
     */
    override fun submit() {
    }

    abstract fun verify(code: String)
}
