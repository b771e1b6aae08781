/*
 * The hook NorroViaManager finds by reflection for each created module and runs during the
 * application's onCreate.
 */
package cn.norrovia.base.myinterface;

import android.app.Application;

/**
 * A module's application hook, cn.norrovia.module.application.Application + the module's class
 * name, run when the application starts.
 */
public interface ULIApplication {
    /**
     * Runs before any ad module's initModuleAdv and before any activity exists.
     */
    void onApplicationCreate(Application application);
}
