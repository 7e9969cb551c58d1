package app.post.util

import app.model.PostBo

/**
 * Finds the poster of a post among the accounts a post list has loaded with it.
 */
object PostSettingsResolver {

    /** The account of [post]'s poster in [accounts], or null when it was not loaded. */
    fun <T> resolve(post: PostBo, accounts: Map<Long, T>): T? = accounts[post.poster]
}
