package app.event

/** Marks a field that Http.GSON neither writes nor reads (see AnnotatedFieldExclusion). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class GsonExclude
