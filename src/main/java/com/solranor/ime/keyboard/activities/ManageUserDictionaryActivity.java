/*
 * Shows ManageUserDictionaryFragment in the framework's content frame and keeps it in a public
 * field; a new fragment replaces the content on every onCreate, including after recreation.
 */
package com.solranor.ime.keyboard.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solranor.ime.keyboard.fragments.ManageUserDictionaryFragment;
import com.solranor.imgs.R;

public class ManageUserDictionaryActivity extends FragmentActivity {

    public ManageUserDictionaryFragment dictionaryFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dictionaryFragment = new ManageUserDictionaryFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(android.R.id.content, dictionaryFragment);
        ft.commit();
    }
}
