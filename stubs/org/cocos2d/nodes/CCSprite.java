/* Stand-in for the cocos2d-android engine: a node showing an image from the assets; draws nothing. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private int opacity = 255;

	public static CCSprite sprite(String path) {
		return new CCSprite(CCTextureCache.sharedTextureCache().addImage(path));
	}

	protected CCSprite(CCTexture2D tex) {
		anchorPoint = CGPoint.ccp(0.5f, 0.5f);
		texture = tex;
		contentSize = CGSize.make(tex.getWidth(), tex.getHeight());
	}

	public void setTexture(CCTexture2D tex) {
		texture = tex;
		contentSize.width = tex.getWidth();
		contentSize.height = tex.getHeight();
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	/** The asset path of the image shown now. */
	public String getImagePath() {
		return texture.getPath();
	}

	public void setTextureRect(CGRect rect) {
		contentSize.width = rect.size.width;
		contentSize.height = rect.size.height;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public int getOpacity() {
		return opacity;
	}
}
