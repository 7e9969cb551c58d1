/*
 * Named animation group with icon and checksum strings, holding its animations list.
 */
package app.model

import q5.b_2

data class AnimationGroupBo(
    @b_2("id") val id: String,  /// 组ID
    @b_2("name") val name: String,  /// 组名称
    @b_2("icon") val icon: String,
    @b_2("checksum") val checksum: String,
    @b_2("animations") val animations: List<AnimationBo>

) {
}
