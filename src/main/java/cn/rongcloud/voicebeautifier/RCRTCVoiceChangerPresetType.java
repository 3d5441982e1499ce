/*
 * Converts between integer codes, the voice-changer presets and EffectType values. valueOf(int)
 * reads a code, getChangerPresetType maps an EffectType to a preset, and getOriginType maps a
 * preset back to an EffectType. The last two are inverses of each other for all seven non-off
 * presets. Anything unmatched falls back to PRESET_OFF or EffectType.original.
 */
package cn.rongcloud.voicebeautifier;

import cn.rongcloud.wwise.EffectType;

public enum RCRTCVoiceChangerPresetType {
    /**
     * 关闭所有效果
     */
    PRESET_OFF(0),
    /**
     * 大叔
     */
    PRESET_UNCLE(1),
    /**
     * 老人
     */
    PRESET_OLDMAN(2),
    /**
     * 小男孩
     */
    PRESET_BOY(3),
    /**
     * 小女孩
     */
    PRESET_GIRL(4),
    /**
     * 御姐
     */
    PRESET_SISTER(5),
    /**
     * 绿巨人
     */
    PRESET_HULK(6),
    /**
     * 猪猪侠
     */
    PRESET_PIGKING(7);

    /**
     * Codes run from 0 to 7 in declaration order. The field is private and has no getter, so a
     * code can't be read back from outside the enum.
     */
    RCRTCVoiceChangerPresetType(int value) {
        this.value = value;
    }

    private int value;

    /**
     * Overloads the generated valueOf(String). Any code outside 0 to 7, e.g. valueOf(8), returns
     * PRESET_OFF instead of throwing.
     */
    public static RCRTCVoiceChangerPresetType valueOf(int value) {
        if (value == PRESET_OFF.value) {
            return PRESET_OFF;
        } else if (value == PRESET_UNCLE.value) {
            return PRESET_UNCLE;
        } else if (value == PRESET_OLDMAN.value) {
            return PRESET_OLDMAN;
        } else if (value == PRESET_BOY.value) {
            return PRESET_BOY;
        } else if (value == PRESET_GIRL.value) {
            return PRESET_GIRL;
        } else if (value == PRESET_SISTER.value) {
            return PRESET_SISTER;
        } else if (value == PRESET_HULK.value) {
            return PRESET_HULK;
        } else if (value == PRESET_PIGKING.value) {
            return PRESET_PIGKING;
        } else return PRESET_OFF;
    }

    /**
     * 混音类型转成变声类型
     *
     * @param type 混音类型
     * @return {@link RCRTCVoiceChangerPresetType}
     */
    static RCRTCVoiceChangerPresetType getChangerPresetType(EffectType type) {
        // Inverse of getOriginType for each non-off preset. Unlisted types, including original,
        // give PRESET_OFF, and a null type throws NullPointerException.
        switch (type) {
            case MIC_change_BoyToMan:
                return PRESET_UNCLE;
            case MIC_change_boy:
                return PRESET_BOY;
            case MIC_change_OldMan:
                return PRESET_OLDMAN;
            case young_girl:
                return PRESET_GIRL;
            case MIC_change_girl:
                return PRESET_SISTER;
            case MIC_change_Hulk:
                return PRESET_HULK;
            case MIC_2_change_ZBJ:
                return PRESET_PIGKING;
            default:
                return PRESET_OFF;
        }
    }

    /**
     * Package-private. Off and unmatched codes give EffectType.original, which
     * getChangerPresetType maps back to PRESET_OFF.
     */
    EffectType getOriginType() {
        if (value == PRESET_OFF.value) {
            return EffectType.original;
        } else if (value == PRESET_UNCLE.value) {
            return EffectType.MIC_change_BoyToMan;
        } else if (value == PRESET_OLDMAN.value) {
            return EffectType.MIC_change_OldMan;
        } else if (value == PRESET_BOY.value) {
            return EffectType.MIC_change_boy;
        } else if (value == PRESET_GIRL.value) {
            return EffectType.young_girl;
        } else if (value == PRESET_SISTER.value) {
            return EffectType.MIC_change_girl;
        } else if (value == PRESET_HULK.value) {
            return EffectType.MIC_change_Hulk;
        } else if (value == PRESET_PIGKING.value) {
            return EffectType.MIC_2_change_ZBJ;
        } else return EffectType.original;
    }
}
