package app.util2

/** Shared loggers that are not tied to one class. */
object Loggers {
    val root = Logger2("root")
}
