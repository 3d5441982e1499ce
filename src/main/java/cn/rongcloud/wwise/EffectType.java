package cn.rongcloud.wwise;

/**
 * RCWwiseSdk passes ordinal() of these constants to the native library, so declaration order fixes
 * the number each effect is sent as: original is 0, falsetto is 3. Add new constants only at the
 * end, and never reorder or remove one, or every later number shifts. Constants that share a
 * description are still distinct numbers.
 */
public enum EffectType {
    /**
     * 原音
     */
    original,
    /**
     * 活力女声
     */
    active_girl,
    /**
     * 丰满女声
     */
    clear,
    /**
     * 假声
     */
    falsetto,
    /**
     * 清新男生
     */
    fresh,
    /**
     * 绿巨人
     */
    green_giant,
    /**
     * 小男孩
     */
    little_boy,
    /**
     * 小女孩
     */
    little_girl,
    /**
     * ktv音效
     */
    loud_and_clear,
    /**
     * 低音炮
     */
    loud_and_sonorous,
    /**
     * 厚重低音
     */
    low_and_deep,
    /**
     * 磁性男声
     */
    magnetic_man,
    /**
     * 浑厚男声
     */
    mello_and_full,
    /**
     * 老人
     */
    old_man,
    /**
     * KTV1
     */
    ktv1,
    /**
     * KTV2
     */
    ktv2,
    /**
     * KTV3
     */
    ktv3,
    /**
     * 猪猪侠
     */
    pigsy,
    /**
     * 电台DJ
     */
    radio,
    /**
     * 机器人
     */
    robot,
    /**
     * 童声
     */
    young_girl,
    /**
     * 变声-小男孩
     */
    MIC_change_boy,
    /**
     * 变声-假声
     */
    MIC_change_falsetto,
    /**
     * 变声-温婉女声
     */
    MIC_change_girl,
    /**
     * 变声-绿巨人
     */
    MIC_change_Hulk,
    /**
     * 变声-老人
     */
    MIC_change_OldMan,
    /**
     * 混响-丰满
     */
    MIC_misson_full,
    /**
     * 混响-悠长
     */
    MIC_misson_high,
    /**
     * 混响-低音
     */
    MIC_misson_low,
    /**
     * 混响-演唱会
     */
    MIC_reverb_concert,
    /**
     * 混响-KTV
     */
    MIC_reverb_ktv,
    /**
     * 变声-大叔
     */
    MIC_change_BoyToMan,
    /**
     * 变声-小姐姐
     */
    MIC_change_GirlToWoman,
    /**
     * 音效-会议室
     */
    MIC_2_prefabEffect_Hall,
    /**
     * 音效-电梯
     */
    MIC_2_prefabEffect_Lobby,
    /**
     * 音效-留声机
     */
    MIC_2_prefabEffect_phonograph,
    /**
     * 音效-双声道
     */
    MIC_2_prefabEffect_stereo,
    /**
     * 音效-峡谷
     */
    MIC_2_prefabEffect_valley,
    /**
     * 音效-录音棚
     */
    MIC_2_prefabEffect_Video,
    /**
     * 男声-磁性
     */
    MIC_2_BelCanto_Male_CX,
    /**
     * 女声-活力
     */
    MIC_2_BelCanto_female_HL,
    /**
     * 女声-清新
     */
    MIC_2_BelCanto_female_QX,
    /**
     * 混响-浑厚
     */
    MIC_2_BelCanto_HH,
    /**
     * 混响-悠长
     */
    MIC_2_BelCanto_LL,
    /**
     * 混响-清澈
     */
    MIC_2_BelCanto_QC,
    /**
     * 混响-低音
     */
    MIC_2_BelCanto_YR,
    /**
     * 变声-猪猪侠
     */
    MIC_2_change_ZBJ,
}
