/*
 * Switches to the given account after 10 ms via logoutAccountSuspend.
 */
package app.util2

import kotlinx.coroutines.delay

class SwitchAccountCoroutine(private val accountID: Long) {
    suspend operator fun invoke() {
        delay(10)
        AccountSwitcher.logoutAccountSuspend(accountID, false)
    }
}
