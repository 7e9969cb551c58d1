package gallery

/**
 * 图片放大动画的状态
 */
sealed class ZoomState(state: Int) {
    /**
     * 开始状态
     */
    object InitialState: ZoomState(0)
    /**
     * 空闲状态，没有显示放大的图片
     */
    object IdleState: ZoomState(3)
    /**
     * 图片已经放大到全屏
     */
    object OpenState: ZoomState(1)
    /**
     * 图片正在缩回到列表
     */
    object ClosingState: ZoomState(2)
}
