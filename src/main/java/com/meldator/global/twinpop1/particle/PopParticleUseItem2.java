package com.meldator.global.twinpop1.particle;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;

/**
 * Short burst of up to 30 additive white particles, launched in all directions and pulled toward
 * +y by gravity. Colour changes only in alpha.
 */
public class PopParticleUseItem2 extends CCQuadParticleSystem {

	/**
	 * Creates this particle system.
	 */
	public static CCNode node() {
		return node_2();
	}

	/**
	 * Creates this particle system.
	 */
	public static PopParticleUseItem2 node_2() {
		return new PopParticleUseItem2();
	}

	/**
	 * Creates this particle system with a given number of particles.
	 */
	public static PopParticleUseItem2 node(int p) {
		return new PopParticleUseItem2(p);
	}

	protected PopParticleUseItem2() {
		this(30);
	}

	@Override
	public ccBlendFunc getBlendFunc() {
		return null;
	}

	@Override
	public void setBlendFunc(ccBlendFunc blendFunc) {
		// intentionally empty
	}
	/**
	 * Replaces the constructor's start size and speed variance. For example, rad 40 gives start
	 * size 40 and speed 200 ± 80.
	 */
	public void setRadius(float rad)
	{
		setStartSize(rad);
		setSpeedVar(2*rad);		
	}
	protected PopParticleUseItem2(int p) {
		super(p);
		// additive
		setBlendAdditive(true);
		
		// duration
		duration = 0.3f;
		// gravity mode
		setEmitterMode(0);
		// Gravity Mode: gravity
		setGravity(CGPoint.ccp(0, 1000));
		// Gravity Mode: radial
		setRadialAccel(0);
		setRadialAccelVar(0);
		// Gravity Mode: tangential
		setTangentialAccel(0);
		setTangentialAccelVar(0);
		// Gravity Mode: speed of particles
		setSpeed(200);
		setSpeedVar(0);
		// angle
		angle = 360;
		angleVar = 360;
		// emitter position
		CGSize s = CCDirector.sharedDirector().winSize();
		// The emitter sits 20 px left of screen centre.
		setPosition(CGPoint.ccp(s.width / 2 - 20, s.height / 2));
		posVar = CGPoint.ccp(0, 0);
		// life of particles
		life = 0.1f;
		lifeVar = 0.3f;
		// size, in pixels
		setStartSize(100f);
		setStartSizeVar(30);
		setEndSize(50);
		setEndSizeVar(0);
		// emits per second
		emissionRate = totalParticles / life;
		// color of particles
		startColor.r = 1.0f;
		startColor.g = 1.0f;
		startColor.b = 1.0f;
		startColor.a = 1.00f;
		startColorVar.r = 0;
		startColorVar.g = 0;
		startColorVar.b = 0;
		startColorVar.a = 0;
		endColor.r = 1;
		endColor.g = 1;
		endColor.b = 1;
		endColor.a = 0.5f;
		endColorVar.r = 0;
		endColorVar.g = 0;
		endColorVar.b = 0;
		endColorVar.a = 0.2f;

		// texture
		setTexture(CCTextureCache.sharedTextureCache().addImage(
				"particle/useitem1.png"));
	}
}
