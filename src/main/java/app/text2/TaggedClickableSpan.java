/*
 * A ClickableSpan that carries a mutable, string-keyed attribute map, created empty for each span.
 */
package app.text2;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class TaggedClickableSpan extends ClickableSpan {
    public final Map<String, Object> attributes = new HashMap<>();

    public TaggedClickableSpan(final String data) {
    }

    @Override
    public void onClick(@NonNull final View widget) {
    }
}
