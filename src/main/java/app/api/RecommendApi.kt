package app.api

/** The list a contact recommendation comes from; [value] is the "scene" sent (StateMappings.markOf). */
sealed class RecommendApi(val value: Int) {
    object Zero : RecommendApi(0)
    object One : RecommendApi(1)
    object Two : RecommendApi(2)

    companion object {
        val Default get() = Zero
    }
}
