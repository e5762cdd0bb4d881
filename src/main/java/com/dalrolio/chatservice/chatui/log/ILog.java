/*
 * A pluggable log sink with a name and a settable level, offering the verbose-to-wtf calls of
 * android.util.Log, with and without a throwable.
 */
package com.dalrolio.chatservice.chatui.log;

/**
 * A log sink with a level (android.util.Log's priorities).
 */
public interface ILog {
    String getName();

    void setLevel(int logLevel);

    int getLevel();

    void v(String tag, String msg);

    void v(String tag, String msg, Throwable tr);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    /**
     * Logs only the throwable, with no message.
     */
    void w(String tag, Throwable tr);

    void wtf(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
