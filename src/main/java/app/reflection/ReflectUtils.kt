package app.reflection

import app.reflect.Callable2

object ReflectUtils {
    /** The number of arguments [callable] takes: one per parameter type. */
    fun getParameterCount(callable: Callable2<*>): Int = callable.parameterTypes.size
}
