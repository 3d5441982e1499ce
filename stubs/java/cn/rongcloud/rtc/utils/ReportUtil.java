/*
 * Stand-in for the voice SDK's ReportUtil, which the SDK's maker ships and which can't be had
 * here: the tags that RTCMagicOperation reports, logged with android.util.Log.
 */
package cn.rongcloud.rtc.utils;

import android.util.Log;

import java.util.Arrays;

public class ReportUtil {
    private static final String LOG_TAG = "ReportUtil";

    public enum TAG {
        SOUND_EFFECT_INIT,
        SOUND_EFFECT_RELEASE,
        SOUND_EFFECT_PITCH,
        SOUND_EFFECT_TEMPO,
        SOUND_EFFECT_RATE
    }

    public static void libStatus(TAG tag, String keys, Object[] values) {
        Log.i(LOG_TAG, tag + " " + keys + " " + Arrays.toString(values));
    }
}
