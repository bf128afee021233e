/* Stand-in for the cocos2d-android engine: runs actions one after another. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private int index;

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	protected CCSequence(CCFiniteTimeAction[] list) {
		super(0);
		actions = list;
		for (CCFiniteTimeAction a : list) {
			duration += a.getDuration();
		}
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		index = 0;
		if (actions.length > 0) {
			actions[0].start(aTarget);
		}
	}

	@Override
	public float step(float dt) {
		// A step that finishes mid-frame hands the leftover time to the next one.
		while (index < actions.length) {
			dt = actions[index].step(dt);
			if (dt < 0) {
				return -1;
			}
			if (++index < actions.length) {
				actions[index].start(target);
			}
		}
		return dt;
	}
}
