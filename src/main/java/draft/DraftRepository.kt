package draft

import app.data.factory.Repository

/**
 * The repository the reflective factory makes for chat drafts. The drafts themselves are ChatDraft
 * rows that the chat screen reads and writes through ModelDao, so it holds nothing to release.
 */
class DraftRepository : Repository {
    override fun release() {
    }
}
