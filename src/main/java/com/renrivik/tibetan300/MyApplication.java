/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context, such
 * as Utils, can reach it. getInstance returns null until onCreate has run.
 */
package com.renrivik.tibetan300;

import android.app.Application;

public class MyApplication extends Application {
    public static MyApplication CONTEXT;

    public static MyApplication getInstance() {
        return CONTEXT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CONTEXT = this;
    }
}
