package touch;

/**
 * Sampling of the gesture trail that is drawn: the smallest step and time between points kept.
 */
public final class StrokeParams {
	public int minSamplingTime = 10;
	public float minSamplingDistance = 0.05F;
}
