/*
 * Lets an action through at most once every ten seconds, process-wide: the first call passes, and
 * later calls pass only after more than 10000 ms since the last pass.
 */
package com.app.music.player.tool.throttle;

public class RateLimiter {
    private static long lastTime;

    public static boolean allow() {
        if (lastTime == 0) {
            lastTime = System.currentTimeMillis();
            return true;
        } else {
            if (System.currentTimeMillis() - lastTime > 10000) {
                lastTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }
    }
}
