/*
 * Tests the three voice preset enums: the beautifier, changer and effect types. valueOf must find
 * each number and fall back to PRESET_OFF for any other; getOriginType must give distinct
 * EffectTypes that the reverse lookups turn back into the same preset; and a beautifier preset's
 * origin type must be usable as the effect for RCWwiseSdk.startProcessSync.
 */
package cn.rongcloud.voicebeautifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.rongcloud.wwise.EffectType;
import cn.rongcloud.wwise.RCWwiseException;
import cn.rongcloud.wwise.RCWwiseSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PresetTypeTest {

    @Test
    public void aBeautifierPresetRunsOnTheSdkAsItsEffectType() throws RCWwiseException {
        RCWwiseSdk sdk = new RCWwiseSdk();
        sdk.init(RuntimeEnvironment.getApplication());
        sdk.startProcessSync(RCRTCVoiceBeautifierPresetType.valueOf(1).getOriginType(), 48000, 16, 1);
        byte[] frame = {1, 2, 3, 4};
        // With preset 1's effect, the four bytes come back unchanged from processSync.
        assertArrayEquals(frame, sdk.processSync(frame, frame.length));
        sdk.deInit();
    }

    @Test
    public void valueOfFindsEachNumberAndTurnsOthersOff() {
        RCRTCVoiceBeautifierPresetType[] beautifiers = RCRTCVoiceBeautifierPresetType.values();
        for (int v = 0; v < beautifiers.length; v++) {
            // For beautifiers and changers, the number passed to valueOf is the ordinal. Effects
            // are checked through getValue, because their numbers are not tested against ordinals.
            assertEquals(beautifiers[v], RCRTCVoiceBeautifierPresetType.valueOf(v));
        }
        RCRTCVoiceChangerPresetType[] changers = RCRTCVoiceChangerPresetType.values();
        for (int v = 0; v < changers.length; v++) {
            assertEquals(changers[v], RCRTCVoiceChangerPresetType.valueOf(v));
        }
        for (RCRTCVoiceEffectPresetType effect : RCRTCVoiceEffectPresetType.values()) {
            assertEquals(effect, RCRTCVoiceEffectPresetType.valueOf(effect.getValue()));
        }
        // Both ends are checked, −1 and one past the last number, and each returns PRESET_OFF
        // instead of throwing.
        for (int v : new int[]{-1, 11}) {
            assertEquals(RCRTCVoiceBeautifierPresetType.PRESET_OFF, RCRTCVoiceBeautifierPresetType.valueOf(v));
        }
        for (int v : new int[]{-1, 8}) {
            assertEquals(RCRTCVoiceChangerPresetType.PRESET_OFF, RCRTCVoiceChangerPresetType.valueOf(v));
        }
        for (int v : new int[]{-1, 9}) {
            assertEquals(RCRTCVoiceEffectPresetType.PRESET_OFF, RCRTCVoiceEffectPresetType.valueOf(v));
        }
    }

    @Test
    public void originTypeAndReverseLookupAreEachOthersInverse() {
        Set<EffectType> used = EnumSet.noneOf(EffectType.class);
        for (RCRTCVoiceBeautifierPresetType preset : RCRTCVoiceBeautifierPresetType.values()) {
            assertEquals(preset, RCRTCVoiceBeautifierPresetType.getBeautifierPreset(preset.getOriginType()));
            used.add(preset.getOriginType());
        }
        // The set has as many entries as there are presets only if no two presets share an origin
        // type, which is what makes the reverse lookup one-to-one.
        assertEquals(RCRTCVoiceBeautifierPresetType.values().length, used.size());
        used.clear();
        for (RCRTCVoiceChangerPresetType preset : RCRTCVoiceChangerPresetType.values()) {
            assertEquals(preset, RCRTCVoiceChangerPresetType.getChangerPresetType(preset.getOriginType()));
            used.add(preset.getOriginType());
        }
        assertEquals(RCRTCVoiceChangerPresetType.values().length, used.size());
        used.clear();
        for (RCRTCVoiceEffectPresetType preset : RCRTCVoiceEffectPresetType.values()) {
            assertEquals(preset, RCRTCVoiceEffectPresetType.getEffectPreset(preset.getOriginType()));
            used.add(preset.getOriginType());
        }
        assertEquals(RCRTCVoiceEffectPresetType.values().length, used.size());
        assertEquals(EffectType.original, RCRTCVoiceEffectPresetType.PRESET_OFF.getOriginType());
        // PRESET_OFF maps to original, and origin types are distinct, so this shows that no effect
        // preset maps to robot and that the lookup falls back to PRESET_OFF.
        assertEquals(RCRTCVoiceEffectPresetType.PRESET_OFF, RCRTCVoiceEffectPresetType.getEffectPreset(EffectType.robot));
    }
}
