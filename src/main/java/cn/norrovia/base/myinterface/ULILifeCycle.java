/*
 * The game activity's callbacks that NorroViaManager forwards, in config order, to the modules
 * that implement this.
 */
package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Lifecycle callbacks of the game's main activity, handed to the modules by NorroViaManager.
 */
public interface ULILifeCycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    /**
     * NorroViaManager calls onDisposeModule on every module after this.
     */
    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onAttachedToWindow();
}
