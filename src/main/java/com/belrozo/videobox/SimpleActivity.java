/*
 * Hosts one fragment over the whole content area. show() packs a fragment class name and its
 * arguments into an intent and starts this activity for a result. onCreate builds the fragment
 * from that name and adds it, tagged with the same name, so callers can look it up with
 * findFragmentByTag.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Shows one fragment inline, named by its class, tagged with that class name.
 */
public class SimpleActivity extends ZMActivity {
    private static final String EXTRA_FRAGMENT_CLASS = "fragmentClass";
    private static final String EXTRA_FRAGMENT_ARGS = "fragmentArgs";

    public static void show(ZMActivity activity, String fragmentClass, Bundle args, int requestCode) {
        Intent intent = new Intent(activity, SimpleActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created from saved state, the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
            FragmentManager fm = getSupportFragmentManager();
            // The fragment factory loads the class by name and calls its no-argument constructor,
            // so a name that is not a Fragment subclass fails here with an exception.
            Fragment fragment = fm.getFragmentFactory().instantiate(getClassLoader(), fragmentClass);
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
            fm.beginTransaction().add(android.R.id.content, fragment, fragmentClass).commit();
        }
    }
}
