/*
 * Wraps a reflective Member as something callable with an argument array, exposing its parameter
 * and return types.
 */
package app.reflect

import app.reflection.ReflectUtils
import java.lang.reflect.Member
import java.lang.reflect.Type

interface Callable2<out M: Member> {

    val member: M

    val parameterTypes : List<Type>

    val returnType: Type

    /**
     * 参数个数验证
     */
    fun validate(args: Array<Any?>) {
        // Throws IllegalArgumentException when the array size differs from the count ReflectUtils
        // gives for this callable.
        require(ReflectUtils.getParameterCount(this) == args.size) {
            "Callable expects ${ReflectUtils.getParameterCount(this)} arguments, but ${args.size} were provided."
        }
    }

    fun call(args: Array<Any?>): Any?
}
