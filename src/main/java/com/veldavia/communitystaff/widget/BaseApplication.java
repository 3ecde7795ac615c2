/*
 * Sets up process-wide state when the application starts: a static Context, Hawk storage, and one
 * cookie jar that keeps cookies in memory through SetCookieCache and saves them in shared
 * preferences through the persistor. Both static getters return null until onCreate has run, and
 * Hawk must be initialised here before any other code reads or writes through it.
 */
package com.veldavia.communitystaff.widget;

import android.app.Application;
import android.content.Context;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.orhanobut.hawk.Hawk;

/**
 * 应用入口：初始化Hawk，并创建全局共用的Cookie存储
 */
public class BaseApplication extends Application {

    public static Context context;
    private static SharedPrefsCookiePersistor sharedPrefsCookiePersistor;
    private static ClearableCookieJar clearableCookieJar;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Hawk.init(this).build();
        sharedPrefsCookiePersistor = new SharedPrefsCookiePersistor(this);
        // The jar and the getter's persistor are the same instance, so clearing cookies through
        // either affects what the other holds.
        clearableCookieJar = new PersistentCookieJar(new SetCookieCache(), sharedPrefsCookiePersistor);
    }

    public static SharedPrefsCookiePersistor getSharedPrefsCookiePersistor() {
        return sharedPrefsCookiePersistor;
    }

    public static ClearableCookieJar getClearableCookieJar() {
        return clearableCookieJar;
    }
}
