/* Stand-in for the cocos2d-android engine: a layer of menu items that takes touches before other layers. */
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	private CCMenuItem selectedItem;

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	protected CCMenu(CCMenuItem[] items) {
		touchEnabled = true;
		position.x = contentSize.width / 2;
		position.y = contentSize.height / 2;
		for (CCMenuItem i : items) {
			addChild(i);
		}
	}

	@Override
	public void setIsTouchEnabled(boolean enabled) {
		if (enabled != touchEnabled) {
			touchEnabled = enabled;
			if (isRunning()) {
				CCDirector.sharedDirector().registerMenu(this, enabled);
			}
		}
	}

	@Override
	public void onEnter() {
		if (touchEnabled) {
			CCDirector.sharedDirector().registerMenu(this, true);
		}
		super.onEnter();
	}

	@Override
	public void onExit() {
		CCDirector.sharedDirector().registerMenu(this, false);
		selectedItem = null;
		super.onExit();
	}

	private CCMenuItem itemForTouch(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		for (CCNode c : getChildren()) {
			if (c instanceof CCMenuItem && c.getVisible() && ((CCMenuItem) c).isEnabled()) {
				CGPoint local = c.convertToNodeSpace(p);
				CGSize s = c.getContentSizeRef();
				if (CGRect.make(0, 0, s.width, s.height).contains(local.x, local.y)) {
					return (CCMenuItem) c;
				}
			}
		}
		return null;
	}

	public boolean ccTouchBegan(MotionEvent event) {
		if (!getVisible() || !touchEnabled) {
			return false;
		}
		selectedItem = itemForTouch(event);
		if (selectedItem == null) {
			return false;
		}
		selectedItem.selected();
		return true;
	}

	public void ccTouchMoved(MotionEvent event) {
		CCMenuItem item = itemForTouch(event);
		if (item != selectedItem) {
			if (selectedItem != null) {
				selectedItem.unselected();
			}
			selectedItem = item;
			if (item != null) {
				item.selected();
			}
		}
	}

	public void ccTouchEnded(MotionEvent event) {
		CCMenuItem item = selectedItem;
		ccTouchCancelled(event);
		if (item != null && itemForTouch(event) == item) {
			item.activate();
		}
	}

	public void ccTouchCancelled(MotionEvent event) {
		if (selectedItem != null) {
			selectedItem.unselected();
		}
		selectedItem = null;
	}
}
