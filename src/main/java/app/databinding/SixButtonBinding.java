/*
 * Abstract binding that holds six included CounterBinding2 bindings, one per button position,
 * passed in by a subclass. They are stored in the order of the constructor's parameters, buttonOne
 * to buttonSix, and callers reach each button's own binding through these public fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SixButtonBinding extends ViewDataBinding {

    // views
    @NonNull
    public final CounterBinding2 buttonOne;
    @NonNull
    public final CounterBinding2 buttonTwo;
    @NonNull
    public final CounterBinding2 buttonThree;
    @NonNull
    public final CounterBinding2 buttonFour;
    @NonNull
    public final CounterBinding2 buttonFive;
    @NonNull
    public final CounterBinding2 buttonSix;


    public SixButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CounterBinding2 buttonOne, CounterBinding2 buttonTwo, CounterBinding2 buttonThree, CounterBinding2 buttonFour, CounterBinding2 buttonFive, CounterBinding2 buttonSix) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.buttonThree = buttonThree;
        this.buttonFour = buttonFour;
        this.buttonFive = buttonFive;
        this.buttonSix = buttonSix;
    }

}
