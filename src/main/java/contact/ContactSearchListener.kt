package contact

import androidx.lifecycle.LiveData
import app.model.PageResult

/**
 * The view model behind a contact search screen: it runs the search for the typed keyword and
 * publishes the rows found, and handles the clicks on them.
 */
interface ContactSearchListener : ContactActionListener {

    fun searchResult(): LiveData<PageResult<Any>>

    fun search(keyword: String)
}
