package touch;

/**
 * When keys and batch inputs were last typed; a key preview is held back for
 * previewSuppressDuration after a batch input.
 */
public final class TypingTimer {
	public final int staticTimeThreshold;
	public final int previewSuppressDuration;
	public long lastTypingTime;
	public long lastLetterTypingTime;
	public long lastBatchInputTime;

	public TypingTimer(int staticTimeThreshold, int previewSuppressDuration) {
		this.staticTimeThreshold = staticTimeThreshold;
		this.previewSuppressDuration = previewSuppressDuration;
	}
}
