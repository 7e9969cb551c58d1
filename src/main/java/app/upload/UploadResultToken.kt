/*
 * Gson type token for UploadPrepareBo, used when a keyed response field is parsed.
 */
package app.upload

import app.model.UploadPrepareBo
import com.google.gson.reflect.TypeToken

class UploadResultToken : TypeToken<UploadPrepareBo>()
