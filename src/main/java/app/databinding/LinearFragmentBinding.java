/*
 * Abstract binding whose only view field is the LinearLayout container. The three setters are
 * abstract and left to a subclass. The getters return the m-prefixed fields without a lock or a
 * rebind, so they give whatever was last stored there, null by default.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.account.PersonalViewModel;
import app.util2.Variant;

/**
 * A LinearLayout container with a Fragment, a Variant and a PersonalViewModel owner as
 * bindable variables.
 */
public abstract class LinearFragmentBinding extends ViewDataBinding  {

    public static final int DEFAULT_VALUE = 0;

    // views
    @NonNull
    public final android.widget.LinearLayout container;
    // variables
    @Bindable public Fragment mFragment;
    @Bindable public Variant mTopic;
    @Bindable public PersonalViewModel mOwner;

    public LinearFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    public abstract void setFragment(@Nullable Fragment Fragment);

    public abstract void setTopic(@Nullable Variant Topic);

    public abstract void setOwner(@Nullable PersonalViewModel Owner);

    /**
     * This is a plain field read, so it returns the last stored Fragment, or null if nothing has
     * been stored yet.
     */
    public Fragment getFragment() {
        return mFragment;
    }

    public Variant getTopic() {
        return mTopic;
    }

    public PersonalViewModel getOwner() {
        return mOwner;
    }
}
