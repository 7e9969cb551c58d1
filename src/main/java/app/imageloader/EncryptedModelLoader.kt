/*
 * Lets Glide load GlideUrl models that carry both encryptKey and encryptIv headers through
 * HttpStreamFetcher; for any other GlideUrl, handles returns false and this loader is skipped. The
 * factory gives each build call a fresh, stateless loader, so teardown has nothing to release.
 */
package app.imageloader

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class EncryptedModelLoader : ModelLoader<GlideUrl, InputStream> {

    override fun handles(model: GlideUrl): Boolean {
        return model.headers.containsKey("encryptKey") && model.headers.containsKey("encryptIv")
    }

    override fun buildLoadData(
        model: GlideUrl,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // The GlideUrl model doubles as the source key for Glide's caches.
        return ModelLoader.LoadData(model, HttpStreamFetcher(model))
    }

    class EncryptedModelLoaderFactory : ModelLoaderFactory<GlideUrl, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
            return EncryptedModelLoader()
        }

        override fun teardown() {
        }
    }
}
