/* Stand-in for the cocos2d-android engine: base of all actions, stepped by the director each frame. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	public void start(CCNode aTarget) {
		target = aTarget;
	}

	/** Advances by dt; returns the time left over once finished, or -1 while still running. */
	public abstract float step(float dt);
}
