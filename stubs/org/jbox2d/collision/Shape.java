// Small working replacement for the JBox2D 2.0 physics API: a circle or a box fixed to a body,
// in the body's own frame. m_restitution is read at every contact, so it may be changed later.
package org.jbox2d.collision;

import org.jbox2d.common.Vec2;

public class Shape {
	public float m_restitution;
	public final float m_density, m_radius, m_halfWidth, m_halfHeight, m_angle;
	public final Vec2 m_center;

	public Shape(ShapeDef def) {
		m_density = def.density;
		m_restitution = def.restitution;
		if (def instanceof CircleDef) {
			m_radius = ((CircleDef) def).radius;
			m_halfWidth = m_halfHeight = m_angle = 0;
			m_center = new Vec2();
		} else {
			PolygonDef box = (PolygonDef) def;
			m_radius = 0;
			m_halfWidth = box.halfWidth;
			m_halfHeight = box.halfHeight;
			m_angle = box.angle;
			m_center = new Vec2(box.center.x, box.center.y);
		}
	}

	/**
	 * A zero-radius circle counts as a box here; JBox2D tells shapes apart by type.
	 */
	public boolean isCircle() {
		return m_radius > 0;
	}

	public float getMass() {
		return isCircle() ? m_density * (float) Math.PI * m_radius * m_radius
				: m_density * 4 * m_halfWidth * m_halfHeight;
	}
}
