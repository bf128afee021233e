/* Stand-in for the cocos2d-android engine: a text label; its size is estimated from the text, nothing is drawn. */
package org.cocos2d.nodes;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
	private final float fontSize;
	private String string;
	private ccColor3B color = new ccColor3B(255, 255, 255);

	public static CCLabel makeLabel(String text, String font, float size) {
		try {
			CCDirector.sharedDirector().getActivity().getAssets().open(font).close();
		} catch (Exception e) {
			throw new RuntimeException("cocos2d: cannot load font " + font, e);
		}
		return new CCLabel(text, size);
	}

	protected CCLabel(String text, float size) {
		anchorPoint = CGPoint.ccp(0.5f, 0.5f);
		fontSize = size;
		string = text;
		// The width is guessed as 0.6 × size per character (5 at 20 gives 60); the engine measures
		// the rendered text.
		contentSize = CGSize.make(text.length() * size * 0.6f, size);
	}

	public void setString(String text) {
		string = text;
		contentSize.width = text.length() * fontSize * 0.6f;
	}

	public String getString() {
		return string;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}

	public ccColor3B getColor() {
		return color;
	}
}
