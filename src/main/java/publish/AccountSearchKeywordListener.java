package publish;

import androidx.lifecycle.ViewModelKt;

import com.solranor.humuus.publish.AccountSearchFragment;
import com.solranor.widgets.VerticalTextView;

import java.util.Objects;

import job.Job;

/**
 * Starts a new account search every time the keyword text changes.
 */
public final class AccountSearchKeywordListener implements VerticalTextView.TextChangeListener {

    public final AccountSearchFragment fragment;

    @Override
    public final void onTextChange(String text) {
        AccountSearchFragment this_ = fragment;
        // Read from the fragment on each change; the listener keeps only the fragment.
        AccountSearchViewModel accountSearchViewModel = (AccountSearchViewModel) this_.searchViewModel.getValue();
        if (Objects.equals(null, Boolean.TRUE)) {
            Job.DefaultImpls.cancel$default(null, null, 1, null);
        }
        // Start the account search for the keyword in the view model's scope
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(accountSearchViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new AccountSearchCoroutine(accountSearchViewModel, text, null));
    }

    public AccountSearchKeywordListener(AccountSearchFragment fragment) {
        this.fragment = fragment;
    }

}
