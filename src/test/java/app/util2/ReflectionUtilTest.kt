/*
 * Sets the private fields of a local Row class from column text through
 * ReflectionUtil.setFieldValue and reads each one back. This checks how the text is converted to
 * an Int, a Boolean, a Char and a String.
 */
package app.util2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ModelDao fills every model it reads through ReflectionUtil.setFieldValue, one column at a time. */
@RunWith(RobolectricTestRunner::class)
class ReflectionUtilTest {
    /**
     * The fields are only written and read through reflection, so the compiler sees them as
     * unused.
     */
    @Suppress("unused")
    private class Row {
        private var isLogin: Int = 0
        private var primary: Boolean = false
        private var initial: Char = ' '
        private var token: String? = null
    }

    @Test
    fun setFieldValue_parsesColumnTextIntoThePrimitiveFieldAndRestoresAccess() {
        val row = Row()

        ReflectionUtil.setFieldValue(row, "isLogin", "1")
        ReflectionUtil.setFieldValue(row, "primary", "TRUE")
        // Two characters of text still fill a Char, and the test expects the first one, 'm'.
        ReflectionUtil.setFieldValue(row, "initial", "mn")
        ReflectionUtil.setFieldValue(row, "token", "t")

        assertEquals(1, ReflectionUtil.getFieldValueByName(row, "isLogin"))
        assertEquals(true, ReflectionUtil.getFieldValueByName(row, "primary"))
        assertEquals('m', ReflectionUtil.getFieldValueByName(row, "initial"))
        assertEquals("t", ReflectionUtil.getFieldValueByName(row, "token"))
        // Checks that the token field reports no access after the setFieldValue calls.
        assertFalse(ReflectionUtil.getDeclaredFieldOrThrow(Row::class.java, "token").isAccessible)
    }
}
