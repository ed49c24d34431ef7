// Small working replacement for the JBox2D 2.0 physics API: a polygon, here only ever a box.
package org.jbox2d.collision;

import org.jbox2d.common.Vec2;

public class PolygonDef extends ShapeDef {
	float halfWidth, halfHeight, angle;
	Vec2 center = new Vec2();

	public void setAsBox(float hx, float hy, Vec2 center, float angle) {
		halfWidth = hx;
		halfHeight = hy;
		this.center = new Vec2(center.x, center.y);
		this.angle = angle;
	}
}
