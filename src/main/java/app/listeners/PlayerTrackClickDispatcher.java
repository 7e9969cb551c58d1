/*
 * Turns a click on one track-list entry into new track-selection parameters. It holds the list
 * state as target and the chosen entry as payload. onClick runs only if the list's mapped info c
 * and the control view's selector F0 are both set. It copies the selector's parameters into a
 * builder and walks the indices in a, storing an override on the index equal to choice.a and
 * resetting each other index. It then hands the builder back, passes choice.d to f and dismisses
 * y0.
 */
package app.listeners;

import android.view.View;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import pointer.Constants;

/**
 * The track-selection click of ExoPlayer's own StyledPlayerControlView, moved here from
 * ClickDispatcher (action 0 there). It reaches the library's private inner classes under decompiled
 * names, which no API of the library exposes, and nothing in the app creates it, so this file stays
 * out of the build.
 */
public final class PlayerTrackClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final Object payload;

    public PlayerTrackClickDispatcher(StyledPlayerControlView.l_2 trackSelectionState, StyledPlayerControlView.k_2 trackSelectionChoice) {
        target = trackSelectionState;
        payload = trackSelectionChoice;
    }

    @Override
    public final void onClick(View view) {
        StyledPlayerControlView.l_2 outerInstance = (StyledPlayerControlView.l_2) target;
        StyledPlayerControlView.k_2 choice = (StyledPlayerControlView.k_2) payload;
        // If either c or F0 is null, the click returns without changing anything.
        if (outerInstance.c != null) {
            DefaultTrackSelector defaultTrackSelector = outerInstance.this$0.F0;
            if (defaultTrackSelector != null) {
                DefaultTrackSelector.d_2 parametersBuilder = defaultTrackSelector.d().a();
                for (int index = 0; index < outerInstance.a.size(); index++) {
                    int intValue = outerInstance.a.get(index).intValue();
                    // Only the index equal to choice.a gets an override; if none matches, every
                    // listed index is just reset through c and e(index, true).
                    if (intValue == choice.a) {
                        com.google.android.exoplayer2.trackselection.b_2.a_2 mappedTrackInfo = outerInstance.c;
                        Objects.requireNonNull(mappedTrackInfo);
                        TrackGroupArray trackGroups = mappedTrackInfo.c[intValue];
                        int groupIndex = choice.b;
                        // The override names one group and one track: choice.b 2 with choice.c 0
                        // gives group 2, tracks [0].
                        int[] trackIndices = {choice.c};
                        DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndices);
                        // D holds one map per index, keyed by track group array; it is created
                        // here on first use.
                        Map<TrackGroupArray, DefaultTrackSelector.SelectionOverride> map = parametersBuilder.D.get(intValue);
                        if (map == null) {
                            map = new HashMap<>();
                            parametersBuilder.D.put(intValue, map);
                        }
                        // The override is written when the group has none or when areEqual reports
                        // the stored one different; otherwise the stored one stays.
                        if (!map.containsKey(trackGroups) || !Constants.areEqual(map.get(trackGroups), selectionOverride)) {
                            map.put(trackGroups, selectionOverride);
                        }
                        parametersBuilder.e(intValue, false);
                    } else {
                        parametersBuilder.c(intValue);
                        parametersBuilder.e(intValue, true);
                    }
                }
                DefaultTrackSelector selectorToUpdate = outerInstance.this$0.F0;
                // F0 is read again, and requireNonNull throws if it has become null since the
                // earlier check.
                Objects.requireNonNull(selectorToUpdate);
                selectorToUpdate.i(parametersBuilder);
                // f and the dismissal of y0 run only after the selector has taken the new
                // parameters.
                outerInstance.f(choice.d);
                outerInstance.this$0.y0.dismiss();
                return;
            }
            return;
        }
        return;
    }
}
