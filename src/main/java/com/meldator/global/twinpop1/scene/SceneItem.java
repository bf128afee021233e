/*
 * Builds a scene with one LayerItem, scaled to the screen by MainActivity's width and height
 * ratios; it plays no track of its own.
 */
package com.meldator.global.twinpop1.scene;

import com.meldator.global.twinpop1.MainActivity;
import com.meldator.global.twinpop1.layer.LayerItem;

import org.cocos2d.layers.CCScene;

public class SceneItem extends CCScene {
	public SceneItem() {
		super();
		
		LayerItem layerItem = new LayerItem();
		this.addChild(layerItem);
		layerItem.setScaleX(MainActivity.rateOfWidth);
		layerItem.setScaleY(MainActivity.rateOfHeight);
	}
	
	@Override
	public void onExit() {
		removeSelf();
		super.onExit();
	}
}
