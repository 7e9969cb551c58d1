/*
 * Creates new files for the editor's picked, shot and recorded media in the cache folder
 * editor/<scene state>, so all files of one scene share one folder.
 */
package app.util2

import android.content.Context
import gallery.LoadState
import java.io.File

/** The picker's and camera's output goes to editor/<scene state>, which MediaListViewModel.clearEditorCache deletes. */
fun Context.createEditorImageFile(scene: LoadState, ext: String?): File = newFile(File(fileCacheDir, "editor/${scene.state}"), ext)

/**
 * This name is needed because the extension above compiles to the same JVM signature, (Context,
 * LoadState, String).
 */
@JvmName("createEditorImageFileOf")
fun createEditorImageFile(context: Context, scene: LoadState, ext: String?): File = context.createEditorImageFile(scene, ext)

fun createEditorVideoFile(context: Context, scene: LoadState, ext: String?): File =
    newFile(File(context.fileCacheDir, "editor/${scene.state}"), ext)
