/* Stand-in for the cocos2d-android engine: rotates a node by an angle (degrees, clockwise). */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
	private final float angle;
	private float from;

	public static CCRotateBy action(float d, float angle) {
		return new CCRotateBy(d, angle);
	}

	protected CCRotateBy(float d, float a) {
		super(d);
		angle = a;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		from = aTarget.getRotation();
	}

	@Override
	protected void update(float t) {
		target.setRotation(from + angle * t);
	}
}
