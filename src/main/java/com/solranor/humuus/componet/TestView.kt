/*
 * Declares an empty View subclass with no members of its own.
 */
package com.solranor.humuus.componet

import android.view.View

class TestView : View(null, )
{
}
