// Small working replacement for the JBox2D 2.0 physics API: an axis-aligned box, the world's
// bounds, which World does not enforce.
package org.jbox2d.collision;

import org.jbox2d.common.Vec2;

public class AABB {
	/**
	 * Both corners are dropped; JBox2D's AABB keeps them as lowerBound and upperBound.
	 */
	public AABB(Vec2 lower, Vec2 upper) {
	}
}
