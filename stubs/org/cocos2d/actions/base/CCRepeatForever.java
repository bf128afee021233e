/* Stand-in for the cocos2d-android engine: repeats an action until stopped. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction other;

	public static CCRepeatForever action(CCFiniteTimeAction action) {
		return new CCRepeatForever(action);
	}

	protected CCRepeatForever(CCFiniteTimeAction action) {
		other = action;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	@Override
	public float step(float dt) {
		float left = other.step(dt);
		while (left >= 0 && other.getDuration() > 0) {
			other.start(target);
			left = other.step(left);
		}
		return -1;
	}
}
