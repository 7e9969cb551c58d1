package app.account2;

import android.text.style.ClickableSpan;

import app.base.ui.WebViewAction;
import app.util2.CommonFunKt;

import com.solranor.humuus.sign.PrivacyProtocolDialog;
import com.solranor.widgets.VerticalTextView;

/**
 * Opens the stored url in the app's web view screen when a link in a vertical text view is tapped.
 */
public final class LinkSpanClickListener implements VerticalTextView.OnLinkClickListener {
    public final String url;

    public LinkSpanClickListener(String url) {
        this.url = url;
    }

    @Override
    public final void onLinkClick(VerticalTextView verticalTextView, ClickableSpan clickableSpan, boolean bl) {
        String url = this.url;
        int defaultValue = PrivacyProtocolDialog.DEFAULT_VALUE;
        WebViewAction navDirections = new WebViewAction(url);
        // Navigation goes through the main navigation controller with a WebViewAction built from
        // the url.
        CommonFunKt.getMainNavController().navigate(navDirections);
    }
}
