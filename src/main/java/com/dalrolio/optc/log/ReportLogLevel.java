/*
 * Maps report severities to spaced integer codes, 0 for INFO up to 300 for FATAL, and back again
 * through get.
 */
package com.dalrolio.optc.log;

/**
 * 收集日志的级别
 */
public enum  ReportLogLevel {
    INFO (0),
    WARN (100),
    ERROR (200),
    FATAL (300);

    private int value;
    private ReportLogLevel(int value){
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any value other than the four exact codes, such as 150, falls back to INFO rather than
     * failing.
     */
    public static ReportLogLevel get( int value) {
        ReportLogLevel level = INFO;
        switch ( value){
            case 0:
                level = INFO;
                break;
            case 100:
                level = WARN;
                break;
            case 200:
                level = ERROR;
                break;
            case 300:
                level = FATAL;
                break;
        }
        return level;
    }
}
