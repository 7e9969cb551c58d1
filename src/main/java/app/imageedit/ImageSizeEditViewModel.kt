/*
 * Loads the images picked for editing, offers crop frame ratios, and writes each image's crop to a
 * new JPEG. At creation it decodes each selected item off the main thread and builds the frame
 * list from the first bitmap that decodes. It then gives every image a centred crop rect in the
 * selected frame's ratio. The gesture listeners change those rects in place, and cutAndGotoNext
 * reads them back, saves the crops, publishes them and fires an event. The decoded bitmaps are
 * recycled when the view model is cleared.
 */
package app.imageedit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.media.picker.ImageRatioPairs
import app.media.picker.MediaItem
import app.media.picker.MediaListRepository
import app.util2.createEditorImageFile
import app.util2.decodeSampledBitmap
import app.util2.md5File
import app.util2.saveBitmapToUri
import com.solranor.humuus.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanBePrivate")
class ImageSizeEditViewModel : PermissionViewModel() {

    private val mediaRequest: MediaGalleryState by RepositoryLazy(MediaGalleryState::class, this, null, false, ReflectiveRepositoryFactory)
    private val mediaRepository: MediaListRepository by RepositoryLazy(MediaListRepository::class, this, null, false, ReflectiveRepositoryFactory)

    /**
     * portraitSize is the bound applied to bitmaps taller than wide, and landscapeSize the bound
     * for wider ones. Each is a width-to-height Int pair.
     */
    private val portraitSize = ImageRatioPairs.ratioLandscape
    private val landscapeSize = ImageRatioPairs.ratioPortrait

    val imagesState = MutableLiveData<List<Image>>()
    val images: LiveData<List<Image>> = imagesState

    val frameState: MutableLiveData<List<SelectableSize>> = MutableLiveData()
    val frames: LiveData<List<SelectableSize>> = frameState

    val loadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingState

    private val _completeEvent = MutableLiveData<SingleEvent<Unit>>()
    val completeEvent: LiveData<SingleEvent<Unit>> = _completeEvent

    private val _nextEvent = MutableLiveData<SingleEvent<Unit>>()
    val nextEvent: LiveData<SingleEvent<Unit>> = _nextEvent

    init {
        // Loading stays true until every selected item has been processed. Items whose bitmap
        // decodes to null are left out.
        loadingState.value = true
        viewModelScope.launch {
            var list: MutableList<Image> = (imagesState.value ?: listOf()).toMutableList()
            var first = true
            for (mediaItem in mediaRequest.selectedItems.orEmpty()) {
                val height = 1080
                val width = 1080
                // Decoding runs on the IO dispatcher, sampled against 1080x1080. The rest of the
                // loop runs back on the main thread, where LiveData values can be set directly.
                val bitmap = withContext(Dispatchers.IO) {
                    App.instance.decodeSampledBitmap(mediaItem.uri, width, height)
                }
                bitmap?.also {
                    // Only the first decoded bitmap builds the frame list, and every later image
                    // reuses it.
                    if (frameState.value == null) {
                        val tempList = mutableListOf<SelectableSize>()
                        with(mediaRequest.mediaRequest) {
                            // A request whose special ratio has both parts positive offers only
                            // that ratio, preselected.
                            if (specialRadioNum > 0 && specialRadioDen > 0) {
                                tempList.add(0, SelectableSize(specialRadioNum to specialRadioDen, true))
                                frameState.value = tempList
                            } else {
                                val currentSize = it.width to it.height
                                val currentRadio = currentSize.first.toFloat() / currentSize.second
                                val landScapeRadio = landscapeSize.first.toFloat() / landscapeSize.second
                                val portraitRadio = portraitSize.first.toFloat() / portraitSize.second
                                // Otherwise the bitmap's own ratio is offered, clamped so a wide
                                // image is no wider than landscapeSize and a tall one no narrower
                                // than portraitSize. A square image adds nothing here.
                                if (it.width > it.height) {
                                    val size = if (currentRadio > landScapeRadio) landscapeSize else currentSize
                                    tempList.add(SelectableSize(size, true))
                                } else if (it.width < it.height) {
                                    val size = if (currentRadio < portraitRadio) portraitSize else currentSize
                                    tempList.add(SelectableSize(size, true))
                                }
                                // 1:1 is always placed first and is selected only when nothing
                                // else was added. So exactly one frame is selected in every case,
                                // and the !! lookup below cannot fail.
                                tempList.add(0, SelectableSize(1 to 1, tempList.isEmpty()))
                                frameState.value = tempList
                            }
                        }
                    }
                    // Every image gets a crop in the selected frame's ratio, but only the first
                    // image is marked selected.
                    list.add(Image(mediaItem.uri, first, it, computeCropRect(frameState.value!!.firstOrNull { it.selected }!!.size, it)))
                    first = false
                }
            }
            imagesState.value = list
            list.firstOrNull()?.also { selectImage(it) }
            loadingState.value = false
        }
    }

