package com.meldator.global.twinpop1.particle;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;

/**
 * Non-additive burst with spin and radial acceleration, drawn with the wrong2 texture.
 */
public class PopWrong1  extends CCQuadParticleSystem{

	/**
	 * Creates this particle system.
	 */
	public static CCNode node() {
		return node_2();
	}

	/**
	 * Creates this particle system.
	 */
	public static PopWrong1 node_2() {
		return new PopWrong1();
	}

	/**
	 * Creates a PopWrong2 system with a given number of particles.
	 */
	public static PopWrong2 node(int p) {
		return new PopWrong2(p);
	}

	/**
	 * For example, rad 40 gives start size 40 and speed variance 200 around the base speed of 50.
	 */
	public void setRadius(float rad)
	{
		setStartSize(rad);
		setSpeedVar(5*rad);		
	}
	protected PopWrong1() {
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
	protected PopWrong1(int p) {
		super(p);
		// additive
		setBlendAdditive(false);
		
		// duration
		duration = 0.4f;
		// gravity mode
		setEmitterMode(0);
		// Gravity Mode: gravity
		setGravity(CGPoint.ccp(0, 500));
		// Gravity Mode: radial
		setRadialAccel(200);
		setRadialAccelVar(30);
		// Gravity Mode: speed of particles
		setSpeed(50);
		setSpeedVar(0);
		// angle
		angle = 60;
		angleVar = 360;
		// emitter position
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		posVar = CGPoint.zero();
		// life of particles
		life = 0.1f;
		lifeVar = 0;
		// size, in pixels
		setStartSize(150f);
		setStartSizeVar(10);
		setEndSize(50);
		setEndSizeVar(10);
		// spin
        setStartSpin(15);
        setStartSpinVar(0);
        setEndSpin(20);
        setEndSpinVar(0);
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
		startColorVar.a = 0f;
		endColor.r = 1;
		endColor.g = 1;
		endColor.b = 1;
		endColor.a = 0.7f;
		endColorVar.r = 0;
		endColorVar.g = 0;
		endColorVar.b = 0;
		endColorVar.a = 0.2f;

		// texture
		setTexture(CCTextureCache.sharedTextureCache().addImage(
				"particle/wrong2.png"));
		// Sets the blend mode again after the texture, so it is the last blend change made during
		// construction.
		setBlendAdditive(false);				
	}	
}
