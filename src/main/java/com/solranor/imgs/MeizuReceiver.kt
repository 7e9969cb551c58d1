/*
 * Exposes MeizuPushReceiver under this app's package without changing its behaviour.
 */
package com.solranor.imgs

import com.solranor.push.meizu.MeizuPushReceiver

class MeizuReceiver : MeizuPushReceiver()
