/* Stand-in for the cocos2d-android engine: a scene-graph node with transform, actions and schedules; draws nothing. */
package org.cocos2d.nodes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected final CGPoint position = CGPoint.zero();
	protected CGPoint anchorPoint = CGPoint.zero();
	protected CGSize contentSize = CGSize.make(0, 0);
	protected boolean isRelativeAnchorPoint = true;
	// Copy-on-write lists: other threads may change nodes while the frame loop walks them.
	private final CopyOnWriteArrayList<CCNode> children = new CopyOnWriteArrayList<CCNode>();
	private final CopyOnWriteArrayList<CCAction> actions = new CopyOnWriteArrayList<CCAction>();
	private final CopyOnWriteArrayList<String> schedules = new CopyOnWriteArrayList<String>();
	private volatile CCNode parent;
	private volatile boolean visible = true, running;
	private float scaleX = 1, scaleY = 1, rotation;
	private int zOrder, tag = -1;

	public static CCNode node() {
		return new CCNode();
	}

	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder);
	}

	public CCNode addChild(CCNode child, int z) {
		synchronized (children) {
			child.zOrder = z;
			child.parent = this;
			int i = children.size();
			while (i > 0 && children.get(i - 1).zOrder > z) {
				i--;
			}
			children.add(i, child);
		}
		if (running) {
			child.onEnter();
		}
		return this;
	}

	public void removeSelf() {
		CCNode p = parent;
		if (p == null) {
			return;
		}
		synchronized (p.children) {
			p.children.remove(this);
		}
		parent = null;
		if (running) {
			onExit();
		}
		cleanup();
	}

	private void cleanup() {
		actions.clear();
		schedules.clear();
		for (CCNode c : children) {
			c.cleanup();
		}
	}

	public void onEnter() {
		running = true;
		for (CCNode c : children) {
			c.onEnter();
		}
	}

	public void onExit() {
		for (CCNode c : children) {
			c.onExit();
		}
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public CCNode getParent() {
		return parent;
	}

	/** The children in drawing (z) order; safe to iterate while they change. */
	public List<CCNode> getChildren() {
		// Never null, even without children; the engine's getChildren gives null until a first
		// child is added.
		return children;
	}

	public CCAction runAction(CCAction action) {
		action.start(this);
		actions.add(action);
		return action;
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** Calls the public method selector(float) with dt every frame. */
	public void schedule(String selector) {
		schedules.add(selector);
	}

	/** One frame, called by the director while this node is in the running scene. */
	protected void step(float dt) {
		for (CCAction a : actions) {
			if (actions.contains(a) && a.step(dt) >= 0) {
				actions.remove(a);
			}
		}
		for (String s : schedules) {
			CCCallFunc.perform(this, s, dt);
		}
	}

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public CGPoint getPositionRef() {
		return position;
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public CGSize getContentSizeRef() {
		return contentSize;
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setTag(int t) {
		tag = t;
	}

	public int getTag() {
		return tag;
	}

	/** Affine {a, b, c, d, tx, ty}: x' = a*x + c*y + tx, y' = b*x + d*y + ty. */
	private float[] nodeToParent() {
		double r = Math.toRadians(-rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float ax = anchorPoint.x * contentSize.width, ay = anchorPoint.y * contentSize.height;
		float px = position.x, py = position.y;
		if (!isRelativeAnchorPoint) {
			px += ax;
			py += ay;
		}
		float a = cos * scaleX, b = sin * scaleX, c = -sin * scaleY, d = cos * scaleY;
		return new float[] { a, b, c, d, px - a * ax - c * ay, py - b * ax - d * ay };
	}

	private float[] nodeToWorld() {
		float[] m = nodeToParent();
		for (CCNode p = parent; p != null; p = p.parent) {
			float[] q = p.nodeToParent();
			m = new float[] { q[0] * m[0] + q[2] * m[1], q[1] * m[0] + q[3] * m[1], q[0] * m[2] + q[2] * m[3],
					q[1] * m[2] + q[3] * m[3], q[0] * m[4] + q[2] * m[5] + q[4], q[1] * m[4] + q[3] * m[5] + q[5] };
		}
		return m;
	}

	public CGPoint convertToNodeSpace(CGPoint p) {
		float[] m = nodeToWorld();
		float det = m[0] * m[3] - m[1] * m[2], x = p.x - m[4], y = p.y - m[5];
		return CGPoint.ccp((m[3] * x - m[2] * y) / det, (m[0] * y - m[1] * x) / det);
	}

	public CGPoint convertToWorldSpace(float x, float y) {
		float[] m = nodeToWorld();
		return CGPoint.ccp(m[0] * x + m[2] * y + m[4], m[1] * x + m[3] * y + m[5]);
	}
}
