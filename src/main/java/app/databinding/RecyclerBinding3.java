/*
 * Abstract base for the post-like bottom sheet layout humuus_post_like_bottom_sheet. The recycler
 * passed to the constructor is not stored, and there are no variables.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class RecyclerBinding3 extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public RecyclerBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static RecyclerBinding3 inflate(@NonNull LayoutInflater inflater) {
        // No parent is given and nothing is attached, so the caller must place the returned root
        // itself.
        return ViewDataBinding.<RecyclerBinding3>inflateInternal(inflater, R.layout.humuus_post_like_bottom_sheet, null, false, DataBindingUtil.getDefaultComponent());
    }
}
