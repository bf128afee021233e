/* Stand-in for the cocos2d-android engine: loads images from the app's assets and keeps their sizes. */
package org.cocos2d.nodes;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache instance = new CCTextureCache();
	private final Map<String, CCTexture2D> textures = new ConcurrentHashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return instance;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures.get(path);
		if (tex == null) {
			Bitmap bitmap;
			try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				throw new RuntimeException("cocos2d: cannot load image " + path, e);
			}
			if (bitmap == null) {
				throw new RuntimeException("cocos2d: cannot decode image " + path);
			}
			// Keeps only the path and pixel size; cocos2d would upload the bitmap as an OpenGL
			// texture here.
			tex = new CCTexture2D(path, bitmap.getWidth(), bitmap.getHeight());
			textures.put(path, tex);
		}
		return tex;
	}
}
