package app.imageloader

import java.io.File

/**
 * 图片加载接口
 */
interface ImageLoader {
    /**
     * 下载加载图片到文件
     * @return 下载的文件，失败返回 null
     */
    fun downloadToFile(): File?
}
