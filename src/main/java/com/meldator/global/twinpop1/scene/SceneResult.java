/*
 * Builds the result scene: one LayerResult scaled by MainActivity's width and height ratios, with
 * the main track looping when sound is enabled.
 */
package com.meldator.global.twinpop1.scene;

import com.meldator.global.twinpop1.MainActivity;
import com.meldator.global.twinpop1.R;
import com.meldator.global.twinpop1.common.MPreference;
import com.meldator.global.twinpop1.layer.LayerResult;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SceneResult extends CCScene {
	public SceneResult() {
		super();

		LayerResult layerResult = new LayerResult();
		this.addChild(layerResult);
		layerResult.setScaleX(MainActivity.rateOfWidth);
		layerResult.setScaleY(MainActivity.rateOfHeight);

		// Sound is decided once, in the constructor; onExit below calls removeSelf before the base
		// class's exit handling.
		if (MPreference.getSound()) {
			SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity(), R.raw.main, true);
		}
	}

	@Override
	public void onExit() {
		removeSelf();
		super.onExit();
	}
}
