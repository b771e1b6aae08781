/*
 * The application class that starts the SDK: it runs NorroViaManager.initApplication right after
 * the platform's own onCreate.
 */
package cn.norrovia.base;

import android.app.Application;

public class ULApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        NorroViaManager.initApplication(this);
    }
}
