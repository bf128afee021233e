package com.meldator.global.twinpop1.particle;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Ice shards that fly out and fall when the ice on a card breaks.
 */
public class PopParticleIceBroke1 extends CCQuadParticleSystem {
	/**
	 * Creates this particle system.
	 */
	public static PopParticleIceBroke1 node_2() {
		return new PopParticleIceBroke1();
	}

	protected PopParticleIceBroke1() {
		this(16);
	}

	protected PopParticleIceBroke1(int p) {
		super(p);

		// autoremove on finish
		setAutoRemoveOnFinish(true);

		// additive
		setBlendAdditive(false);

		// duration
		duration = 0.3f;

		// gravity mode
		setEmitterMode(0);

		// Gravity Mode: gravity
		setGravity(CGPoint.ccp(0, -800));

		// Gravity Mode: radial acceleration
		setRadialAccel(0);
		setRadialAccelVar(0);

		// Gravity mode: speed of particles
		setSpeed(300);
		setSpeedVar(80);

		// angle
		angle = 90;
		angleVar = 360;

		// emitter position
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		posVar = CGPoint.ccp(20, 20);

		// life of particles
		life = 0.5f;
		lifeVar = 0.1f;

		// size, in pixels
		setStartSize(40f);
		setStartSizeVar(15);
		setEndSize(20);
		setEndSizeVar(0);

		// emits per second
		emissionRate = totalParticles / life;

		// color of particles
		startColor.r = 0.7f;
		startColor.g = 0.9f;
		startColor.b = 1.0f;
		startColor.a = 1.0f;
		endColor.r = 0.7f;
		endColor.g = 0.9f;
		endColor.b = 1.0f;
		endColor.a = 0.0f;

		// texture
		setTexture(CCTextureCache.sharedTextureCache().addImage(
				"particle/ice_broke1.png"));
	}
}
