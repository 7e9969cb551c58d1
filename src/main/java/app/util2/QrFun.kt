package app.util2

import android.content.Context
import android.net.Uri
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader

/**
 * The QR codes in the image at [uri], read by ZXing (com.google.zxing:core) from the image scaled
 * to at most about 1080 pixels a side; none when the image can't be read or holds no code.
 */
fun decodeQrCode(context: Context, uri: Uri): List<Result> {
    val bitmap = context.decodeSampledBitmap(uri, 1080, 1080) ?: return emptyList()
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
    return try {
        QRCodeMultiReader().decodeMultiple(BinaryBitmap(HybridBinarizer(source))).toList()
    } catch (e: NotFoundException) {
        emptyList()
    }
}
