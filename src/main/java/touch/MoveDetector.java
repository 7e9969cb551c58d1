package touch;

/**
 * Tells a sudden move (a finger that jumps right after fast typing) from a slide: distances from
 * the down point, set from the key size.
 */
public final class MoveDetector {
	public static boolean enabled;
	public int downX, downY;
	public int originX, originY;
	public int movedDistance;
	public int minDistance;
	public int accumulatedDistanceThreshold;
	public int radiusThreshold;
}
