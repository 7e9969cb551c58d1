package app.map

/** Static map images. The location card reads this holder; it builds the map URL itself. */
class StaticMapsCompanion

object StaticMaps {
    @JvmField val companion = StaticMapsCompanion()
}
