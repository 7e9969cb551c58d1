package com.solranor.humuus.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import app.imageloader.DiskCacheFactory
import app.imageloader.EncryptedModelLoader
import java.io.InputStream
import z1.a_2

class MyAppGlideModule : a_2() {
    override fun a(context: Context, builder: GlideBuilder) {
        // DiskCacheFactory is installed on the builder before Glide is built.
        builder.h = DiskCacheFactory()
    }

    override fun b(context: Context, glide: Glide, registry: Registry) {
        // Models of type p1.g_2 are read as InputStream through EncryptedModelLoaderFactory.
        registry.i(p1.g_2::class.java, InputStream::class.java,
            EncryptedModelLoader.EncryptedModelLoaderFactory()
        )
    }
}
