package app.chat

internal suspend fun ChatViewModel.initialize() {
    chatData.load()

    // Skipped when sessionState holds no value.
    sessionState.value?.update(false)
}
