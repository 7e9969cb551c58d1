package app.animation;

import android.view.animation.Interpolator;

/**
 * Interpolator that maps its input linearly between evenly spaced sample values.
 */
public abstract class SegmentInterpolator implements Interpolator {

    private final float[] mValues;
    private final float mStepSize;

    public SegmentInterpolator(float[] values) {
        mValues = values;
        // Needs at least two sample values. With five values the step is 0.25; with one value the
        // divisor is zero and the step becomes float infinity.
        mStepSize = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float x) {
        // Inputs at or outside 0 and 1 return exactly 0 or 1, not the first or last sample.
        if (x >= 1f) return 1f;
        if (x <= 0f) return 0f;

        // Clamp to a valid sample index.
        int lowerIndex = (int) (x * (mValues.length - 1));
        // Keeps lowerIndex + 1 in range. With five values and x = 0.6, lowerIndex is 2 and
        // distanceInStep is (0.6 - 0.5) / 0.25 = 0.4.
        lowerIndex = Math.min(lowerIndex, mValues.length - 2);

        final float valueRange = mStepSize;
        // How far between the sampled values for our value of x?
        final float distanceInStep = (x - lowerIndex * valueRange) / valueRange;
        // Map the proportion to the actual segment range
        final float baseValue = mValues[lowerIndex];
        return Interpolation.lerp(mValues[lowerIndex + 1], baseValue, distanceInStep, baseValue);
    }
}
