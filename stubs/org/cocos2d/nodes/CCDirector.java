/* Stand-in for the cocos2d-android engine: runs the scenes, the frame loop on the main looper, touches and keys. */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector instance = new CCDirector();
	// Touch-enabled menus of the running scene, the latest registered first.
	private final CopyOnWriteArrayList<CCMenu> touchMenus = new CopyOnWriteArrayList<CCMenu>();
	private volatile Activity activity;
	private volatile CCScene runningScene, nextScene;
	private CCGLSurfaceView view;
	private CGSize winSize;
	private float animationInterval = 1 / 60f;
	private Handler handler;
	private Runnable loop;
	private long lastTime;
	private CCMenu touchMenu;

	public static CCDirector sharedDirector() {
		return instance;
	}

	/** Told by each new CCGLSurfaceView. */
	public void setActivity(Activity a) {
		activity = a;
	}

	public Activity getActivity() {
		return activity;
	}

	public void attachInView(CCGLSurfaceView v) {
		view = v;
		startLoop();
	}

	public void setScreenSize(float w, float h) {
		winSize = CGSize.make(w, h);
	}

	public CGSize winSize() {
		return winSize == null ? displaySize() : CGSize.make(winSize.width, winSize.height);
	}

	public CGSize displaySize() {
		CCGLSurfaceView v = view;
		if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
			return CGSize.make(v.getWidth(), v.getHeight());
		}
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return CGSize.make(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Empty: the engine turns the display to landscape; here the orientation stays as the activity
	 * sets it.
	 */
	public void setLandscape(boolean landscape) {
	}

	/**
	 * Empty: the engine draws a frame-rate counter; nothing is shown here.
	 */
	public void setDisplayFPS(boolean display) {
	}

	public void setAnimationInterval(double interval) {
		animationInterval = (float) interval;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/**
	 * The engine expects no running scene here; this stub instead exits any running scene and
	 * swaps at once.
	 */
	public void runWithScene(CCScene scene) {
		CCScene old = runningScene;
		nextScene = null;
		if (old != null) {
			old.onExit();
		}
		touchMenus.clear();
		touchMenu = null;
		runningScene = scene;
		scene.onEnter();
	}

	/** Takes effect at the start of the next frame. */
	public void replaceScene(CCScene scene) {
		nextScene = scene;
	}

	public void onPause() {
		stopLoop();
	}

	public void onResume() {
		startLoop();
	}

	private void stopLoop() {
		if (handler != null && loop != null) {
			handler.removeCallbacks(loop);
		}
		loop = null;
	}

	private void startLoop() {
		stopLoop();
		if (view == null) {
			return;
		}
		// Frames run on the main thread, paced by a Handler; the engine steps scenes from the
		// view's GL render thread.
		final Handler h = new Handler(Looper.getMainLooper());
		handler = h;
		lastTime = SystemClock.uptimeMillis();
		loop = new Runnable() {
			public void run() {
				if (loop != this) {
					return;
				}
				try {
					frame();
				} finally {
					if (loop == this) {
						h.postDelayed(this, delay());
					}
				}
			}
		};
		h.postDelayed(loop, delay());
	}

	private long delay() {
		return Math.max(1, (long) (animationInterval * 1000));
	}

	private void frame() {
		CCScene next = nextScene;
		if (next != null) {
			nextScene = null;
			CCScene old = runningScene;
			if (old != null) {
				old.onExit();
			}
			runningScene = next;
			next.onEnter();
		}
		long now = SystemClock.uptimeMillis();
		float dt = Math.max(0, now - lastTime) / 1000f;
		lastTime = now;
		for (CCNode n : nodes()) {
			if (n.isRunning()) {
				n.step(dt);
			}
		}
	}

	/** A snapshot of the running scene's tree. */
	private ArrayList<CCNode> nodes() {
		ArrayList<CCNode> list = new ArrayList<CCNode>();
		if (runningScene != null) {
			collect(runningScene, list);
		}
		return list;
	}

	private static void collect(CCNode n, ArrayList<CCNode> list) {
		list.add(n);
		for (CCNode c : n.getChildren()) {
			collect(c, list);
		}
	}

	/** Called by CCMenu when it starts (on) or stops (off) taking touches. */
	public void registerMenu(CCMenu menu, boolean on) {
		touchMenus.remove(menu);
		if (on) {
			touchMenus.add(0, menu);
		}
	}

	/** Menus first, the topmost first; touches no menu takes go to the touch-enabled layers. */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchMenu = null;
			for (CCMenu m : touchMenus) {
				if (m.isRunning() && m.ccTouchBegan(event)) {
					touchMenu = m;
					return true;
				}
			}
		} else if (touchMenu != null) {
			CCMenu m = touchMenu;
			if (action == MotionEvent.ACTION_MOVE) {
				m.ccTouchMoved(event);
			} else if (action == MotionEvent.ACTION_UP) {
				touchMenu = null;
				m.ccTouchEnded(event);
			} else if (action == MotionEvent.ACTION_CANCEL) {
				touchMenu = null;
				m.ccTouchCancelled(event);
			}
			return true;
		}
		// Layers get no cancel call here, though the engine's layers have ccTouchesCancelled; a
		// cancel reaches menus only.
		for (CCNode n : nodes()) {
			if (n instanceof CCLayer && !(n instanceof CCMenu) && n.isRunning() && ((CCLayer) n).isTouchEnabled()) {
				CCLayer layer = (CCLayer) n;
				if (action == MotionEvent.ACTION_DOWN) {
					layer.ccTouchesBegan(event);
				} else if (action == MotionEvent.ACTION_MOVE) {
					layer.ccTouchesMoved(event);
				} else if (action == MotionEvent.ACTION_UP) {
					layer.ccTouchesEnded(event);
				}
			}
		}
		return true;
	}

	public boolean onKeyDown(KeyEvent event) {
		boolean handled = false;
		for (CCNode n : nodes()) {
			if (n instanceof CCLayer && n.isRunning() && ((CCLayer) n).isKeyEnabled()) {
				handled |= ((CCLayer) n).ccKeyDown(event.getKeyCode(), event);
			}
		}
		return handled;
	}

	/** View pixels (y down) to the winSize design space (y up). */
	public CGPoint convertToGL(CGPoint p) {
		CGSize win = winSize(), disp = displaySize();
		return CGPoint.ccp(p.x * win.width / disp.width, win.height - p.y * win.height / disp.height);
	}
}
