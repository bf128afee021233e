package com.meldator.global.twinpop1.particle;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A few small sparkles on the ranking screen's start button.
 */
public class PopParticleStart extends CCQuadParticleSystem {
	/**
	 * Creates this particle system.
	 */
	public static PopParticleStart node_2() {
		return new PopParticleStart();
	}

	protected PopParticleStart() {
		this(3);
	}

	protected PopParticleStart(int p) {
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
		setGravity(CGPoint.ccp(0, 50));

		// Gravity Mode: radial acceleration
		setRadialAccel(0);
		setRadialAccelVar(0);

		// Gravity mode: speed of particles
		setSpeed(30);
		setSpeedVar(10);

		// angle
		angle = 90;
		angleVar = 360;

		// emitter position
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		posVar = CGPoint.ccp(5, 5);

		// life of particles
		life = 0.4f;
		lifeVar = 0.1f;

		// size, in pixels
		setStartSize(30f);
		setStartSizeVar(10);
		setEndSize(5);
		setEndSizeVar(0);

		// emits per second
		emissionRate = totalParticles / life;

		// color of particles
		startColor.r = 1.0f;
		startColor.g = 1.0f;
		startColor.b = 0.6f;
		startColor.a = 1.0f;
		endColor.r = 1.0f;
		endColor.g = 1.0f;
		endColor.b = 0.6f;
		endColor.a = 0.0f;

		// texture
		setTexture(CCTextureCache.sharedTextureCache().addImage(
				"particle/start.png"));
	}
}
