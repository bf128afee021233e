/* Stand-in for the cocos2d-android engine: an image by asset path and pixel size; nothing is uploaded to GL. */
package org.cocos2d.opengl;

public class CCTexture2D {
	private final String path;
	private final float width, height;

	public CCTexture2D(String path, float width, float height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}

	public String getPath() {
		return path;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
