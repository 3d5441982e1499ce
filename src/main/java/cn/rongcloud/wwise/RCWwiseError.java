/*
 * Maps result codes to fixed messages and keeps a static table so that query can look up any code.
 * Codes the table lacks resolve to unknown, and the message always shows the actual code.
 */
package cn.rongcloud.wwise;

import java.util.HashMap;

/**
 * 底层返回的错误码
 * Android内部添加的错误码为负数；
 * 底层返回的错误码为正数
 */
enum RCWwiseError {
    /**
     * Zero is the only success code. checkResult in RCWwiseSdk throws for any other code.
     */
    success(0, "Success"),
    unInit(-1, "Don't init the sdk!"),
    unknown(Integer.MIN_VALUE, "Unknown error!");

    private int code;
    private String msg;
    private static final String ERROR_FORMAT = "error : %d, msg : %s";

    RCWwiseError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * 获取错误码信息
     */
    public String getMsg() {
        return getMsg(this.code);
    }

    /**
     * 获取错误码信息，显示实际的错误码
     */
    public String getMsg(int code) {
        // Formats the given code with this constant's message, e.g. unknown.getMsg(42) gives
        // "error : 42, msg : Unknown error!".
        return String.format(ERROR_FORMAT, code, this.msg);
    }

    private static final HashMap<Integer, RCWwiseError> sMap = new HashMap<>();

    static {
        // Runs after the constants exist, so the map holds all three codes. A repeated code would
        // overwrite the earlier entry.
        for (RCWwiseError error : RCWwiseError.values()) {
            sMap.put(error.getCode(), error);
        }
    }

    /**
     * Never returns null: any code not listed gives unknown.
     */
    public static RCWwiseError query(int code) {
        RCWwiseError result = sMap.get(code);
        if (result == null) {
            result = unknown;
        }
        return result;
    }
}
