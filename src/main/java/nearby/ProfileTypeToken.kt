/*
 * Gives Gson the full generic type MediaBo<ImageBo>, used to parse account profiles.
 */
package nearby

import app.model.ImageBo
import app.model.MediaBo
import com.google.gson.reflect.TypeToken

class ProfileTypeToken : TypeToken<MediaBo<ImageBo>>()
