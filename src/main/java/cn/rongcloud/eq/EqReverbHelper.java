package cn.rongcloud.eq;

import cn.rongcloud.rtc.plugin.eq.EqReverbOperation;

import java.nio.ByteBuffer;

/**
 * Wraps one SimpleAudioEffect. The two flags let process skip the native call until at least one
 * EQ or reverb parameter has been set.
 */
public class EqReverbHelper extends EqReverbOperation {
	private SimpleAudioEffect mAudioEffect;
	private volatile boolean isSetEq = false;
	private volatile boolean isSetReverb = false;

	@Override
	public void create() {
		mAudioEffect = new SimpleAudioEffect();
		mAudioEffect.create();
	}

	@Override
	public int destroy() {
		// Returns -1 when create was never called.
		int ret = -1;
		if (mAudioEffect != null) {
			ret = mAudioEffect.destroy();
		}
		// Both flags are cleared so that after a later create, process stays idle until a
		// parameter is set again.
		isSetReverb = false;
		isSetEq = false;
		return ret;
	}

	@Override
	public int startProcess(int mSampleRate, int mChannel, int mSamplesPerChannel) {
		int ret = -1;
		if (mAudioEffect != null) {
			ret = mAudioEffect.startProcess(mSampleRate, mChannel, mSamplesPerChannel);
		}
		return ret;
	}

	@Override
	public int process(ByteBuffer stream, int size, int mReadSize) {
		int ret = -1;
		// 只有设置过均衡或混响时才处理音频数据
		if(mAudioEffect!=null && (isSetReverb || isSetEq)){
			ret = mAudioEffect.process(stream,size,mReadSize);
		}
		return ret;
	}

	@Override
	public int stopProcess() {
		int ret = -1;
		if (mAudioEffect != null) {
			ret = mAudioEffect.stopProcess();
		}
		return ret;
	}

	/**
	 * 设置音频均衡效果
	 *
	 * @param band 带宽索引，范围[0,9]之间，0表音调最低一档，9表最高一档
	 * @param gain 均衡增益，范围[-15,15]之间，0表默认原音
	 */
	@Override
	public void setLocalVoiceEqualization(int band, float gain) {
		// The flag is set even without an instance. Processing is then enabled after create, but
		// this particular value is not forwarded.
		isSetEq = true;
		if (mAudioEffect != null) {
			mAudioEffect.setLocalVoiceEqualization(band, gain);
		}
	}

	/**
	 * 设置音频混响效果
	 *
	 * @param type  Gain(-96, 0) 	干信号（直达声）的音量dB。默认值 0。
	 * 				ModeLf (0, 1)	滤波器选择（Low frequency）。值 0.0，滤波器 ON。其它值，OFF。默认值 0
	 * 				RefLpfL(0, 1)	参考低通滤波（L = Left）默认值 0.5625
	 * 				ReverbLpfL(0, 1)混响低通滤波（L = Left）默认值 0.2760
	 * 				ReverbGain(-96, 0)混响器的增益dB 默认值 6
	 * 				SpreadSize(0, 50)立体声伸展距离。单位 ms。默认值 40
	 * 				EchoTime(0, 40) 	回声叠加时间。值越大，混响越浑浊。单位 ms。默认值 10
	 * 				EchoDepth(0, 1) 	混响wet mix 默认值 0.7105
	 * 				DelayTimeL(0, 200) 左声道延迟 单位 ms 默认值 13
	 * 				SystemCutoff(0, 24000) 参考系统的截止频率。单位 Hz。默认值 22016
	 * 				GainL(-96, 0) 	提前反射声的增益(左)dB。默认值 -7.5
	 * 				SizeL(1, 400) 	提前反射声的强度（左）。单位 %。默认值 100
	 * 				SizeR(1, 400) 	提前反射声的强度（右）。单位 %。默认值 100
	 * 				DelayFeedbackL(0, 100) 延迟反馈增益（左）。单位 %。默认值 -45
	 * 				DiffuseMix(0, 1) wet mix。默认值 0.5020
	 * @param value 值
	 */
	@Override
	public void setLocalVoiceReverb(int type, float value) {
		// Same rule as the equalizer flag: setting any reverb parameter turns processing on.
		isSetReverb = true;
		if (mAudioEffect != null) {
			mAudioEffect.setLocalVoiceReverb(type, value);
		}
	}
}
