/*
 * Wraps one MediaPlayer that starts playing as soon as preparation finishes and reports through
 * onCompleteListener which file ended. It registers itself as both listeners in init. Callers set
 * the data source, assign playingFile and prepare. playingFile must be assigned before completion
 * or a start failure, since both paths read it.
 */
package app.chat

import android.media.MediaPlayer
import java.io.File

/**
 * 音频播放器类，用于处理音频文件的播放
 * 实现MediaPlayer.OnPreparedListener和MediaPlayer.OnCompletionListener接口
 * 提供音频播放完成时的回调机制
 */
class AudioPlayer : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    // 音频播放器实例，用于播放音频文件
    val mediaPlayer: MediaPlayer = MediaPlayer()

    // 标记音频是否已准备好播放的状态
    var isPrepared = false

    // 当前播放的音频文件
    lateinit var playingFile: File

    // 音频播放完成时的回调函数
    var onCompleteListener: ((File) -> Unit)? = null

    init {
        // 设置音频准备完成的监听器
        mediaPlayer.setOnPreparedListener(this)
        // 设置音频播放完成的监听器
        mediaPlayer.setOnCompletionListener(this)
    }

    /**
     * 实现MediaPlayer.OnCompletionListener接口的方法
     * 当音频播放完成时被调用
     */
    override fun onCompletion(mp: MediaPlayer) {
        // 如果设置了完成回调函数，则调用它
        if (onCompleteListener != null) onCompleteListener?.invoke(playingFile)
    }

    /**
     * 实现MediaPlayer.OnPreparedListener接口的方法
     * 当音频准备完成后被调用，开始播放音频
     */
    override fun onPrepared(mp: MediaPlayer) {
        // A failed start is reported through the same callback, so listeners get one end signal
        // either way.
        try {
            mp.start()
        } catch (e: Exception) {
            // 播放失败时重置播放器
            mediaPlayer.reset()
            // 如果设置了完成回调函数，则调用它
            if (onCompleteListener != null) onCompleteListener?.invoke(playingFile)
        }
    }
}
