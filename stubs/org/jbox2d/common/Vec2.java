// Small working replacement for the JBox2D 2.0 physics API (Maven Central serves only 2.1 and
// later, another API under the same names): a 2D vector.
package org.jbox2d.common;

public class Vec2 {
	public float x, y;

	public Vec2() {
	}

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vec2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}
}
