package app.util2

import android.content.Context
import app.api.Scene
import java.io.File

/** Editor output goes to editor/<scene id>, which the scene's screens delete when they are done. */
fun Context.createEditorImageFile(scene: Scene, ext: String?): File = newFile(File(fileCacheDir, "editor/${scene.value}"), ext)

@JvmName("createEditorImageFileOf")
fun createEditorImageFile(context: Context, scene: Scene, ext: String?): File = context.createEditorImageFile(scene, ext)

fun createEditorVideoFile(context: Context, scene: Scene, ext: String?): File =
    newFile(File(context.fileCacheDir, "editor/${scene.value}"), ext)
