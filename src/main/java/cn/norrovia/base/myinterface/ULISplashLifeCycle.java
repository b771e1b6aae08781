/*
 * The splash activity's callbacks that ULSplashActivity forwards to the modules that implement
 * this.
 */
package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.view.MotionEvent;

/**
 * Lifecycle callbacks of ULSplashActivity, handed to the modules that implement this.
 */
public interface ULISplashLifeCycle {
    /**
     * Runs before the splash ad is requested.
     */
    void onSplashCreate();

    void onSplashStart();

    void onSplashResume();

    void onSplashPause();

    void onSplashStop();

    void onSplashRestart();

    void onSplashDestroy();

    void onSplashActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Runs before the activity dispatches the touch.
     */
    void onSplashDispatchTouchEvent(MotionEvent ev);
}
