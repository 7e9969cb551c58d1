package com.solranor.media.nvs

/** The camera filter dialog's name for one filter choice. */
typealias Filter = avatar.AvatarViewModel
