/*
 * Immutable pair of a code and a message, fixed by the constructor and read through its two
 * getters.
 */
package cn.mibetia.supersdk.open;

/**
 * Error of the old SDK: a code and a message.
 */
public class ExError {
    private final int code;
    private final String msg;

    public ExError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
