/*
 * Caps the fragment's textInput on each change by passing the view and the new text to
 * limitInputLength with 600 and 6.
 */
package publish;

import com.solranor.humuus.publish.PostPublishFragment;
import com.solranor.imgs.R;
import com.solranor.widgets.VerticalEditText;
import com.solranor.widgets.VerticalTextView;

import app.util2.CommonFunKt;

public final class PostTextListener implements VerticalTextView.TextChangeListener {

    public final PostPublishFragment fragment;

    @Override
    public final void onTextChange(String text) {
        PostPublishFragment this_ = fragment;
        // The view is looked up on every change rather than held by the listener.
        VerticalEditText textView = this_.getView().findViewById(R.id.textInput);
        CommonFunKt.limitInputLength(textView, text, 600, 6);
    }

    public PostTextListener(PostPublishFragment fragment) {
        this.fragment = fragment;
    }

}
