package action

/** A view callback that carries the fragment it reports to; views read owner to reach it. */
open class FragmentCallback(@JvmField val owner: Any)
