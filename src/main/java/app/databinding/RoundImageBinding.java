package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.RoundImageView;

/**
 * Holds no views or variables, and the RoundImageView argument is not stored.
 */
public abstract class RoundImageBinding extends ViewDataBinding {

    public RoundImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RoundImageView roundImageView) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
