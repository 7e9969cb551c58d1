package app.listeners

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.database.ModelDao
import app.text2.TaggedClickableSpan
import bf.n0_2
import com.solranor.humuus.data.dbmodel.AppSetting
import com.solranor.humuus.sign.PrivacyProtocolDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import ng.c0_2
import ng.c1_2
import ng.f1_2
import ng.j0_2
import app.account2.ConfirmListener
import ye.x0_2
import ye.z_2
import yg.a0_2
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext

object HumuusUtils {

    /**
     * Stored content must parse as an int; a non-numeric value throws NumberFormatException
     * instead of yielding defValue.
     */
    fun getIntSetting(key: String, defValue: Int): Int {
        // Single quotes in the key are doubled so it stays one SQL string literal, e.g. O'k
        // becomes 'O''k'.
        val setting = ModelDao.getDao(AppSetting::class.java).queryOne("`name`='${key.replace("'", "''")}'") as AppSetting?
        return if (setting != null) Integer.parseInt(setting.content) else defValue
    }

    fun getStringSetting(key: String): String? {
        return (ModelDao.getDao(AppSetting::class.java).queryOne("`name`='${key.replace("'", "''")}'") as AppSetting?)?.content
    }

    /**
     * The value is stored as its toString(); an existing row is updated in place, otherwise a new
     * one is inserted.
     */
    fun setSetting(key: String, value: Any) {
        val setting = ModelDao.getDao(AppSetting::class.java).queryOne("`name`='${key.replace("'", "''")}'") as AppSetting?
        if (setting != null) {
            setting.content = value.toString()
            setting.loadRows(arrayOf("content"))
        } else {
            AppSetting(key, value.toString()).insertRecord()
        }
    }

    /**
     * Prefixed keys take the form "prefix-key", e.g. 42 and "token" give "42-token", matching
     * setPrefixedSetting and deleteSetting.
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

    fun showPrivacyDialogIfNeeded(listener: ConfirmListener) {
        // A missing privacy_version counts as 0, so the dialog shows; the listener is called
        // directly only once the stored value is at least 1.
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
        // Lazy groups with DOTALL let a tag span lines and end at the first </l>; group 1 holds
        // the attributes, group 2 the text.
        val matcher = Pattern.compile("<l (.+?)>(.*?)</l>", Pattern.DOTALL).matcher(text)
        var processed = false
        while (matcher.find()) {
            val content = matcher.group(2)
            // An empty tag body ends the whole pass with false, even if earlier tags were already
            // replaced.
            if (content.isNullOrEmpty()) return false
            val span = TaggedClickableSpan(content)
            val matchedTags = matcher.group(1)
            if (!matchedTags.isNullOrEmpty()) {
                // Attributes split on single spaces, so a quoted value containing a space loses
                // every piece after the one holding '='.
                for (contentRaw in matchedTags.split(" ".toRegex())) {
                    val index = contentRaw.indexOf('=')
                    if (index != -1) {
                        val key = contentRaw.substring(0, index)
                        var value = contentRaw.substring(index + 1)
                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            continue
                        }
                        // Quotes are dropped, then numeric values are stored as Int, e.g. id="12"
                        // gives 12, others as String.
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
            // start() still refers to this match, so the span covers the inserted text, e.g. "a <l
            // id=1>bc</l>" becomes "a bc" with the span on 2..4.
            text.replace(matcher.start(), matcher.end(), content)
            text.setSpan(span, matcher.start(), matcher.start() + content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            processed = true
            // The text has shrunk, so the matcher rescans from the beginning instead of using
            // stale offsets.
            matcher.reset(text)
        }
        return processed
    }

    @Suppress("UNCHECKED_CAST")
    fun <E> newArray(size: Int): Array<E?> {
        // A negative size is rejected; all elements start as null.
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
        // endIndex is exclusive, and the call does nothing when startIndex >= endIndex.
        var index = startIndex
        while (index < endIndex) {
            resetElementAt(elementData, index++)
        }
    }

    fun copyValueParameters(
        newValueParametersTypes: Collection<if_.h_2>,
        oldValueParameters: Collection<x0_2>,
        newOwner: ye.a_2
    ): List<x0_2> {
        newValueParametersTypes.size
        oldValueParameters.size
        // zip pairs parameters by position, so the result is as long as the shorter collection.
        return newValueParametersTypes.zip(oldValueParameters).map { (newParameter, oldParameter) ->
            n0_2(
                newOwner,
                null,
                oldParameter.i(),
                oldParameter.annotations,
                oldParameter.name,
                newParameter.a,
                newParameter.b,
                oldParameter.c0(),
                oldParameter.Z(),
                if (oldParameter.j0() != null) dg.a_2.j(newOwner).n().g(newParameter.a) else null,
                oldParameter.s()
            )
        }
    }

    fun approximateSimpleType(
        type: f1_2,
        approximateLocalTypes: Boolean = false
    ): f1_2 {
        // The first non-null result wins, with type.N0(false) as the last resort.
        return ng.o_2.V0(type, approximateLocalTypes) ?: simplifyIntersection(type) ?: type.N0(false)
    }

    fun approximateType(
        type: j0_2,
        approximateLocalTypes: Boolean
    ): j0_2 {
        return ng.o_2.V0(type, approximateLocalTypes) ?: simplifyIntersection(type) ?: type.Q0_2(false)
    }

    /**
     * Rebuilds an intersection type with its members approximated; returns null if nothing had to change.
     */
    fun simplifyIntersection(type: c0_2): j0_2? {
        val intersectionConstructor = type.J0() as? ng.a0_2 ?: return null

        // Step 1: approximate the intersected types
        var anyChanges = false
        val newTypes = intersectionConstructor.b.map { member ->
            if (c1_2.g(member)) {
                anyChanges = true
                approximateSimpleType(member.M0())
            } else {
                member
            }
        }

        // Returning null tells callers to keep the original type.
        if (!anyChanges)
            return null

        // Step 2: approximate the alternative type
        var resultLower = intersectionConstructor.a
        if (resultLower != null) {
            if (c1_2.g(resultLower)) {
                resultLower = approximateSimpleType(resultLower.M0())
            }
        }

        // Step 3: reassemble
        newTypes.isEmpty()
        // The set drops members that became equal after approximation while keeping their order.
        val typeSet = LinkedHashSet(newTypes)
        typeSet.hashCode()
        val result = ng.a0_2(typeSet)
        result.a = resultLower

        return result.b()
    }

    fun findDeclaredSuperclass(classDescriptor: ye.e_2): kf.n_2? {
        var lastClass: ye.e_2? = null

        for (superType in classDescriptor.r().J0().m()) {
            if (ve.g_2.z(superType))
                continue

            val classifier = superType.J0().o()

            if (zf.g_2.o(classifier)) {
                lastClass = classifier as ye.e_2
                break
            }
        }

        // With no matching supertype there is nothing to climb; otherwise the search repeats on
        // the found class until T() gives a kf.n_2.
        if (lastClass == null) {
            return null
        }

        return lastClass.T() as? kf.n_2 ?: findDeclaredSuperclass(lastClass)
    }

    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        try {
            val handler = context[CoroutineExceptionHandler]
            if (handler != null) {
                handler.handleException(context, exception)
                return
            }
        } catch (t: Throwable) {
            var error = exception
            // Only a different throwable from the handler is wrapped, with the original attached
            // as suppressed; a rethrown original passes through unchanged.
            if (exception !== t) {
                val runtimeException = RuntimeException("Exception while trying to handle coroutine exception", t)
                runtimeException.addSuppressed(exception)
                error = runtimeException
            }
            a0_2.a(context, error)
            return
        }
        a0_2.a(context, exception)
    }

    fun findClassByFqName(module: z_2, fqName: wf.b_2, lookupLocation: ff.b_2): ye.e_2? {
        if (fqName.d()) return null
        return module.O(fqName.e()).p().g(fqName.g(), lookupLocation) as? ye.e_2
            ?: findClassByFqName(module, fqName.e(), lookupLocation)?.y0()?.g(fqName.g(), lookupLocation) as? ye.e_2
    }

    fun toAsciiLowerCase(string: String): String {
        val length = string.length
        var i = 0
        // A copy is made only once an ASCII upper-case letter is found; otherwise the same
        // instance is returned. Non-ASCII characters never change, e.g. "AbÇ" gives "abÇ".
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

    fun withAbbreviatedType(type: j0_2, abbreviatedType: j0_2): j0_2 {
        // The type is returned unchanged when s0.b_2.p(type) holds.
        if (s0.b_2.p(type)) {
            return type
        }

        return ng.a_2(type, abbreviatedType)
    }
}
