/* Stand-in for the cocos2d-android engine: stands in for the audio device, keeping what would be playing. */
package org.cocos2d.sound;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.content.Context;

public class SoundEngine {
	private static final SoundEngine instance = new SoundEngine();
	private final Map<Integer, Integer> effects = new ConcurrentHashMap<Integer, Integer>();
	private volatile int soundId;
	private volatile boolean looping, paused;

	public static SoundEngine sharedEngine() {
		return instance;
	}

	private static void check(Context context, int resId) {
		try {
			context.getResources().openRawResource(resId).close();
		} catch (Exception e) {
			throw new RuntimeException("SoundEngine: no raw resource 0x" + Integer.toHexString(resId), e);
		}
	}

	public void preloadSound(Context context, int resId) {
		// Only checks that the resource opens and closes it again; nothing is loaded.
		check(context, resId);
	}

	public void preloadEffect(Context context, int resId) {
		check(context, resId);
	}

	public void playSound(Context context, int resId, boolean loop) {
		// Only records what would play; the cocos2d engine starts playback here.
		soundId = resId;
		looping = loop;
		paused = false;
	}

	public void pauseSound() {
		paused = true;
	}

	public void resumeSound() {
		paused = false;
	}

	public void playEffect(Context context, int resId) {
		// Counts the calls per id; nothing is played.
		effects.merge(resId, 1, Integer::sum);
	}

	public void realesAllSounds() {
		soundId = 0;
		looping = false;
		paused = false;
	}

	/** The background sound's resource id, 0 when none. */
	public int getSoundId() {
		return soundId;
	}

	public boolean isSoundLooping() {
		return looping;
	}

	public boolean isSoundPaused() {
		return paused;
	}

	public int getEffectCount(int resId) {
		Integer n = effects.get(resId);
		return n == null ? 0 : n;
	}
}
