/*
 * Hosts KeyboardSettingFragment in the R.id.container slot of its own layout and sends both the
 * left title-bar button and the back key to the fragment's goBack, so back navigation is left to
 * the fragment; the menu key is swallowed.
 */
package com.solranor.ime.keyboard.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solranor.ime.keyboard.fragments.KeyboardSettingFragment;
import com.solranor.imgs.R;

public class KeyboardSettingActivity extends FragmentActivity {

    public KeyboardSettingFragment settingsFragment;

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, and a hidden button keeps
     * no listener.
     */
    public void setRightButton(boolean show, View.OnClickListener callback) {
        ImageButton rightButton = (ImageButton) findViewById(R.id.btn_right);
        rightButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            rightButton.setOnClickListener(callback);
        } else {
            rightButton.setOnClickListener(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_setting_layout);

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsFragment.goBack();
            }
        });

        // A new fragment is made on every onCreate and replaces whatever the container holds,
        // including one restored after recreation.
        settingsFragment = new KeyboardSettingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.container, settingsFragment);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_MENU) { //disable the menu key
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_BACK) {
            settingsFragment.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
