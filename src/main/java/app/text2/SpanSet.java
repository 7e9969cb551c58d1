package app.text2;

import android.text.Spanned;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * The spans of one type over a range of a text, with their starts and ends, as the framework's
 * hidden android.text.SpanSet keeps them. Members keep the short names the layouts call them by:
 * h = init, f(int, int) = nextTransition, g = hasSpansIntersecting, i = recycle, d = the count,
 * f = the spans, b = their starts, c = their ends.
 */
public class SpanSet {
    public final Class<?> type;
    public int d;
    public Object[] f;
    public int[] b;
    public int[] c;

    public SpanSet(Class<?> type) {
        this.type = type;
    }

    /** Collects the non-empty spans of the type that touch start..limit. */
    public void h(Spanned spanned, int start, int limit) {
        Object[] all = spanned.getSpans(start, limit, type);
        int length = all.length;
        if (length > 0 && (f == null || f.length < length)) {
            f = (Object[]) Array.newInstance(type, length);
            b = new int[length];
            c = new int[length];
        }
        int previous = d;
        d = 0;
        for (Object span : all) {
            int spanStart = spanned.getSpanStart(span);
            int spanEnd = spanned.getSpanEnd(span);
            if (spanStart == spanEnd) continue;
            f[d] = span;
            b[d] = spanStart;
            c[d] = spanEnd;
            d++;
        }
        if (d < previous) Arrays.fill(f, d, previous, null);
    }

    /** Whether a collected span overlaps start..end. */
    public boolean g(int start, int end) {
        for (int k = 0; k < d; k++) {
            if (b[k] < end && c[k] > start) return true;
        }
        return false;
    }

    /** The first span start or end after start, or limit when none comes before it. */
    public int f(int start, int limit) {
        for (int k = 0; k < d; k++) {
            if (b[k] > start && b[k] < limit) limit = b[k];
            if (c[k] > start && c[k] < limit) limit = c[k];
        }
        return limit;
    }

    /** Drops the references to the collected spans. */
    public void i() {
        if (f != null) Arrays.fill(f, 0, d, null);
        d = 0;
    }
}
