/*
 * Runs size transforms in the order they were added, each step's output feeding the next. An empty
 * chain returns its input unchanged. An exception from any step ends the run and propagates to the
 * caller.
 */
package app.image;

import app.media.BaseResolution;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TransformChain implements SizeTransform {
    public final List<SizeTransform> steps = new ArrayList<>();

    public TransformChain() {}

    public TransformChain(
            @NonNull SizeTransform... steps
    ) {
        for (SizeTransform step : steps) {
            this.steps.add(step);
        }
    }

    @Override
    @NonNull
    public BaseResolution apply(
            @NonNull BaseResolution input
    ) throws Exception {
        BaseResolution current = input;
        for (SizeTransform elem : steps) {
            current = elem.apply(current);
        }

        return current;
    }
}
