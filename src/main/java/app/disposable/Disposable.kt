package app.disposable

/**
 * 可释放对象接口
 */
interface Disposable {
    /**
     * 释放资源，由实现类定义具体清理逻辑
     */
    fun dispose()
}
