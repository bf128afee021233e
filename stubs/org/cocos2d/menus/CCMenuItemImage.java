/* Stand-in for the cocos2d-android engine: a menu item with normal, selected and disabled images. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class CCMenuItemImage extends CCMenuItem {
	private final CCSprite normalImage, selectedImage, disabledImage;

	public static CCMenuItemImage item(String normal, String selected) {
		return item(normal, selected, null, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return item(normal, selected, null, target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected, String disabled, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, disabled, target, selector);
	}

	protected CCMenuItemImage(String normal, String selected, String disabled, Object target, String selector) {
		super(target, selector);
		normalImage = image(normal);
		selectedImage = image(selected);
		disabledImage = disabled == null ? null : image(disabled);
		CGSize s = normalImage.getContentSizeRef();
		contentSize = CGSize.make(s.width, s.height);
		updateImage();
	}

	private CCSprite image(String path) {
		CCSprite s = CCSprite.sprite(path);
		s.setAnchorPoint(0, 0);
		addChild(s);
		return s;
	}

	@Override
	protected void updateImage() {
		boolean disabled = !isEnabled && disabledImage != null, selected = !disabled && isSelected;
		normalImage.setVisible(!disabled && !selected);
		selectedImage.setVisible(selected);
		if (disabledImage != null) {
			disabledImage.setVisible(disabled);
		}
	}
}
