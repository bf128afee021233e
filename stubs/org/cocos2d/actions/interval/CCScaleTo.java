/* Stand-in for the cocos2d-android engine: scales a node to a value. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
	private final float end;
	private float startX, startY;

	public static CCScaleTo action(float d, float s) {
		return new CCScaleTo(d, s);
	}

	protected CCScaleTo(float d, float s) {
		super(d);
		end = s;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startX = aTarget.getScaleX();
		startY = aTarget.getScaleY();
	}

	@Override
	protected void update(float t) {
		target.setScaleX(startX + (end - startX) * t);
		target.setScaleY(startY + (end - startY) * t);
	}
}
