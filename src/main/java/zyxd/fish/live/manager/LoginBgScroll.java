/*
 * Moves a ScrollView one pixel every 30 ms on the main Handler; at the bottom
 * canScrollVertically(1) is false, so step flips to -1 until the top. start always calls stop
 * first, so one loop runs at a time, and stop ends it.
 */
package zyxd.fish.live.manager;

import android.widget.ScrollView;

import com.fish.baselibrary.utils.ZyBaseAgent;

// 登录背景慢慢上下滚动，到头后反向
public class LoginBgScroll {

    private static Runnable scrollTask;

    public static void start(ScrollView view) {
        stop();
        scrollTask = new Runnable() {
            private int step = 1;

            @Override
            public void run() {
                if (!view.canScrollVertically(step)) {
                    step = -step;
                }
                view.scrollBy(0, step);
                ZyBaseAgent.HANDLER.postDelayed(this, 30);
            }
        };
        ZyBaseAgent.HANDLER.post(scrollTask);
    }

    public static void stop() {
        ZyBaseAgent.HANDLER.removeCallbacks(scrollTask);
    }
}
