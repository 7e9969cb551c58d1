/*
 * Passes each text reported by the VerticalTextView, whole, to search on the fragment's view
 * model.
 */
package publish;


import com.solranor.humuus.publish.AccountSearchFragment;
import com.solranor.widgets.VerticalTextView;



public final class AccountSearchKeywordListener implements VerticalTextView.TextChangeListener {

    public final AccountSearchFragment fragment;

    @Override
    public final void onTextChange(String text) {
        AccountSearchFragment this_ = fragment;
        // The view model is fetched on every change rather than cached, so it follows whatever the
        // fragment returns at that moment.
        AccountSearchViewModel accountSearchViewModel = this_.getSearchViewModel();
        // Start the account search for the keyword in the view model's scope
        accountSearchViewModel.search(text);
    }

    public AccountSearchKeywordListener(AccountSearchFragment fragment) {
        this.fragment = fragment;
    }

}
