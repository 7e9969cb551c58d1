package conversation

import app.data.factory.Repository

/**
 * The repository the reflective factory makes for one conversation. The chat screen keeps its
 * messages in ChatState, so this holds nothing to release.
 */
class ChatRepository : Repository {
    override fun release() {
    }
}