    /**
     * Returns the largest rect with ratio h (width to height) centred in the bitmap. A frame wider
     * than the bitmap keeps the full width and trims the height; otherwise the full height is
     * kept. Example: 1:1 on a 1080x720 bitmap gives width 720, paddingLeft 180, and the rect (180,
     * 0, 900, 720).
     */
    fun computeCropRect(h: Pair<Int, Int>, bitmap: Bitmap): RectF {
        return if (h.first / h.second.toFloat() > bitmap.width.toFloat() / bitmap.height) {
                    //按高度补白
                    val height = h.second * bitmap.width / h.first.toFloat()
                    val paddingTop = (bitmap.height - height) / 2F
                    RectF(0F, paddingTop, bitmap.width.toFloat(), paddingTop + height)
                } else {
                    //按宽度补白
                    val width = h.first * bitmap.height / h.second.toFloat()
                    val paddingLeft = (bitmap.width - width) / 2F
                    RectF(paddingLeft, 0F, paddingLeft + width, bitmap.height.toFloat())
                }
    }

    /**
     * Images are matched by uri, so every image with that uri becomes selected and any other
     * selected one is cleared. A fresh list is posted so observers see the change.
     */
    fun selectImage(image: Image) {
        val list = (imagesState.value ?: listOf()).toMutableList()
        list.forEachIndexed { index: Int, innerImage: Image ->
            if (innerImage.uri == image.uri) list[index] = innerImage.copy(selected = true)
            else if (innerImage.selected) list[index] = innerImage.copy(selected = false)
        }
        imagesState.value = list
    }

    fun cutAndGotoNext() {
        viewModelScope.launch {
            try {
                // Returning from inside try still runs finally, so loading is reset.
                val images = images.value ?: return@launch
                val medias = mutableListOf<MediaItem>()
                withContext(Dispatchers.IO) {
                    for (image in images) {
                        val output = image.bitmap
                        val rect = image.rect
                        // The output size is the crop rect truncated to whole pixels. A rect under
                        // one pixel wide or high makes createBitmap throw.
                        val result = Bitmap.createBitmap(rect.width().toInt(), rect.height().toInt(), output.config)
                        Canvas(result).apply {
                            val dst = Rect(0, 0, width, height)
                            val src = Rect()
                            // roundOut widens the source to whole pixels, and drawBitmap scales it
                            // into the truncated destination.
                            rect.roundOut(src)
                            drawBitmap(output, src, dst, null)
                        }
                        val imageUri = Uri.fromFile(App.instance.createEditorImageFile(mediaRequest.mediaRequest.scene, ".jpg"))
                        // stop at the first image that cannot be saved, keeping those already done
                        if (!App.instance.saveBitmapToUri(result, imageUri, recycle = true)) return@withContext
                        // An image whose checksum cannot be computed is skipped, and the loop
                        // continues with the next one.
                        val md5 = App.instance.md5File(imageUri) ?: continue
                        medias.add(MediaItem(imageUri, "image/jpeg", md5, md5))
                    }
                }
                if (medias.isEmpty()) return@launch
                dispatchMediaResult(medias, mediaRequest.mediaRequest.requestCode)
            } finally {
                loadingState.value = false
            }
        }
    }

    /**
     * Publishes the items under requestCode. Request code 0 then fires completeEvent, and any
     * other code fires nextEvent.
     */
    private fun dispatchMediaResult(data: MutableList<MediaItem>, requestCode: Int) {
        mediaRepository.publish(requestCode, data)
        if (requestCode == 0) _completeEvent.value = SingleEvent(Unit)
        else _nextEvent.value = SingleEvent(Unit)
    }

    override fun onCleared() {
        super.onCleared()
        // Recycles the decoded source bitmaps, so these Image objects must not be drawn
        // afterwards.
        imagesState.value?.forEach { it.bitmap.recycle() }
    }

}
