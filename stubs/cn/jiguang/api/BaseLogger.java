// Stand-in for the outside SDK's cn.jiguang.api.BaseLogger, which this project does not ship:
// only the members that the project calls, each writing one entry to android.util.Log.
package cn.jiguang.api;

import android.util.Log;

public abstract class BaseLogger {

    public abstract String getCommonTag();

    private String message(String tag, String message) {
        return "[" + tag + "] " + message;
    }

    public void v(String tag, String message) {
        Log.v(getCommonTag(), message(tag, message));
    }

    public void d(String tag, String message) {
        Log.d(getCommonTag(), message(tag, message));
    }

    public void dd(String tag, String message) {
        Log.d(getCommonTag(), message(tag, message));
    }

    public void i(String tag, String message) {
        Log.i(getCommonTag(), message(tag, message));
    }

    public void w(String tag, String message) {
        Log.w(getCommonTag(), message(tag, message));
    }

    public void ww(String tag, String message) {
        Log.w(getCommonTag(), message(tag, message));
    }

    public void e(String tag, String message) {
        Log.e(getCommonTag(), message(tag, message));
    }

    public void ee(String tag, String message) {
        Log.e(getCommonTag(), message(tag, message));
    }

    public void e(String tag, String message, Throwable tr) {
        Log.e(getCommonTag(), message(tag, message), tr);
    }
}
