package com.meldator.global.twinpop1.particle;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Burst of yellow stars flying out of a matched card; also the clear celebration.
 */
public class PopParticleOk1 extends CCQuadParticleSystem {
	/**
	 * Creates this particle system.
	 */
	public static PopParticleOk1 node_2() {
		return new PopParticleOk1();
	}

	protected PopParticleOk1() {
		this(20);
	}

	protected PopParticleOk1(int p) {
		super(p);

		// autoremove on finish
		setAutoRemoveOnFinish(true);

		// additive
		setBlendAdditive(true);

		// duration
		duration = 0.3f;

		// gravity mode
		setEmitterMode(0);

		// Gravity Mode: gravity
		setGravity(CGPoint.ccp(0, -300));

		// Gravity Mode: radial acceleration
		setRadialAccel(0);
		setRadialAccelVar(0);

		// Gravity mode: speed of particles
		setSpeed(250);
		setSpeedVar(50);

		// angle
		angle = 90;
		angleVar = 360;

		// emitter position
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		posVar = CGPoint.ccp(0, 0);

		// life of particles
		life = 0.4f;
		lifeVar = 0.1f;

		// size, in pixels
		setStartSize(60f);
		setStartSizeVar(20);
		setEndSize(20);
		setEndSizeVar(0);

		// emits per second
		emissionRate = totalParticles / life;

		// color of particles
		startColor.r = 1.0f;
		startColor.g = 0.9f;
		startColor.b = 0.2f;
		startColor.a = 1.0f;
		endColor.r = 1.0f;
		endColor.g = 0.9f;
		endColor.b = 0.2f;
		endColor.a = 0.0f;

		// texture
		setTexture(CCTextureCache.sharedTextureCache().addImage(
				"particle/ok1.png"));
	}
}
