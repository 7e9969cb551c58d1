/*
 * Gives Gson the full generic type MediaBo<ImageBo>, used to parse account covers.
 */
package nearby

import app.model.ImageBo
import app.model.MediaBo
import com.google.gson.reflect.TypeToken

class AvatarTypeToken : TypeToken<MediaBo<ImageBo>>()
