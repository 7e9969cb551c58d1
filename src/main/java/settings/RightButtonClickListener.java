package settings;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.solranor.ime.keyboard.fragments.KeyboardSettingFragment;

/**
 * The right-hand button of the keyboard settings while the user dictionary manager is open: it
 * closes the manager, as the back button does.
 */
public class RightButtonClickListener implements View.OnClickListener {
    public final KeyboardSettingFragment fragment;
    public final FragmentManager fragmentManager;

    public RightButtonClickListener(KeyboardSettingFragment fragment, FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
