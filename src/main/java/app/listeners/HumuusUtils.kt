// handleCoroutineExceptionImpl is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.listeners

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.database.ModelDao
import app.text2.TaggedClickableSpan
import com.solranor.humuus.data.dbmodel.AppSetting
import com.solranor.humuus.sign.PrivacyProtocolDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import app.account2.ConfirmListener
import kotlinx.coroutines.handleCoroutineExceptionImpl
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext

/**
 * The settings helpers read and write AppSetting rows, matched by name through ModelDao. Single
 * quotes are doubled so that a key containing an apostrophe stays inside the SQL string literal.
 * The other helpers handle text, arrays and coroutine errors.
 */
object HumuusUtils {

    @JvmStatic
    fun getIntSetting(key: String, defValue: Int): Int {
        // A missing row gives defValue, but stored content that is not an integer makes parseInt
        // throw NumberFormatException.
        val setting = ModelDao.getDao(AppSetting::class.java).queryOne("`name`='${key.replace("'", "''")}'") as AppSetting?
        return if (setting != null) Integer.parseInt(setting.content) else defValue
    }

    fun getStringSetting(key: String): String? {
        return (ModelDao.getDao(AppSetting::class.java).queryOne("`name`='${key.replace("'", "''")}'") as AppSetting?)?.content
    }

    @JvmStatic
    fun setSetting(key: String, value: Any) {
        val setting = ModelDao.getDao(AppSetting::class.java).queryOne("`name`='${key.replace("'", "''")}'") as AppSetting?
        if (setting != null) {
            setting.content = value.toString()
            setting.updateRows(arrayOf("content"))
        } else {
            AppSetting(key, value.toString()).insertRecord()
        }
    }

    /**
     * The numeric prefix scopes the key: prefix 42 with key "draft" addresses the setting named
     * "42-draft", which is the same name that setPrefixedSetting and deleteSetting build.
     */
    fun getPrefixedSetting(prefix: Long, key: String): String? {
        return getStringSetting("$prefix-$key")
    }

    fun setPrefixedSetting(prefix: Long, key: String, value: Any) {
        setSetting("$prefix-$key", value)
    }

    fun deleteSetting(prefix: Long, key: String) {
        val settingName = "$prefix-$key"
        ModelDao.getDao(AppSetting::class.java).delete3("`name`='${settingName.replace("'", "''")}'", null)
    }

    @JvmStatic
    fun showPrivacyDialogIfNeeded(listener: ConfirmListener) {
        // A version below 1 shows the dialog instead of confirming, and a missing row counts as 0.
        // onConfirm runs directly only once a stored version of at least 1 exists.
        if (getIntSetting("privacy_version", 0) < 1) {
            if (listener is Fragment) {
                PrivacyProtocolDialog().show(listener.childFragmentManager, null)
            } else if (listener is AppCompatActivity) {
                PrivacyProtocolDialog().show(listener.supportFragmentManager, null)
            } else {
                throw RuntimeException("listener must be instance of Fragment or AppCompatActivity")
            }
        } else {
            listener.onConfirm()
        }
    }

    /**
     * Replaces each `<l key=value ...>text</l>` tag with its text and a span that carries the tag's attributes.
     */
    fun applyCustomSpans(text: SpannableStringBuilder): Boolean {
        if (TextUtils.isEmpty(text)) return false
        // The lazy groups and DOTALL make group 1 the attribute text up to the first '>' and group
        // 2 the body up to the nearest closing tag, even across line breaks.
        val matcher = Pattern.compile("<l (.+?)>(.*?)</l>", Pattern.DOTALL).matcher(text)
        var processed = false
        while (matcher.find()) {
            val content = matcher.group(2)
            // An empty tag body ends the scan and returns false, and any later tags stay
            // unreplaced.
            if (content.isNullOrEmpty()) return false
            val span = TaggedClickableSpan(content)
            val matchedTags = matcher.group(1)
            if (!matchedTags.isNullOrEmpty()) {
                // Attributes are split on single spaces. Pieces without '=' or with an empty key
                // or value are skipped, quotes are removed, and numeric values are stored as Int.
                // For example, <l id=7 type="user">link</l> gives id → 7 and type → "user".
                for (contentRaw in matchedTags.split(" ".toRegex())) {
                    val index = contentRaw.indexOf('=')
                    if (index != -1) {
                        val key = contentRaw.substring(0, index)
                        var value = contentRaw.substring(index + 1)
                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            continue
                        }
                        if (value.contains("\"")) {
                            value = value.replace("\"", "")
                        }
                        try {
                            span.attributes[key] = Integer.parseInt(value)
                        } catch (e: NumberFormatException) {
                            span.attributes[key] = value
                        }
                    }
                }
            }
            // Once the tag is replaced by its body, matcher.start() still returns this match's
            // start, so the span covers exactly the inserted body. reset then rescans the edited
            // text from the beginning, because the old offsets no longer line up.
            text.replace(matcher.start(), matcher.end(), content)
            text.setSpan(span, matcher.start(), matcher.start() + content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            processed = true
            matcher.reset(text)
        }
        return processed
    }

    @Suppress("UNCHECKED_CAST")
    fun <E> newArray(size: Int): Array<E?> {
        // Size 0 gives an empty array. The unchecked cast succeeds because, without reification,
        // Array<E?> is an Object array at runtime.
        require(size >= 0) { "capacity must be non-negative." }
        return arrayOfNulls<Any?>(size) as Array<E?>
    }

    fun checkArgument(expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Sets the element at the index [arrayIndex] to `null`.
     *
     * @param arrayIndex the index of the element to remove
     *
     */
    fun <E> resetElementAt(elementData: Array<E?>, arrayIndex: Int) {
        elementData[arrayIndex] = null
    }

    /**
     * Sets the elements from index [startIndex] (inclusive) to
     * [endIndex] (exclusive) to `null`.
     *
     * @param startIndex the index of the first element to remove
     * @param endIndex   the index of the first element to retain again
     *
     */
    fun <E> resetElementRange(elementData: Array<E?>, startIndex: Int, endIndex: Int) {
        // Nothing happens when startIndex >= endIndex, and an index past the array throws
        // ArrayIndexOutOfBoundsException when that index is reached.
        var index = startIndex
        while (index < endIndex) {
            resetElementAt(elementData, index++)
        }
    }

    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        try {
            // If the context holds a handler, that handler takes the exception and handling stops
            // there. If not, control falls through to the library's default handling below.
            val handler = context[CoroutineExceptionHandler]
            if (handler != null) {
                handler.handleException(context, exception)
                return
            }
        } catch (t: Throwable) {
            // If the handler itself throws a different throwable, it is wrapped and the original
            // exception is attached as suppressed. If the handler rethrew the same exception, that
            // exception is passed on unchanged.
            var error = exception
            if (exception !== t) {
                val runtimeException = RuntimeException("Exception while trying to handle coroutine exception", t)
                runtimeException.addSuppressed(exception)
                error = runtimeException
            }
            handleCoroutineExceptionImpl(context, error)
            return
        }
        handleCoroutineExceptionImpl(context, exception)
    }

    /**
     * The string is scanned without allocating until the first 'A'..'Z' is found, and only then
     * copied so that it can be lowered from that index on. A string with no ASCII upper case is
     * returned as the same instance, and non-ASCII letters are left as they are. For example,
     * "abC1" is copied at index 2 and becomes "abc1".
     */
    fun toAsciiLowerCase(string: String): String {
        val length = string.length
        var i = 0
        while (i < length) {
            val c = string[i]
            if (c >= 'A' && c <= 'Z') {
                val s = string.toCharArray()
                while (i < length) {
                    val c1 = s[i]
                    if (c1 >= 'A' && c1 <= 'Z') {
                        // flipping bit 0x20 turns an ASCII upper-case letter into lower case
                        s[i] = (c1.code xor 0x20).toChar()
                    }
                    i++
                }
                return String(s)
            }
            i++
        }
        return string
    }

}
