package app.api

/** What a report is about; [value] is the "scene" sent with it (1 account, 2 post, 3 comment). */
enum class Scene(val value: Int) {
    Account(1), Post(2), Comment(3);

    companion object {
        val First = Account
        val Second = Post
        val Third = Comment
    }
}

/** The report screens' names for [Scene]. */
typealias ReportScene = Scene
typealias ResText = Scene
