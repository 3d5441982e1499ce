/*
 * Names the three mix effects; each constant has a fixed number, which is what getValue returns to
 * the native layer.
 */
package cn.rongcloud.wwise;

/**
 * 混音音效类型，{@link RCWwiseSdk#playMixEffect(MixEffectType)}把getValue()的值传给底层
 */
public enum MixEffectType {
    /**
     * 掌声
     */
    APPLAUSE(0),
    /**
     * 欢呼
     */
    CHEER(1),
    /**
     * 笑声
     */
    LAUGH(2);

    /**
     * 混音音效枚举值
     */
    private int value;

    MixEffectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
