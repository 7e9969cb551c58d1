package app.base.ui

/**
 *
 * 用于 LiveData 的事件消息，以确保只会消费一次
 */
open class SingleEvent<T>(val content: T) {

    /**
     * Set once the content is delivered; SingleEventObserver never resets it.
     */
    var handled = false

}
