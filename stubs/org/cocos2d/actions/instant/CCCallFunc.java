/* Stand-in for the cocos2d-android engine: calls a public no-argument method by name. */
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.util.Log;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	protected final Object targetCallback;
	protected final String selector;
	private boolean done;

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	protected CCCallFunc(Object t, String s) {
		targetCallback = t;
		selector = s;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		done = false;
	}

	@Override
	public float step(float dt) {
		if (!done) {
			done = true;
			execute();
		}
		return dt;
	}

	protected void execute() {
		perform(targetCallback, selector);
	}

	/** Calls the public method named selector that takes args.length arguments; failures are reported, not thrown. */
	public static void perform(Object target, String selector, Object... args) {
		for (Method m : target.getClass().getMethods()) {
			// Picks the first public method with this name and argument count, whatever its
			// parameter types; cocos2d looks it up by exact types (no argument, or one Object).
			if (m.getName().equals(selector) && m.getParameterTypes().length == args.length) {
				try {
					m.setAccessible(true);
					m.invoke(target, args);
				} catch (InvocationTargetException e) {
					System.err.println("cocos2d: " + target.getClass().getName() + "." + selector + " threw");
					e.getCause().printStackTrace();
				} catch (Exception e) {
					System.err.println("cocos2d: cannot call " + target.getClass().getName() + "." + selector);
					e.printStackTrace();
				}
				return;
			}
		}
		Log.w("cocos2d", "no method " + selector + " on " + target.getClass().getName());
	}
}
