// CompletedExceptionally and CompletedWithCancellation are internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.util

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.sequences.Sequence
import kotlin.sequences.SequenceScope
import kotlin.sequences.iterator
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CompletedWithCancellation

/**
 * Maps a coroutine completion state to Result. CompletedExceptionally becomes a failure carrying
 * its cause. Any other state, null included, is cast to T unchecked, so a wrong type only surfaces
 * where the value is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T> wrapResult(state: Any?, continuation: Continuation<in T>): Result<T> =
    if (state is CompletedExceptionally) {
        Result.failure(state.cause)
    } else {
        Result.success(state as T)
    }

/**
 * Each iteration of the returned Sequence calls iterator(block) anew, so the block reruns from its
 * start every time the sequence is walked.
 */
fun <T> buildSequence(block: suspend SequenceScope<T>.() -> Unit): Sequence<T> {
    return Sequence { iterator(block) }
}

/**
 * Collections.singleton gives an immutable one-element set.
 */
fun <T> singletonSet(o: T): Set<T> {
    return Collections.singleton(o)
}

/**
 * No arguments give emptySet(). Otherwise toSet drops duplicates but keeps first-seen order, so
 * (a, b, a) yields {a, b}.
 */
fun <T> varargsToSet(vararg os: T): Set<T> {
    return if (os.isNotEmpty()) os.toSet() else emptySet()
}

/**
 * Does the reverse of wrapResult. A success with a handler becomes CompletedWithCancellation
 * holding both, a success without one stays the bare value, and a failure becomes
 * CompletedExceptionally.
 */
fun <T> recoverResult(result: Result<T>, block: ((Throwable) -> Unit)?): Any? =
    result.fold(
        onSuccess = { value ->
            if (block != null) {
                CompletedWithCancellation(value, block)
            } else {
                value
            }
        },
        onFailure = {
            CompletedExceptionally(it)
        }
    )

/**
 * Unwraps parameterized types until a Class is reached, so List<String> gives List's class.
 * Wildcards, type variables and generic array types throw IllegalArgumentException.
 */
fun Type.getRawClass(): Class<*> {
    var type: Type = this
    while (type !is Class<*>) {
        if (type !is ParameterizedType) {
            throw IllegalArgumentException("TODO")
        }
        type = type.rawType
    }
    return type
}

/**
 * Returns null only when the file is missing. readLine strips line endings and the lines are
 * joined with nothing between them, so "a\nb" reads as "ab". An IOException partway through
 * returns the text read so far.
 */
fun readFileText(baseDir: String, path: String): String? {
    val builder = StringBuilder()
    var reader: BufferedReader? = null
    try {
        val file = File(baseDir, path)
        if (!file.exists()) return null
        reader = BufferedReader(
            InputStreamReader(
                FileInputStream(file),
                "UTF-8"
            )
        )
        var line: String?
        while (reader.readLine().also { line = it } != null) {
            builder.append(line)
        }
    } catch (ignored: IOException) {
    } finally {
        try {
            // Errors from close are swallowed so they cannot replace the result.
            reader?.close()
        } catch (t: Throwable) {
        }
    }
    return builder.toString()
}

/**
 * True for primitive types, String, the eight boxed wrappers and Void, each compared by class
 * identity.
 */
fun isPrimitiveOrWrapper(c: Class<*>): Boolean {
    if (c.isPrimitive()) {
        return true
    }
    if (c === String::class.java) {
        return true
    }
    if (c === Integer::class.java) {
        return true
    }
    if (c === java.lang.Long::class.java) {
        return true
    }
    if (c === java.lang.Double::class.java) {
        return true
    }
    if (c === java.lang.Float::class.java) {
        return true
    }
    if (c === java.lang.Boolean::class.java) {
        return true
    }
    if (c === java.lang.Short::class.java) {
        return true
    }
    if (c === Character::class.java) {
        return true
    }
    if (c === java.lang.Byte::class.java) {
        return true
    }
    return if (c === Void::class.java) {
        true
    } else false
}
