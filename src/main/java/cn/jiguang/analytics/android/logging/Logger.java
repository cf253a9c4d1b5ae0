/*
 * Routes static logging calls to one shared CommonLogger that is created when the class loads.
 * Each method passes its tag and text unchanged to the matching level method on that delegate, so
 * callers never create or hold a logger instance.
 */
package cn.jiguang.analytics.android.logging;

import cn.jiguang.api.BaseLogger;

/**
 * Static facade that forwards log calls to a {@link CommonLogger}.
 */
public final class Logger {

    /**
     * Assigned once in the static block, and read by every facade method below.
     */
    private static BaseLogger delegate;

    static {
        delegate = new CommonLogger();
    }

    public static void verbose(String userTag, String message) {
        delegate.v(userTag, message);
    }

    public static void debug(String userTag, String message) {
        delegate.d(userTag, message);
    }

    public static void devDebug(String userTag, String message) {
        delegate.dd(userTag, message);
    }

    public static void info(String userTag, String message) {
        delegate.i(userTag, message);
    }

    public static void warn(String userTag, String message) {
        delegate.w(userTag, message);
    }

    public static void warnDetail(String userTag, String detailMessage) {
        delegate.ww(userTag, detailMessage);
    }

    public static void error(String userTag, String message) {
        delegate.e(userTag, message);
    }

    public static void errorDetail(String userTag, String detailMessage) {
        delegate.ee(userTag, detailMessage);
    }

    /**
     * Unlike error, this also forwards the throwable by using the three-argument e overload.
     */
    public static void errorWithThrowable(String userTag, String detailMessage, Throwable tr) {
        delegate.e(userTag, detailMessage, tr);
    }
}
