package com.mob4399.adunion;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Part of the AdUnion ad SDK stand-in: the plain view that stands for an ad (a solid colour and a
 * word), and the main looper its callbacks are posted to.
 */
class AdPlaceholder {
    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    static TextView create(Context context, String word, int backgroundColor, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(backgroundColor);
        view.setOnClickListener(onClick);
        return view;
    }
}
