/*
 * Gson exclusion strategy that skips every field annotated with GsonExclude and never skips a
 * whole class.
 */
package app.event

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class AnnotatedFieldExclusion : ExclusionStrategy {
    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
    override fun shouldSkipField(f: FieldAttributes): Boolean = f.getAnnotation(GsonExclude::class.java) != null
}
