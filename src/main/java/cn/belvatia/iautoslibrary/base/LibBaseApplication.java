/*
 * Saves the application context in a static field during onCreate, so code that holds no Context,
 * such as CommonDatas, can reach it. getContext returns null until onCreate has run.
 */
package cn.belvatia.iautoslibrary.base;

import android.app.Application;
import android.content.Context;

/**
 * The library's Application, named in the manifest. It keeps the application context for
 * CommonDatas, which reads the configuration through it.
 */
public class LibBaseApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
