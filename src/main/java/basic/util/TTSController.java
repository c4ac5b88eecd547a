/*
 * Speaks navigation prompts through Android TextToSpeech. It is registered as an AMap navigation
 * listener, and only onGetNavigationText acts; the other callbacks do nothing. getInstance returns
 * one shared controller. init must run before any speech, and destroy shuts the engine down and
 * drops the controller.
 */
package basic.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;

/**
 * 导航语音播报
 */
public class TTSController implements AMapNaviListener {
	private static TTSController ttsManager;
	private Context ctx;
	private TextToSpeech tts;

	private TTSController(Context ctx) {
		// Keeps the application context, so the shared instance holds no activity.
		this.ctx = ctx.getApplicationContext();
	}

	public static synchronized TTSController getInstance(Context ctx) {
		if (ttsManager == null) {
			ttsManager = new TTSController(ctx);
		}
		return ttsManager;
	}

	public void init() {
		if (tts == null) {
			// Created only once; later init calls reuse the existing engine.
			tts = new TextToSpeech(ctx, null);
		}
	}

	private void playText(String text) {
		if (tts != null && text != null) {
			// QUEUE_ADD appends, so consecutive prompts play in order rather than cutting each
			// other off.
			tts.speak(text, TextToSpeech.QUEUE_ADD, null);
		}
	}

	public void stopSpeaking() {
		if (tts != null) {
			tts.stop();
		}
	}

	public void destroy() {
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
		// Clearing the static instance means the next getInstance builds a new controller that
		// needs init again.
		ttsManager = null;
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		playText(text);
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onArrivedWayPoint(int wayID) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}
}
