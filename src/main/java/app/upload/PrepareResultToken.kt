/*
 * Gson type token so fromJson can produce an UploadPrepareBo from the whole response.
 */
package app.upload

import app.model.UploadPrepareBo
import com.google.gson.reflect.TypeToken

class PrepareResultToken : TypeToken<UploadPrepareBo>()
