/*
 * Binds a voice state and a label string onto a frame that holds an amplitude view, a title text
 * and an icon. Each setter stores its value, sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and updates only the views whose
 * inputs changed. Bit 0x1 marks the state, 0x2 the label and 0x4 a full refresh, so masks 0x5 and
 * 0x6 each cover one input plus the refresh. The state also picks visibility: the title shows only
 * for the idle instance and the icon only for the error instance.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.VoiceAmplitudeView;

public class AmplitudeBindingImpl extends VoiceAmplitudeBinding  {

    @NonNull
    public final MaterialTextView titleView;
    @NonNull
    public final ImageView iconView;

    public AmplitudeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 views by index: 0 is the root frame, 1 the title, 2 the icon and
        // 3 the amplitude view handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private AmplitudeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (VoiceAmplitudeView) bindings[3]
            );
        // Clears the tag mapBindings used to find each view.
        this.amplitudeView.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.titleView = (MaterialTextView) bindings[1];
        this.titleView.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies both inputs even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the full-refresh bit 0x4 already covers the
                // per-variable bits 0x1 and 0x2.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the setters use, so a bit set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 38 is the amplitude variable id and 43 the label id; any other id stores nothing and
        // returns false.
        if (38 == variableId) {
            setAmplitude((VoiceAmplitudeView.VoiceState) variable);
        }
        else if (43 == variableId) {
            setLabel((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAmplitude(@Nullable VoiceAmplitudeView.VoiceState Amplitude) {
        this.mAmplitude = Amplitude;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change now; the views themselves update on the
        // rebind that follows.
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setLabel(@Nullable String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setter that runs during the
        // rest of this pass sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final VoiceAmplitudeView.VoiceState amplitude = mAmplitude;
        final String label = mLabel;
        boolean amplitudeIsIdleStateInstance = false;
        int amplitudeGoneIdleState = 0;
        boolean amplitudeIsErrorStateInstance = false;
        int amplitudeGoneErrorState = 0;

        if ((dirtyFlags & 0x5L) != 0) {
                // A null state leaves both checks false, so the title and the icon both end up
                // GONE.
                if (amplitude != null) {
                    // read amplitude == VoiceAmplitudeView.VoiceState.ErrorState.INSTANCE
                    amplitudeIsErrorStateInstance = (amplitude) == (VoiceAmplitudeView.VoiceState.ErrorState.INSTANCE);
                    // read amplitude == VoiceAmplitudeView.VoiceState.IdleState.INSTANCE
                    amplitudeIsIdleStateInstance = (amplitude) == (VoiceAmplitudeView.VoiceState.IdleState.INSTANCE);
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(amplitudeIsErrorStateInstance) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(amplitudeIsIdleStateInstance) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read amplitude == VoiceAmplitudeView.VoiceState.ErrorState.INSTANCE ? View.VISIBLE : View.GONE
                amplitudeGoneErrorState = ((amplitudeIsErrorStateInstance) ? (View.VISIBLE) : (View.GONE));
                // read amplitude == VoiceAmplitudeView.VoiceState.IdleState.INSTANCE ? View.VISIBLE : View.GONE
                amplitudeGoneIdleState = ((amplitudeIsIdleStateInstance) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: setAmplitude(IdleState.INSTANCE) sets 0x1; 0x1 & 0x5 is nonzero, so the
        // amplitude view gets the state, the title becomes VISIBLE and the icon GONE.
        if ((dirtyFlags & 0x5L) != 0) {
            this.amplitudeView.setState(amplitude);
            this.titleView.setVisibility(amplitudeGoneIdleState);
            this.iconView.setVisibility(amplitudeGoneErrorState);
        }
        // The label is reapplied when it was set (0x2) or on a full refresh (0x4), but not when
        // only the state changed.
        if ((dirtyFlags & 0x6L) != 0) {
            com.solranor.humuus.componet.BindingAdapters.setLabel(this.titleView, 0, label);
        }
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 0x4.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
