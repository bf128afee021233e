/* Stand-in for the cocos2d-android engine: shows an animation's frames in turn on a sprite. */
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

public class CCAnimate extends CCIntervalAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCTexture2D original;

	public static CCAnimate action(float d, CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(d, animation, restoreOriginalFrame);
	}

	protected CCAnimate(float d, CCAnimation a, boolean restore) {
		super(d);
		animation = a;
		restoreOriginalFrame = restore;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		original = ((CCSprite) aTarget).getTexture();
	}

	@Override
	protected void update(float t) {
		List<CCTexture2D> frames = animation.frames();
		CCSprite sprite = (CCSprite) target;
		if (t >= 1 && restoreOriginalFrame) {
			sprite.setTexture(original);
		} else if (!frames.isEmpty()) {
			// Swaps whole textures where cocos2d sets display frames, and restores the original at
			// t of 1 rather than on stop.
			sprite.setTexture(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
		}
	}
}
