/*
 * On start, initializes MobSDK with this application after the multidex application setup.
 */
package com.fenriza.commoncore.base;

import androidx.multidex.MultiDexApplication;

import com.mob.MobSDK;

public class BaseApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this);
    }
}
