package com.meldator.global.twinpop1.particle;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;

/**
 * One-shot effect: by default a single unmoving particle that grows from 200 to 250 over 0.19 s.
 * It then removes itself when finished.
 */
public class PopWrong2 extends CCQuadParticleSystem {
	/**
	 * Creates this particle system.
	 */
	public static CCNode node() {
		return node_2();
	}

	/**
	 * Creates this particle system.
	 */
	public static PopWrong2 node_2() {
		return new PopWrong2();
	}

	/**
	 * Creates this particle system with a given number of particles.
	 */
	public static PopWrong2 node(int p) {
		return new PopWrong2(p);
	}

	/**
	 * Speed is 0 here, so the variance alone sets particle speed. For example, rad 40 gives speeds
	 * of ±200.
	 */
	public void setRadius(float rad) {
		setStartSize(rad);
		setSpeedVar(5 * rad);
	}

	protected PopWrong2() {
		// One particle by default. At 1 / 0.19 ≈ 5.3 per second, about one is emitted within the
		// 0.19 s duration.
		this(1);
	}

	protected PopWrong2(int p) {
		super(p);

		// position type
		setPositionType(1);

		// autoremove on finish
		setAutoRemoveOnFinish(true);

		// additive
		setBlendAdditive(false);

		// duration
		duration = 0.19f;

		// gravity mode
		setEmitterMode(0);

		// Gravity Mode: gravity
		setGravity(CGPoint.ccp(0, 50));

		// Gravity Mode: radial acceleration
		setRadialAccel(0);
		setRadialAccelVar(0);

		// Gravity mode: speed of particles
		setSpeed(0);
		setSpeedVar(0);

		// angle
		angle = 0;
		angleVar = 360;

		// emitter position
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		posVar.x = 0;
		posVar.y = 0;

		// life of particles
		life = 0.19f;
		lifeVar = 0;

		// size, in pixels
		setStartSize(200.0f);
		setStartSizeVar(0);
		setEndSize(250);
		setEndSizeVar(0);

		// emits per second
		emissionRate = totalParticles / life;

		// color of particles
		startColor.r = 1.0f;
		startColor.g = 1.0f;
		startColor.b = 1.0f;
		startColor.a = 1.0f;
		startColorVar.r = 0;
		startColorVar.g = 0;
		startColorVar.b = 0;
		startColorVar.a = 0;
		endColor.r = 1;
		endColor.g = 1;
		endColor.b = 1;
		endColor.a = 1;
		endColorVar.r = 0;
		endColorVar.g = 0;
		endColorVar.b = 0;
		endColorVar.a = 0;

		// texture
		setTexture(CCTextureCache.sharedTextureCache().addImage(
				"particle/wrong1.png"));
	}

	@Override
	public ccBlendFunc getBlendFunc() {
		return null;
	}

	@Override
	public void setBlendFunc(ccBlendFunc blendFunc) {
		// intentionally empty
	}

}
