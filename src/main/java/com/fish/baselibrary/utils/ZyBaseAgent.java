/*
 * Shares one main-thread Handler for timers and posting results back.
 */
package com.fish.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;

public class ZyBaseAgent {

    // 主线程 Handler
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
}
