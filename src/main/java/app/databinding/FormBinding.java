/*
 * Abstract binding for a form layout with a text input, a clear button, a label, a container and a
 * footer. Its bindable state is a placeholder LiveData, a password view model, a text-state
 * Variant, and three ints for count, max count and state. Subclasses implement every setter,
 * including setErrorState, which takes a SignUpBaseViewModel whose storage is left to them. The
 * getters return the fields as stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.account2.BasePasswordViewModel;
import app.account2.SignUpBaseViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;
import app.util2.Variant;

public abstract class FormBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    @Bindable
    protected Variant textState;

    /**
     * Holds the LiveData itself, so getPlaceholder returns the LiveData and not its current value.
     */
    @Bindable
    protected LiveData<String> placeholder;

    @Bindable
    protected BasePasswordViewModel formViewModel;

    @NonNull
    public final TextInputEditText input;

    @NonNull
    public final HumuusImageButton clearButton;

    /**
     * These ints default to 0 until a subclass setter assigns them.
     */
    @Bindable
    protected int count;
    @Bindable
    protected int maxCount;
    @Bindable
    protected int state;

    @NonNull
    public final VerticalTextAppearanceView label;

    /**
     * container and footer share one declaration, and both are assigned once in the constructor.
     */
    @NonNull
    public final LinearLayout container, footer;
    
    /**
     * Of the views passed in, only container, input, clearButton, footer and label are kept.
     * cardView, layout, scrollView and toolbar are reachable only through the root view hierarchy.
     */
    public FormBinding(Object _bindingComponent, View _root, int _localFieldCount, 
                MaterialCardView cardView, LinearLayout container, LinearLayout layout, TextInputEditText input, ScrollView scrollView,
                HumuusImageButton clearButton, MaterialToolbar toolbar, LinearLayout footer, VerticalTextAppearanceView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.input = input;
        this.clearButton = clearButton;
        this.footer = footer;
        this.label = label;
    }

    public abstract void setPlaceholder(@Nullable LiveData<String> plc);

    public abstract void setFormViewModel(@Nullable BasePasswordViewModel viewModel);

    public abstract void setErrorState(@Nullable SignUpBaseViewModel viewModel);

    public abstract void setTextState(@Nullable Variant textState);

    public abstract void setCount(int count);

    public abstract void setMaxCount(int maxCount);

    public abstract void setState(int state);

    public LiveData<String> getPlaceholder() {
        return placeholder;
    }

    public BasePasswordViewModel getFormViewModel() {
        return formViewModel;
    }

    public Variant getTextState() {
        return textState;
    }

    public int getCount() {
        return count;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getState() {
        return state;
    }
}
