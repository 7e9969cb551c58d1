package app.text2;

/**
 * Marks the private-use characters that a SpanLayout draws as one scaled run.
 */
public class ScaledTextSpan {
}
