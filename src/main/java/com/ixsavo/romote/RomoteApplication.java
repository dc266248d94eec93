/*
 * Publishes the application object through two static fields, both set in onCreate, so code
 * without a Context can reach it; both stay null until onCreate runs.
 */
package com.ixsavo.romote;

import android.app.Application;
import android.content.Context;

public class RomoteApplication extends Application {


    public static Context NScreenApplication_context;

    private static RomoteApplication instance;


    public static RomoteApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NScreenApplication_context = this;
    }

}
