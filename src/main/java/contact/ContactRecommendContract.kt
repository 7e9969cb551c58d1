/*
 * Combines a paged item source with contact and item listeners, and adds two one-shot events the
 * screen observes.
 */
package contact

import androidx.lifecycle.LiveData
import app.base.ui.PagedItemSource
import app.base.ui.SingleEvent
import com.solranor.humuus.componet.ItemListener

interface ContactRecommendContract : PagedItemSource<Any>, ContactActionListener,
    ItemListener {

    val resultEvent: LiveData<SingleEvent<Unit>>

    val followEvent: LiveData<SingleEvent<Long>>

}
