/*
 * A cocos2d node that only keeps the layer it is built with.
 */
package com.meldator.global.twinpop1.common;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class UiSystemPopup extends CCNode{
	CCLayer parent;
	public UiSystemPopup(CCLayer _parent) {
		parent = _parent;
	}

	public void set() {
		
	}
	
	
	
}
