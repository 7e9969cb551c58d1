/*
 * Abstract binding for the humuus_record_window layout with one view, a VoiceAmplitudeView, and
 * two bindable variables: a String label and a VoiceAmplitudeView.VoiceState amplitude. The
 * setters are abstract and left to a subclass. The getters return mLabel and mAmplitude as stored,
 * null by default.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class VoiceAmplitudeBinding extends ViewDataBinding  {

    public static final int DEFAULT_VALUE = 0;

    // views
    @NonNull
    public final com.solranor.humuus.componet.VoiceAmplitudeView amplitudeView;
    // variables
    @Bindable public String mLabel;
    @Bindable public com.solranor.humuus.componet.VoiceAmplitudeView.VoiceState mAmplitude;

    public VoiceAmplitudeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.solranor.humuus.componet.VoiceAmplitudeView amplitudeView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amplitudeView = amplitudeView;
    }

    public abstract void setLabel(@Nullable String Label);

    public abstract void setAmplitude(@Nullable com.solranor.humuus.componet.VoiceAmplitudeView.VoiceState Amplitude);

    @NonNull
    public static VoiceAmplitudeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so no parent layout parameters are
        // applied and the caller must attach getRoot() itself.
        return ViewDataBinding.<VoiceAmplitudeBinding>inflateInternal(inflater, R.layout.humuus_record_window, null, false, DataBindingUtil.getDefaultComponent());
    }

    public String getLabel() {
        return mLabel;
    }

    public com.solranor.humuus.componet.VoiceAmplitudeView.VoiceState getAmplitude() {
        return mAmplitude;
    }
}
