package cn.rongcloud.eq;

import android.util.Log;

import cn.rongcloud.rtc.plugin.eq.EqReverbOperation;

import java.nio.ByteBuffer;

/**
 * 音频的native处理类
 */
public class SimpleAudioEffect extends EqReverbOperation {
	static {
		System.loadLibrary("simpleaudioeffect");
	}

	/**
	 * Every method holds lock so that no native call can run on a handle that destroy is freeing.
	 * nativeInstance 0 means no instance; calls then return -1 or do nothing.
	 */
	private final String TAG = SimpleAudioEffect.class.getSimpleName();
	private long nativeInstance = 0;
	private final Object lock = new Object();

	@Override
	public void create() {
		synchronized (lock){
			// A returned 0 leaves the object in the no-instance state, so all later calls become
			// no-ops.
			nativeInstance = native_eq_effect_create_instance();
		}
	}

	@Override
	public int destroy() {
		synchronized (lock){
			int ret = -1;
			if(nativeInstance != 0){
				ret = native_eq_effect_destroy_instance(nativeInstance);
				// Zeroing the handle makes a second destroy return -1 instead of destroying the
				// same native instance twice.
				nativeInstance = 0;
			}
			return ret;
		}
	}

	@Override
	public int startProcess(int mSampleRate, int mChannels, int mSamplesPerChannel) {
		synchronized (lock){
			int ret = -1;
			if(nativeInstance != 0){
				// Passes the audio layout to the native side before any process call; returns -1
				// without an instance.
				ret = native_eq_effect_start_process(nativeInstance, mSampleRate,mChannels,mSamplesPerChannel);
			}
			return ret;
		}
	}

	@Override
	public int process(ByteBuffer stream, int format, int channel) {
		synchronized (lock){
			// format and channel are not passed on. The native side receives offset 0 and the
			// buffer's full capacity, whatever the caller's size.
			int ret = -1;
			if(nativeInstance != 0){
				// 总是处理整个缓冲区
				ret = native_eq_effect_process(nativeInstance,stream, 0,stream.capacity());
			}
			return ret;
		}
	}

	@Override
	public int stopProcess() {
		synchronized (lock){
			int ret = -1;
			if(nativeInstance != 0){
				ret = native_eq_effect_stop_process(nativeInstance);
			}
			// ret is -1 here when there was no instance.
			Log.d(TAG,"- stopProcess() ret:"+ret);
			return ret;
		}
	}


	@Override
	public void setLocalVoiceEqualization(int band, float gain) {
		synchronized (lock){
			// Values set while there is no instance are dropped, not stored for later.
			if(nativeInstance != 0){
				native_set_local_equalization(nativeInstance,band, gain);
			}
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
		synchronized (lock){
			if (nativeInstance != 0) {
				native_set_local_voice_reverb(nativeInstance,type, value);
			}
		}
	}

	/**
	 * native函数，用来创建一个音效处理实例，供后面操作使用
	 */
	private static native long native_eq_effect_create_instance();

	/**
	 * native函数，用来销毁一个音效处理实例
	 * @param instance 操作的实例
	 */
	private static native int native_eq_effect_destroy_instance(long instance);

	/**
	 * native函数，设置用户传入的音频数据的采样率，音频声道数，每个声道的采样数
	 * @param instance 操作的实例
	 * @param mSampleRate 采样率
	 * @param mChannels 声道数
	 * @param mSamplesPerChannel 每个声道的采样数
	 */
	public static native int native_eq_effect_start_process(long instance, int mSampleRate, int mChannels, int mSamplesPerChannel);

	/**
	 * native函数，将音频数据发送到native层进行处理
	 * @param instance 操作的实例
	 * @param buffer 需要处理的音频数据
	 * @param offsetInBytes 偏移量
	 * @param readSize 处理的字节数量
	 */
	public static native int native_eq_effect_process(long instance, ByteBuffer buffer, int offsetInBytes, int readSize);

	/**
	 * native方法，用来停止音频数据的处理
	 * @param instance 操作的实例
	 */
	public static native int native_eq_effect_stop_process(long instance);

	/**
	 * 设置音频均衡效果
	 * @param instance 操作的实例
	 * @param band 带宽索引，范围[0,9]之间，0表音调最低一档，9表最高一档
	 * @param gain 均衡增益，范围[-15,15]之间，0表默认原音
	 */
	public static native void native_set_local_equalization(long instance, int band, float gain);

	/**
	 * 设置音频混响效果
	 * @param instance 操作的实例
	 * @param type 混响参数类型
	 * @param value 值
	 */
	public static native void native_set_local_voice_reverb(long instance, int type, float value);
}
