/*
 * Refers to a post by its ID and holds its observable value.
 */
package app.model

import androidx.lifecycle.MutableLiveData
import q5.b_2

data class ChatPostBo(
        @b_2("pid")
        val postID: String,
        val post: MutableLiveData<PostBo> = MutableLiveData()
)
