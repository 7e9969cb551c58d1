package app.account

import androidx.navigation.NavGraph

/**
 * 从 srcGraph 中复制指定 action 到 detailGraph 中
 */
fun copyAction(
    srcGraph: NavGraph,
    detailGraph: NavGraph,
    actionId: Int
) {
    // An action already present in detailGraph is never overwritten. If srcGraph lacks the action,
    // nothing changes.
    if (detailGraph.getAction(actionId) == null) {
        srcGraph.getAction(actionId)?.let {
            detailGraph.putAction(actionId, it)
        }
    }
}
