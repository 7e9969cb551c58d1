/*
 * A Repository holding one pending one-shot Int event; release has no work to do.
 */
package app.account2

import androidx.lifecycle.MutableLiveData
import app.base.ui.SingleEvent
import app.data.factory.Repository

class StateHolder : Repository {

    override fun release() {

    }

    val pendingState = MutableLiveData<SingleEvent<Int>>()
}
