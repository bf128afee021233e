/* Stand-in for the cocos2d-android engine: a menu button that calls selector(Object) on its target. */
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenuItem extends CCNode {
	protected final Object targetCallback;
	protected final String selector;
	protected boolean isEnabled = true, isSelected;

	protected CCMenuItem(Object target, String s) {
		targetCallback = target;
		selector = s;
		anchorPoint = CGPoint.ccp(0.5f, 0.5f);
	}

	public void activate() {
		if (isEnabled && targetCallback != null) {
			CCCallFunc.perform(targetCallback, selector, this);
		}
	}

	public void selected() {
		isSelected = true;
		updateImage();
	}

	public void unselected() {
		isSelected = false;
		updateImage();
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
		updateImage();
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	protected void updateImage() {
	}
}
