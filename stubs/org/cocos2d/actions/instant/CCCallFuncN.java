/* Stand-in for the cocos2d-android engine: calls method(Object) by name with the node running the action. */
package org.cocos2d.actions.instant;

public class CCCallFuncN extends CCCallFunc {
	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	protected CCCallFuncN(Object t, String s) {
		super(t, s);
	}

	@Override
	protected void execute() {
		perform(targetCallback, selector, target);
	}
}
