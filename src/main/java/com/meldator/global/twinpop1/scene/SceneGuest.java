/*
 * Builds a scene holding one LayerGuest, scaled by MainActivity's width and height ratios, and
 * loops the main track while the sound preference is enabled.
 */
package com.meldator.global.twinpop1.scene;

import com.meldator.global.twinpop1.MainActivity;
import com.meldator.global.twinpop1.R;
import com.meldator.global.twinpop1.common.MPreference;
import com.meldator.global.twinpop1.layer.LayerGuest;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SceneGuest extends CCScene {
	public SceneGuest() {
		super();
		
		LayerGuest layerGuest = new LayerGuest();
		this.addChild(layerGuest);
		layerGuest.setScaleX(MainActivity.rateOfWidth);
		layerGuest.setScaleY(MainActivity.rateOfHeight);
		
		if(MPreference.getSound()){
			// The final true makes the track loop; the sound preference is read once, when the
			// scene is built.
			SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity(), R.raw.main, true);
		}
	}
	
	@Override
	public void onExit() {
		removeSelf();
		super.onExit();
	}
}
