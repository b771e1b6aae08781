/*
 * Writes statistics records to the log; NorroViaManager routes the "eventULAccountTask" event data
 * here.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULLog;

import java.util.Arrays;

/**
 * The modules' statistics records (pay and ad steps). The statistics service they would go to is
 * not part of this project: each record is written to the log as one line, tag ULAccountTask.
 */
public class ULAccountTask {
    private static final String TAG = "ULAccountTask";

    public static void postData(String[] data) {
        // Each record is logged as "[a, b, c]".
        ULLog.i(TAG, Arrays.toString(data));
    }
}
