package touch;

/**
 * When a stroke becomes a gesture: the dynamic distance thresholds (in key widths) and whether
 * they fall with time.
 */
public final class RecognitionParams {
	public boolean useDynamicThreshold = true;
	public float distanceThresholdFrom = 0.35F;
	public float distanceThresholdTo = 1.5F;
}
