/*
 * Two tab kinds, followers and following, for an account screen.
 */
package app.account

sealed class AccountTab {

    object FollowersTab : AccountTab()   // 关注我的

    object FollowingTab : AccountTab()   // 我关注的


}
