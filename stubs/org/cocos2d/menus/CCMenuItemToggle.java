/* Stand-in for the cocos2d-android engine: a menu item that switches between sub-items when activated. */
package org.cocos2d.menus;

import org.cocos2d.types.CGSize;

public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int index;

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	protected CCMenuItemToggle(Object target, String selector, CCMenuItem[] list) {
		super(target, selector);
		items = list;
		for (CCMenuItem i : list) {
			i.setAnchorPoint(0, 0);
			addChild(i);
		}
		show();
	}

	/**
	 * The engine also has setSelectedIndex; here the index moves only by activate, wrapping at the
	 * last item.
	 */
	public int selectedIndex() {
		return index;
	}

	private void show() {
		for (int i = 0; i < items.length; i++) {
			items[i].setVisible(i == index);
		}
		CGSize s = items[index].getContentSizeRef();
		contentSize = CGSize.make(s.width, s.height);
	}

	@Override
	public void activate() {
		if (isEnabled) {
			index = (index + 1) % items.length;
			show();
		}
		super.activate();
	}

	@Override
	public void selected() {
		super.selected();
		items[index].selected();
	}

	@Override
	public void unselected() {
		super.unselected();
		items[index].unselected();
	}

	@Override
	public void setIsEnabled(boolean enabled) {
		super.setIsEnabled(enabled);
		for (CCMenuItem i : items) {
			i.setIsEnabled(enabled);
		}
	}
}
