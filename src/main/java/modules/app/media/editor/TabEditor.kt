package modules.app.media.editor

/** The panel of one editor tab: shown in the controller area while its tab is selected. */
interface TabEditor {
    fun activate()
    fun deactivate()
}
