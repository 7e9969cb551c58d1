package setting.security

import androidx.lifecycle.Observer

/** Ignores its values; observing with it only keeps a derived LiveData active. */
class NoOpObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {}

    companion object {
        val instance = NoOpObserver()
    }
}
