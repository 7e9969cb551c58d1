/*
 * Wraps the id of one recommended user as an ItemContent.
 */
package app.model

import json.JsonName

data class AccountRecommendBo(
    //推荐用户id
    @JsonName("id")
    var id: String
) : ItemContent
