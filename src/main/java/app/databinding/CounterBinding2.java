/*
 * Holds the container and icon of a counter view, plus selected and count inputs. A subclass
 * supplies setCount and the rebinding that uses these values; getCount returns the stored count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CounterBinding2 extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView iconView;
    @Bindable
     public boolean mSelected;
    @Bindable
     public int mCount;

    public CounterBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.iconView = iconView;
    }
    public abstract void setCount(int count);

    public int getCount() {
        return mCount;
    }
}
