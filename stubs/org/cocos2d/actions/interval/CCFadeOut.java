/* Stand-in for the cocos2d-android engine: fades a sprite's opacity down to 0. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCSprite;

public class CCFadeOut extends CCIntervalAction {
	public static CCFadeOut action(float d) {
		return new CCFadeOut(d);
	}

	protected CCFadeOut(float d) {
		super(d);
	}

	@Override
	protected void update(float t) {
		if (target instanceof CCSprite) {
			((CCSprite) target).setOpacity((int) (255 * (1 - t)));
		}
	}
}
