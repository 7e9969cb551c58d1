/*
 * Reads and writes fields by name through reflection, turning checked reflection failures into
 * RuntimeException. Lookup uses getDeclaredField, so only fields declared on the object's own
 * runtime class are found, not inherited ones. Both accessors open the field for access and close
 * it again if it was closed before.
 */
package app.util2

import java.lang.reflect.Field

object ReflectionUtil {
    val logger: Logger2 = Logger2("ClassReflector")

    fun getDeclaredFieldOrThrow(clazz: Class<*>, name: String): Field {
        try {
            return clazz.getDeclaredField(name)
        } catch (e: SecurityException) {
            throw RuntimeException(e)
        } catch (e: NoSuchFieldException) {
            throw RuntimeException(e)
        }
    }

    fun getFieldValueByName(obj: Any, name: String): Any? {
        val field = getDeclaredFieldOrThrow(obj.javaClass, name)
        return readField(obj, field)
    }

    fun readField(obj: Any, field: Field): Any? {
        val restoreAccess = !field.isAccessible
        field.isAccessible = true
        try {
            val value = field.get(obj)
            if (restoreAccess) {
                field.isAccessible = false
            }
            return value
        } catch (e: IllegalArgumentException) {
            throw RuntimeException(e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Primitive fields receive the value parsed from its string form, so 42L written to an int
     * field becomes 42. A non-numeric string throws NumberFormatException, which is not wrapped.
     */
    fun setFieldValue(obj: Any, name: String, value: Any) {
        val field = getDeclaredFieldOrThrow(obj.javaClass, name)
        val type: Class<*>? = field.type
        val restoreAccess = !field.isAccessible
        field.isAccessible = true
        try {
            when (type) {
                Integer.TYPE -> field.setInt(obj, Integer.parseInt(value.toString()))
                java.lang.Float.TYPE -> field.setFloat(obj, java.lang.Float.parseFloat(value.toString()))
                java.lang.Double.TYPE -> field.setDouble(obj, java.lang.Double.parseDouble(value.toString()))
                java.lang.Long.TYPE -> field.setLong(obj, java.lang.Long.parseLong(value.toString()))
                java.lang.Short.TYPE -> field.setShort(obj, java.lang.Short.parseShort(value.toString()))
                // parseBoolean yields true only for "true" in any letter case, and false for
                // everything else.
                java.lang.Boolean.TYPE -> field.setBoolean(obj, java.lang.Boolean.parseBoolean(value.toString()))
                java.lang.Byte.TYPE -> field.setByte(obj, java.lang.Byte.parseByte(value.toString()))
                // A char field takes the first character of the string form, and an empty string
                // throws.
                Character.TYPE -> field.setChar(obj, value.toString()[0])
                else -> field.set(obj, value)
            }
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        } finally {
            if (restoreAccess) {
                field.isAccessible = false
            }
        }
    }
}
