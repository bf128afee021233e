/* Stand-in for the cocos2d-android engine: runs actions together. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;

	public static CCSpawn actions(CCFiniteTimeAction... actions) {
		return new CCSpawn(actions);
	}

	protected CCSpawn(CCFiniteTimeAction[] list) {
		super(0);
		actions = list;
		for (CCFiniteTimeAction a : list) {
			duration = Math.max(duration, a.getDuration());
		}
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		for (CCFiniteTimeAction a : actions) {
			a.start(aTarget);
		}
	}

	@Override
	public float step(float dt) {
		elapsed += dt;
		for (CCFiniteTimeAction a : actions) {
			if (elapsed - dt <= a.getDuration()) {
				a.step(dt);
			}
		}
		return elapsed >= duration ? elapsed - duration : -1;
	}
}
