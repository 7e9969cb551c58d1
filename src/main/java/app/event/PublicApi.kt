package app.event

/** Marks a member that is read from outside its class (documentation only). */
@Retention(AnnotationRetention.SOURCE)
annotation class PublicApi
