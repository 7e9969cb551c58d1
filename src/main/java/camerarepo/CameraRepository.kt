package camerarepo

import app.data.factory.Repository

/** The camera screen's shared state; it holds nothing yet, so releasing it has nothing to free. */
class CameraRepository : Repository {
    override fun release() {}
}
