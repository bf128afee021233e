/* Stand-in for the cocos2d-android engine: a particle emitter; it keeps its settings and its lifetime, and emits and draws nothing. */
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

public class CCQuadParticleSystem extends CCNode {
	/** Seconds the emitter runs; -1 for ever. */
	public float duration = -1;
	public float angle, angleVar, life, lifeVar, emissionRate;
	public int totalParticles;
	public CGPoint posVar = CGPoint.zero();
	public ccColor4F startColor = new ccColor4F(), startColorVar = new ccColor4F();
	public ccColor4F endColor = new ccColor4F(), endColorVar = new ccColor4F();
	private float speed, speedVar, radialAccel, radialAccelVar, tangentialAccel, tangentialAccelVar;
	private float startSize, startSizeVar, endSize, endSizeVar, startSpin, startSpinVar, endSpin, endSpinVar;
	private int positionType, emitterMode;
	private CGPoint gravity = CGPoint.zero();
	private boolean blendAdditive, autoRemoveOnFinish, active = true;
	private ccBlendFunc blendFunc = new ccBlendFunc(1, 0x0303);
	private CCTexture2D texture;
	private float elapsed;

	protected CCQuadParticleSystem(int numberOfParticles) {
		totalParticles = numberOfParticles;
	}

	@Override
	protected void step(float dt) {
		super.step(dt);
		if (active) {
			elapsed += dt;
			if (duration != -1 && elapsed >= duration) {
				active = false;
				if (autoRemoveOnFinish) {
					// Removed as soon as the duration ends; the engine, which emits particles,
					// waits until the last live particle has died.
					removeSelf();
				}
			}
		}
	}

	public boolean isActive() {
		return active;
	}

	/** The asset path of the particle image, or null. */
	public String getTexturePath() {
		return texture == null ? null : texture.getPath();
	}

	public void setTexture(CCTexture2D tex) {
		texture = tex;
	}

	public void setAutoRemoveOnFinish(boolean b) {
		autoRemoveOnFinish = b;
	}

	public ccBlendFunc getBlendFunc() {
		return blendFunc;
	}

	public void setBlendFunc(ccBlendFunc f) {
		blendFunc = f;
	}

	public void setBlendAdditive(boolean b) {
		// Only stored: the engine also swaps the blend function when additive is set, so
		// getBlendFunc here keeps the last value set.
		blendAdditive = b;
	}

	public void setPositionType(int t) {
		positionType = t;
	}

	public void setEmitterMode(int m) {
		emitterMode = m;
	}

	public void setGravity(CGPoint g) {
		gravity = CGPoint.ccp(g.x, g.y);
	}

	public void setSpeed(float v) {
		speed = v;
	}

	public void setSpeedVar(float v) {
		speedVar = v;
	}

	public void setRadialAccel(float v) {
		radialAccel = v;
	}

	public void setRadialAccelVar(float v) {
		radialAccelVar = v;
	}

	public void setTangentialAccel(float v) {
		tangentialAccel = v;
	}

	public void setTangentialAccelVar(float v) {
		tangentialAccelVar = v;
	}

	public void setStartSize(float v) {
		startSize = v;
	}

	public void setStartSizeVar(float v) {
		startSizeVar = v;
	}

	public void setEndSize(float v) {
		endSize = v;
	}

	public void setEndSizeVar(float v) {
		endSizeVar = v;
	}

	public void setStartSpin(float v) {
		startSpin = v;
	}

	public void setStartSpinVar(float v) {
		startSpinVar = v;
	}

	public void setEndSpin(float v) {
		endSpin = v;
	}

	public void setEndSpinVar(float v) {
		endSpinVar = v;
	}
}
