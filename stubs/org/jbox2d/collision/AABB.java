// Small working replacement for the JBox2D 2.0 physics API: an axis-aligned box.
package org.jbox2d.collision;

import org.jbox2d.common.Vec2;

public class AABB {
	public final Vec2 lowerBound, upperBound;

	public AABB(Vec2 lower, Vec2 upper) {
		lowerBound = lower;
		upperBound = upper;
	}
}
