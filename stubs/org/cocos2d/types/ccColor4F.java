/* Stand-in for the cocos2d-android engine: an RGBA colour, 0-1 per channel. */
package org.cocos2d.types;

public class ccColor4F {
	public float r, g, b, a;

	public ccColor4F() {
	}
}
