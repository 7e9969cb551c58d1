/*
 * Opens KeyboardStyleSelectFragment as the whole screen, with no layout or state of its own.
 */
package com.solranor.ime.keyboard.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solranor.ime.keyboard.fragments.KeyboardStyleSelectFragment;
import com.solranor.imgs.R;

public class KeyboardStyleSelectActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KeyboardStyleSelectFragment selectFragment = new KeyboardStyleSelectFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // android.R.id.content is the framework's content frame, so no setContentView call is
        // needed; a new fragment replaces it on each onCreate.
        ft.replace(android.R.id.content, selectFragment);
        ft.commit();
    }
}
