package app.model

import q5.b_2

/**
 * 弹窗提示
 */
data class AlertMessageBo(
    @b_2("title") var title: String?,
    @b_2("subtitle") var subtitle: String?,
    @b_2("content") var content: String
) {
}
