/*
 * Gson type token that keeps the generic MediaBo<ImageBo> type, used by AccountManagerViewModel to
 * parse stored profile JSON.
 */
package app.account2

import app.model.ImageBo
import app.model.MediaBo
import com.google.gson.reflect.TypeToken

class ProfileTypeToken: TypeToken<MediaBo<ImageBo>>()
