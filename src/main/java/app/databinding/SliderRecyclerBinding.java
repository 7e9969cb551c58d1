/*
 * Abstract base for a layout with a RecyclerView and a Slider; SliderRecyclerBindingImpl maps
 * those views and passes them to this constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;

public abstract class SliderRecyclerBinding extends ViewDataBinding {

    public SliderRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, Slider slider) {
        super(_bindingComponent, _root, _localFieldCount);

    }




}
