/*
 * Converts between integer codes, the voice sound-effect presets and EffectType values. getValue
 * and valueOf(int) handle the numeric side. getEffectPreset and getOriginType translate in both
 * directions and are inverses of each other for every preset. An unknown code or EffectType
 * resolves to PRESET_OFF, and PRESET_OFF maps to EffectType.original.
 */
package cn.rongcloud.voicebeautifier;

import cn.rongcloud.wwise.EffectType;

/**
 * 音频音效处理（音效）预设类型
 */
public enum RCRTCVoiceEffectPresetType {
    /**
     * 关闭所有效果
     */
    PRESET_OFF(0),
    /**
     * KTV
     */
    EFFECT_KTV(1),
    /**
     * 演唱会
     */
    EFFECT_VOCAL_CONCERT(2),
    /**
     * 流行
     */
    EFFECT_POPULAR(3),
    /**
     * 录音棚
     */
    EFFECT_STUDIO(4),
    /**
     * 留声机
     */
    EFFECT_PHONOGRAPH(5),
    /**
     * 双声道
     */
    EFFECT_STEREO(6),
    /**
     * 空旷
     */
    EFFECT_SPACIAL(7),
    /**
     * 3D音
     */
    EFFECT_3D_VOICE(8);

    /**
     * 音效枚举值
     */
    private int value;

    /**
     * Codes run from 0 to 8. For each constant, valueOf(getValue()) returns that same constant.
     */
    RCRTCVoiceEffectPresetType(int value) {
        this.value = value;
    }

    /**
     * Exposes the numeric code, which is the value valueOf(int) accepts.
     */
    public int getValue() {
        return this.value;
    }

    /**
     * 获取数字对应的音效类型
     *
     * @param value 音效类型值
     * @return {@link RCRTCVoiceEffectPresetType}
     */
    public static RCRTCVoiceEffectPresetType valueOf(int value) {
        // Codes without a preset, e.g. 9, fall back to PRESET_OFF instead of throwing.
        if (value == PRESET_OFF.value) {
            return PRESET_OFF;
        } else if (value == EFFECT_KTV.value) {
            return EFFECT_KTV;
        } else if (value == EFFECT_VOCAL_CONCERT.value) {
            return EFFECT_VOCAL_CONCERT;
        } else if (value == EFFECT_POPULAR.value) {
            return EFFECT_POPULAR;
        } else if (value == EFFECT_STUDIO.value) {
            return EFFECT_STUDIO;
        } else if (value == EFFECT_PHONOGRAPH.value) {
            return EFFECT_PHONOGRAPH;
        } else if (value == EFFECT_STEREO.value) {
            return EFFECT_STEREO;
        } else if (value == EFFECT_SPACIAL.value) {
            return EFFECT_SPACIAL;
        } else if (value == EFFECT_3D_VOICE.value) {
            return EFFECT_3D_VOICE;
        } else return PRESET_OFF;
    }

    /**
     * 混音类型转成音效类型
     *
     * @param type 混音类型
     * @return {@link RCRTCVoiceEffectPresetType}
     */
    static RCRTCVoiceEffectPresetType getEffectPreset(EffectType type) {
        // Each case is the EffectType that getOriginType returns for that preset, so converting a
        // preset to EffectType and back gives the same preset. Anything else, original included,
        // maps to PRESET_OFF. A null type throws NullPointerException.
        switch (type) {
            case MIC_reverb_ktv:
                return EFFECT_KTV;
            case loud_and_clear:
                return EFFECT_VOCAL_CONCERT;
            case fresh:
                return EFFECT_POPULAR;
            case MIC_2_prefabEffect_Video:
                return EFFECT_STUDIO;
            case MIC_2_prefabEffect_phonograph:
                return EFFECT_PHONOGRAPH;
            case MIC_2_prefabEffect_stereo:
                return EFFECT_STEREO;
            case MIC_2_prefabEffect_valley:
                return EFFECT_SPACIAL;
            case MIC_2_prefabEffect_Lobby:
                return EFFECT_3D_VOICE;
            default:
                return PRESET_OFF;
        }
    }

    /**
     * 音效类型转成混音类型
     *
     * @return {@link EffectType}
     */
    EffectType getOriginType() {
        // PRESET_OFF and any unmatched code give EffectType.original, the type that
        // getEffectPreset turns back into PRESET_OFF.
        if (value == PRESET_OFF.value) {
            return EffectType.original;
        } else if (value == EFFECT_KTV.value) {
            return EffectType.MIC_reverb_ktv;
        } else if (value == EFFECT_VOCAL_CONCERT.value) {
            return EffectType.loud_and_clear;
        } else if (value == EFFECT_POPULAR.value) {
            return EffectType.fresh;
        } else if (value == EFFECT_STUDIO.value) {
            return EffectType.MIC_2_prefabEffect_Video;
        } else if (value == EFFECT_PHONOGRAPH.value) {
            return EffectType.MIC_2_prefabEffect_phonograph;
        } else if (value == EFFECT_STEREO.value) {
            return EffectType.MIC_2_prefabEffect_stereo;
        } else if (value == EFFECT_SPACIAL.value) {
            return EffectType.MIC_2_prefabEffect_valley;
        } else if (value == EFFECT_3D_VOICE.value) {
            return EffectType.MIC_2_prefabEffect_Lobby;
        } else return EffectType.original;
    }
}
