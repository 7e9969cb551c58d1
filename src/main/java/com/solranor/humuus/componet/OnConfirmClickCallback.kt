package com.solranor.humuus.componet

/**
 * The parent screen a confirm dialog hands its result to, under the name the dialogs give it.
 */
typealias OnConfirmClickCallback = TextCallback
