/*
 * Chat message payload wrapping a single video media reference.
 */
package app.model

import q5.b_2

data class ChatVideoBo(
        @b_2("obj")
        val video: MediaRef<VideoBo>
)
