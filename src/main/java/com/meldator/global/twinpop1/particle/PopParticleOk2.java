package com.meldator.global.twinpop1.particle;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Single white ring that grows over a matched card.
 */
public class PopParticleOk2 extends CCQuadParticleSystem {
	/**
	 * Creates this particle system.
	 */
	public static PopParticleOk2 node_2() {
		return new PopParticleOk2();
	}

	protected PopParticleOk2() {
		this(1);
	}

	protected PopParticleOk2(int p) {
		super(p);

		// autoremove on finish
		setAutoRemoveOnFinish(true);

		// additive
		setBlendAdditive(true);

		// duration
		duration = 0.2f;

		// gravity mode
		setEmitterMode(0);

		// Gravity Mode: gravity
		setGravity(CGPoint.ccp(0, 0));

		// Gravity Mode: radial acceleration
		setRadialAccel(0);
		setRadialAccelVar(0);

		// Gravity mode: speed of particles
		setSpeed(0);
		setSpeedVar(0);

		// angle
		angle = 90;
		angleVar = 360;

		// emitter position
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		posVar = CGPoint.ccp(0, 0);

		// life of particles
		life = 0.25f;
		lifeVar = 0f;

		// size, in pixels
		setStartSize(100f);
		setStartSizeVar(0);
		setEndSize(220);
		setEndSizeVar(0);

		// emits per second
		emissionRate = totalParticles / life;

		// color of particles
		startColor.r = 1.0f;
		startColor.g = 1.0f;
		startColor.b = 1.0f;
		startColor.a = 1.0f;
		endColor.r = 1.0f;
		endColor.g = 1.0f;
		endColor.b = 1.0f;
		endColor.a = 0.0f;

		// texture
		setTexture(CCTextureCache.sharedTextureCache().addImage(
				"particle/ok2.png"));
	}
}
