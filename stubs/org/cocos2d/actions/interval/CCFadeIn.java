/* Stand-in for the cocos2d-android engine: fades a sprite's opacity up to 255. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCSprite;

public class CCFadeIn extends CCIntervalAction {
	public static CCFadeIn action(float d) {
		return new CCFadeIn(d);
	}

	protected CCFadeIn(float d) {
		super(d);
	}

	@Override
	protected void update(float t) {
		if (target instanceof CCSprite) {
			((CCSprite) target).setOpacity((int) (255 * t));
		}
	}
}
