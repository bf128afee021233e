/*
 * Builds the ranking scene: one LayerRanking scaled by MainActivity's width and height ratios,
 * with the main track looping when sound is enabled.
 */
package com.meldator.global.twinpop1.scene;

import com.meldator.global.twinpop1.MainActivity;
import com.meldator.global.twinpop1.R;
import com.meldator.global.twinpop1.common.MPreference;
import com.meldator.global.twinpop1.layer.LayerRanking;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SceneRanking extends CCScene {
	public SceneRanking() {
		super();

		LayerRanking layerRanking = new LayerRanking();
		this.addChild(layerRanking);
		layerRanking.setScaleX(MainActivity.rateOfWidth);
		layerRanking.setScaleY(MainActivity.rateOfHeight);

		// The preference is checked only at construction, so changing sound later does not start
		// or stop this track here.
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
