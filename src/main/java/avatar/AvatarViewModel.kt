package avatar

/**
 * One round choice in a strip of choices, such as a camera filter: its icon and name, the key of
 * what it applies ("None" applies nothing), its strength from 0 to 1, and whether it is chosen.
 */
data class AvatarViewModel(
    @JvmField val id: Int,
    @JvmField val name: String,
    @JvmField val keyValue: String,
    @JvmField val iconResId: Int,
    @JvmField val value: Float,
    @JvmField val selected: Boolean
)
