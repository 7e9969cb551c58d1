/*
 * A list of Banner that can also serve as an ItemContent.
 */
package app.post

import app.model.Banner
import app.model.ItemContent

class PostList(c: Collection<Banner>) : ArrayList<Banner>(c), ItemContent
