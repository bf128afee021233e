package com.meldator.global.twinpop1.particle;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Sparkles that rise and fade around a matched card; also the clear celebration.
 */
public class PopParticleOk3 extends CCQuadParticleSystem {
	/**
	 * Creates this particle system.
	 */
	public static PopParticleOk3 node_2() {
		return new PopParticleOk3();
	}

	protected PopParticleOk3() {
		this(12);
	}

	protected PopParticleOk3(int p) {
		super(p);

		// autoremove on finish
		setAutoRemoveOnFinish(true);

		// additive
		setBlendAdditive(false);

		// duration
		duration = 0.4f;

		// gravity mode
		setEmitterMode(0);

		// Gravity Mode: gravity
		setGravity(CGPoint.ccp(0, 200));

		// Gravity Mode: radial acceleration
		setRadialAccel(-50);
		setRadialAccelVar(0);

		// Gravity mode: speed of particles
		setSpeed(120);
		setSpeedVar(40);

		// angle
		angle = 90;
		angleVar = 360;

		// emitter position
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		posVar = CGPoint.ccp(30, 30);

		// life of particles
		life = 0.5f;
		lifeVar = 0.1f;

		// size, in pixels
		setStartSize(40f);
		setStartSizeVar(10);
		setEndSize(10);
		setEndSizeVar(0);

		// emits per second
		emissionRate = totalParticles / life;

		// color of particles
		startColor.r = 1.0f;
		startColor.g = 0.6f;
		startColor.b = 0.8f;
		startColor.a = 1.0f;
		endColor.r = 1.0f;
		endColor.g = 0.6f;
		endColor.b = 0.8f;
		endColor.a = 0.0f;

		// texture
		setTexture(CCTextureCache.sharedTextureCache().addImage(
				"particle/ok3.png"));
	}
}
