/*
 * A plain MediaSource that carries a caller-given URI and id unchanged.
 */
package app.stream

import android.net.Uri

class UriSource(override val uri: Uri, override val id: String): MediaSource
