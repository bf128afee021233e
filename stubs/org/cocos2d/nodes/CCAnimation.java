/* Stand-in for the cocos2d-android engine: a named list of frames. */
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class CCAnimation {
	private final String name;
	private final ArrayList<CCTexture2D> frames = new ArrayList<CCTexture2D>();

	public static CCAnimation animation(String name) {
		return new CCAnimation(name);
	}

	protected CCAnimation(String n) {
		name = n;
	}

	public String name() {
		return name;
	}

	public void addFrame(String path) {
		frames.add(CCTextureCache.sharedTextureCache().addImage(path));
	}

	/**
	 * Bare textures, no delay, unlike the engine's sprite frames.
	 */
	public ArrayList<CCTexture2D> frames() {
		return frames;
	}
}
