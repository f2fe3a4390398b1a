package com.jaldanix.mylibrary;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the Activity that the app hands in once, before the helpers that need it are used.
 */
public class Util {
    private static final Util instance = new Util();

    private Activity activity;

    public static Util getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity.getApplicationContext();
    }
}
