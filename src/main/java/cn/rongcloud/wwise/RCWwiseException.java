package cn.rongcloud.wwise;

public class RCWwiseException extends Exception {

    /**
     * The message comes from RCWwiseError.query, so every unlisted code reads as unknown, shown
     * with the code itself.
     */
    public RCWwiseException(int errorCode) {
        super(RCWwiseError.query(errorCode).getMsg(errorCode));
    }

    public RCWwiseException(RCWwiseError error) {
        super(error.getMsg());
    }
}
