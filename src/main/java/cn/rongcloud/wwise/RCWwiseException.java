package cn.rongcloud.wwise;

public class RCWwiseException extends Exception {

    /**
     * The message comes from RCWwiseError.query, so every unlisted code reads as unknown.
     */
    public RCWwiseException(int errorCode) {
        super(RCWwiseError.query(errorCode).getMsg());
    }

    public RCWwiseException(RCWwiseError error) {
        super(error.getMsg());
    }
}
