package app.core.media.edit

import com.meicam.sdk.NvsTimeline

/** The size editor's sources when the result must have one given ratio: only that ratio is offered. */
class TimelineViewModelWithRange(medias: List<NvsTimeline>, ratio: Pair<Int, Int>) :
    TimelineViewModel(medias, listOf(RadioItem(ratio, true)))
