/*
 * Builds a scene holding one LayerLoading, scaled on each axis by MainActivity's screen ratios,
 * and starts no music; onExit calls removeSelf before the base exit.
 */
package com.meldator.global.twinpop1.scene;

import com.meldator.global.twinpop1.MainActivity;
import com.meldator.global.twinpop1.layer.LayerLoading;

import org.cocos2d.layers.CCScene;

public class SceneLoading extends CCScene {
	public SceneLoading() {
		super();
		
		LayerLoading layerLoading = new LayerLoading();
		this.addChild(layerLoading);
		layerLoading.setScaleX(MainActivity.rateOfWidth);
		layerLoading.setScaleY(MainActivity.rateOfHeight);
	}
	
	@Override
	public void onExit() {
		removeSelf();
		super.onExit();
	}
}
