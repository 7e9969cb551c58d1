/*
 * Clears the account cover, ignoring ApiException, then clears the busy flag.
 */
package app.account

internal class DeleteCoverCoroutine(
  private val viewModel: PersonalViewModel,
) {

  suspend fun run() {
    try {
      viewModel.settingRepository.value.setCover(null)
    } catch (e: ApiException) {
      // ignored
    }
    viewModel.busyEvent.value = false
  }

}
