/*
 * Lists the accounts behind a set of marks through a MarkedAccountsLoader built from the marks and
 * an id-to-account map, then calls initialize from AccountListViewModel.
 */
package app.post

import androidx.lifecycle.RepositoryLazy
import app.model.AccountSimpleBo
import app.model.MarkBo
import app.data.factory.ConstructorRepositoryFactory

class MarkSheetViewModel(
    private val marks: List<MarkBo>,
    private val postsById: Map<Long, AccountSimpleBo>
) : AccountListViewModel() {

    override val repository by RepositoryLazy(
        MarkedAccountsLoader::class,
        this,
        null,
        true,
        ConstructorRepositoryFactory {
            MarkedAccountsLoader(marks, postsById)
        }
    )

    init {
        initialize()
    }

}
