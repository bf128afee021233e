/*
 * Builds the game-play scene: one LayerGame stretched by MainActivity's width and height ratios,
 * plus the game track, looping, when the sound preference is on.
 */
package com.meldator.global.twinpop1.scene;

import com.meldator.global.twinpop1.MainActivity;
import com.meldator.global.twinpop1.R;
import com.meldator.global.twinpop1.common.MPreference;
import com.meldator.global.twinpop1.layer.LayerGame;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SceneGame extends CCScene {
	public SceneGame() {
		super();
		
		LayerGame layerGame = new LayerGame();
		this.addChild(layerGame);
		// Each axis is scaled on its own, so ratios of 1.5 and 1.25 stretch the layer unevenly.
		layerGame.setScaleX(MainActivity.rateOfWidth);
		layerGame.setScaleY(MainActivity.rateOfHeight);
		
		if(MPreference.getSound()){
			SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity(), R.raw.game, true);
		}
	}
	
	@Override
	public void onExit() {
		removeSelf();
		super.onExit();
	}
}
