/*
 * Converts between integer codes, the voice-beautifier presets and the EffectType values of the
 * effect library. valueOf(int) turns a stored or transmitted code into a preset.
 * getBeautifierPreset and getOriginType translate between presets and EffectType in both
 * directions. The two directions are inverses of each other for every preset. Any code or
 * EffectType that has no preset resolves to PRESET_OFF, and PRESET_OFF maps to
 * EffectType.original.
 */
package cn.rongcloud.voicebeautifier;

import cn.rongcloud.wwise.EffectType;

/**
 * 音频音效处理（美声）预设类型
 */
public enum RCRTCVoiceBeautifierPresetType {
    /**
     * 关闭所有效果
     */
    PRESET_OFF(0),
    /**
     * 混响：低音
     */
    PRESET_DEEP(1),
    /**
     * 混响：丰满
     */
    PRESET_FULL(2),
    /**
     * 混响：混响
     */
    PRESET_RESOUNDING(3),
    /**
     * 混响：浑厚
     */
    PRESET_MELLOW(4),
    /**
     * 假声
     */
    PRESET_FALSETTO(5),
    /**
     * 混响：清澈
     */
    PRESET_CLEAR(6),
    /**
     * 混响：悠长
     */
    PRESET_RINGING(7),
    /**
     * 男声：磁性
     */
    PRESET_MAGNETIC(8),
    /**
     * 女声：清新
     */
    PRESET_FRESH(9),
    /**
     * 女声：活力
     */
    PRESET_VITALITY(10);

    /**
     * 美声预设类型枚举值
     */
    int value;

    /**
     * Codes run from 0 to 10 in declaration order. valueOf(int) and getOriginType compare against
     * this field rather than ordinal(), so a code could diverge from the declaration order without
     * breaking either method.
     */
    RCRTCVoiceBeautifierPresetType(int value) {
        this.value = value;
    }

    /**
     * 获取数字对应的美声预设类型
     *
     * @param value 美声预设类型值
     * @return {@link RCRTCVoiceBeautifierPresetType}
     */
    public static RCRTCVoiceBeautifierPresetType valueOf(int value) {
        // Overloads the generated valueOf(String). A code that has no preset, e.g. 11 or -1, falls
        // through to PRESET_OFF instead of throwing, so a bad code silently turns the effect off.
        if (value == PRESET_OFF.value) {
            return PRESET_OFF;
        } else if (value == PRESET_DEEP.value) {
            return PRESET_DEEP;
        } else if (value == PRESET_FULL.value) {
            return PRESET_FULL;
        } else if (value == PRESET_RESOUNDING.value) {
            return PRESET_RESOUNDING;
        } else if (value == PRESET_MELLOW.value) {
            return PRESET_MELLOW;
        } else if (value == PRESET_FALSETTO.value) {
            return PRESET_FALSETTO;
        } else if (value == PRESET_CLEAR.value) {
            return PRESET_CLEAR;
        } else if (value == PRESET_RINGING.value) {
            return PRESET_RINGING;
        } else if (value == PRESET_MAGNETIC.value) {
            return PRESET_MAGNETIC;
        } else if (value == PRESET_FRESH.value) {
            return PRESET_FRESH;
        } else if (value == PRESET_VITALITY.value) {
            return PRESET_VITALITY;
        } else return PRESET_OFF;
    }

    /**
     * 混音类型转成美声类型
     *
     * @param type 混音类型
     * @return {@link RCRTCVoiceBeautifierPresetType}
     */
    static RCRTCVoiceBeautifierPresetType getBeautifierPreset(EffectType type) {
        // Switching on a null type throws NullPointerException. Each case here is the EffectType
        // that getOriginType returns for that preset, so a preset survives a round trip through
        // EffectType unchanged. Every other EffectType, original included, gives PRESET_OFF.
        switch (type) {
            case MIC_misson_low:
                return PRESET_DEEP;
            case MIC_misson_full:
                return PRESET_FULL;
            case MIC_misson_high:
                return PRESET_RESOUNDING;
            case MIC_2_BelCanto_YR:
                return PRESET_MELLOW;
            case falsetto:
                return PRESET_FALSETTO;
            case MIC_2_BelCanto_QC:
                return PRESET_CLEAR;
            case MIC_2_BelCanto_LL:
                return PRESET_RINGING;
            case MIC_2_BelCanto_Male_CX:
                return PRESET_MAGNETIC;
            case MIC_2_BelCanto_female_QX:
                return PRESET_FRESH;
            case MIC_2_BelCanto_female_HL:
                return PRESET_VITALITY;
            default:
                return PRESET_OFF;
        }
    }

    /**
     * 美声类型转混音类型
     *
     * @return {@link EffectType}
     */
    public EffectType getOriginType() {
        // Resolves the preset by its numeric code rather than by the constant. PRESET_OFF and any
        // unmatched code give EffectType.original, which getBeautifierPreset turns back into
        // PRESET_OFF.
        if (value == PRESET_OFF.value) {
            return EffectType.original;
        } else if (value == PRESET_DEEP.value) {
            return EffectType.MIC_misson_low;
        } else if (value == PRESET_FULL.value) {
            return EffectType.MIC_misson_full;
        } else if (value == PRESET_RESOUNDING.value) {
            return EffectType.MIC_misson_high;
        } else if (value == PRESET_MELLOW.value) {
            return EffectType.MIC_2_BelCanto_YR;
        } else if (value == PRESET_FALSETTO.value) {
            return EffectType.falsetto;
        } else if (value == PRESET_CLEAR.value) {
            return EffectType.MIC_2_BelCanto_QC;
        } else if (value == PRESET_RINGING.value) {
            return EffectType.MIC_2_BelCanto_LL;
        } else if (value == PRESET_MAGNETIC.value) {
            return EffectType.MIC_2_BelCanto_Male_CX;
        } else if (value == PRESET_FRESH.value) {
            return EffectType.MIC_2_BelCanto_female_QX;
        } else if (value == PRESET_VITALITY.value) {
            return EffectType.MIC_2_BelCanto_female_HL;
        } else return EffectType.original;
    }
}
