package com.meldator.global.twinpop1.scene;

import com.meldator.global.twinpop1.MainActivity;
import com.meldator.global.twinpop1.layer.LayerLoading;

import org.cocos2d.layers.CCScene;

public class SceneLoading extends CCScene {
	public SceneLoading() {
		super();
		
		LayerLoading layerLoding = new LayerLoading();
		this.addChild(layerLoding);
		layerLoding.setScaleX(MainActivity.rateOfWidth);
		layerLoding.setScaleY(MainActivity.rateOfHeight);
	}
	
	@Override
	public void onExit() {
		removeSelf();
		super.onExit();
	}
}
