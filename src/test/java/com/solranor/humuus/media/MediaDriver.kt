package com.solranor.humuus.media

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solranor.widgets.VerticalTextView
import android.webkit.MimeTypeMap
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.solranor.humuus.AppDriver
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.addPost
import java.io.File

/**
 * The media jobs' driver: the phone's gallery (a MediaStore of the authority "media" over the
 * files the test adds) with the storage, camera and microphone permissions granted.
 */
abstract class MediaDriver : AppDriver() {
    private val dir = File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "gallery").apply { mkdirs() }

    @Before
    fun grantAndRegisterGallery() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        )
        // A phone knows the types of its files by their extensions.
        listOf("jpg" to "image/jpeg", "png" to "image/png", "mp4" to "video/mp4", "aac" to "audio/aac")
            .forEach { (ext, type) -> shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(ext, type) }
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        Gallery.db.delete("media", null, null)
        // The phone reaches the object storage through a proxy, this machine's stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.url.substringAfterLast(':'))
    }

    @After
    fun clearProxy() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    /** Bat, stored signed in, follows Cat, who posts [text] with [images]; gives the post's JSON. */
    fun catPosts(text: String, vararg images: JsonObject): JsonObject {
        val bat = server.addUser("Bat")
        val cat = server.addUser("Cat")
        server.following(bat["account_id"].asLong).add(cat["account_id"].asLong)
        storeSignedIn(bat)
        return if (images.isEmpty()) server.addPost(cat, text) else server.addPost(cat, text, *images)
    }

    /** Taps the shown view of that id, topmost window first (a toolbar's menu item, a tab ...). */
    fun tapId(id: Int) {
        tap(checkNotNull(shownWithId(id)) { "no view of that id is shown" })
        idle()
    }

    /** The shown view of that id, topmost window first; hidden pages may hold views of the same id. */
    fun shownWithId(id: Int): View? {
        fun search(view: View): View? = when {
            !view.isShown -> null
            view.id == id -> view
            view is ViewGroup -> (view.childCount - 1 downTo 0).firstNotNullOfOrNull { search(view.getChildAt(it)) }
            else -> null
        }
        return roots().reversed().firstNotNullOfOrNull { search(it) }
    }

    /** Taps the row (the nearest clickable view) that shows [text], topmost window first. */
    fun tapRow(text: String) {
        fun search(view: View): View? = when {
            !view.isShown -> null
            (view as? TextView)?.text?.toString() == text || (view as? VerticalTextView)?.text == text -> view
            view is ViewGroup -> (view.childCount - 1 downTo 0).firstNotNullOfOrNull { search(view.getChildAt(it)) }
            else -> null
        }
        var view = checkNotNull(roots().reversed().firstNotNullOfOrNull { search(it) }) { "no view shows \"$text\"" }
        while (!view.isClickable) view = view.parent as View
        tap(view)
        idle()
    }

    /** Whether the last toast said [text]. */
    fun toasted(text: String) = ShadowToast.getTextOfLatestToast()?.toString() == text

    /** Adds a width x height JPEG of one colour to the album [bucket]; newer ones sort first. */
    fun addPhoto(name: String, width: Int, height: Int, rgb: Int, bucket: String = "Camera"): File {
        val file = File(dir, "$name.jpg")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(Color.rgb(rgb shr 16 and 255, rgb shr 8 and 255, rgb and 255))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return add(file, "image/jpeg", width, height, bucket, 0)
    }

    /** Adds a video file of [bytes] to the album [bucket]. */
    fun addVideo(name: String, bytes: ByteArray, durationMs: Long, bucket: String = "Camera"): File {
        val file = File(dir, "$name.mp4").apply { writeBytes(bytes) }
        return add(file, "video/mp4", 640, 360, bucket, durationMs)
    }

    private fun add(file: File, mime: String, width: Int, height: Int, bucket: String, duration: Long): File {
        Gallery.db.insert("media", null, ContentValues().apply {
            put("kind", if (mime.startsWith("video")) "video" else "images")
            put("_data", file.path)
            put("_size", file.length())
            put("mime_type", mime)
            put("date_added", System.currentTimeMillis() / 1000 + Gallery.db.compileStatement("SELECT count(*) FROM media").simpleQueryForLong())
            put("date_modified", System.currentTimeMillis() / 1000 + Gallery.db.compileStatement("SELECT count(*) FROM media").simpleQueryForLong())
            put("width", width)
            put("height", height)
            put("duration", duration)
            put("bucket_id", bucket.hashCode())
            put("bucket_display_name", bucket)
            put("is_pending", 0)
        })
        return file
    }

    /** The phone's media store: images under content://media/external/images/media, videos under .../video/media. */
    class Gallery : ContentProvider() {
        companion object {
            val db: SQLiteDatabase by lazy {
                SQLiteDatabase.create(null).apply {
                    execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, kind TEXT, _data TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER, " +
                        "date_modified INTEGER, width INTEGER, height INTEGER, duration INTEGER, bucket_id INTEGER, bucket_display_name TEXT, is_pending INTEGER)")
                }
            }
        }

        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor {
            // No thumbnails are kept: their readers decode the media itself.
            if (uri.pathSegments[2] != "media") return MatrixCursor(projection ?: arrayOf("_id"))
            val where = "kind = ?" + (uri.lastPathSegment?.toLongOrNull()?.let { " AND _id = $it" } ?: "")
            return db.query("media", projection, where + (selection?.let { " AND ($it)" } ?: ""),
                arrayOf(uri.pathSegments[1]) + (args ?: emptyArray()), null, null, order)
        }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            val path = db.compileStatement("SELECT _data FROM media WHERE _id = ${uri.lastPathSegment!!.toLong()}").simpleQueryForString()
            return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
        }

        override fun getType(uri: Uri): String? = null

        /** A saved file: a new row under the collection's kind, its file written through openFile. */
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("media", null, ContentValues().apply {
            put("kind", uri.pathSegments[1])
            put("mime_type", values!!.getAsString("mime_type"))
            put("_data", File(context!!.cacheDir, "gallery/${values.getAsString("_display_name")}").path)
            put("date_added", System.currentTimeMillis() / 1000)
            put("bucket_display_name", "Pictures")
        }))

        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
