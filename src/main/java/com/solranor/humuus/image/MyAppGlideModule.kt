/*
 * Sets up the app's Glide instance: applyOptions installs DiskCacheFactory as the disk cache, and
 * registerComponents changes which loader Glide uses to read GlideUrl models.
 */
package com.solranor.humuus.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import app.imageloader.DiskCacheFactory
import app.imageloader.EncryptedModelLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

class MyAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDiskCache(DiskCacheFactory())
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Models of type GlideUrl are read as InputStream through EncryptedModelLoaderFactory.
        registry.replace(GlideUrl::class.java, InputStream::class.java,
            EncryptedModelLoader.EncryptedModelLoaderFactory()
        )
    }
}
