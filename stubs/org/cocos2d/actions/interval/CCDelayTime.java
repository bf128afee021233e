/* Stand-in for the cocos2d-android engine: waits for its duration. */
package org.cocos2d.actions.interval;

public class CCDelayTime extends CCIntervalAction {
	public static CCDelayTime action(float d) {
		return new CCDelayTime(d);
	}

	protected CCDelayTime(float d) {
		super(d);
	}
}
