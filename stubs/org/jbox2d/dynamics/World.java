// Small working replacement for the JBox2D 2.0 physics API: the world steps bodies with their
// velocities and gravity, and resolves circle-circle and circle-box contacts with impulses that
// keep momentum. Box-box contacts, friction, sleeping and the world's bounds are not simulated.
package org.jbox2d.dynamics;

import java.util.ArrayList;

import org.jbox2d.collision.AABB;
import org.jbox2d.collision.Shape;
import org.jbox2d.common.Vec2;

public class World {
	/** The farthest a body moves in one sub-step: a quarter of the 8-unit rails and ball radius. */
	private static final float MAX_MOVE = 2;
	private final ArrayList<Body> bodies = new ArrayList<Body>();
	private final Vec2 gravity;
	private int contactCount;

	/**
	 * Bounds and doSleep are ignored, so bodies may leave the box and never sleep.
	 */
	public World(AABB worldAABB, Vec2 gravity, boolean doSleep) {
		this.gravity = new Vec2(gravity.x, gravity.y);
	}

	public Body createBody(BodyDef def) {
		Body body = new Body(def);
		bodies.add(body);
		return body;
	}

	public void destroyBody(Body body) {
		bodies.remove(body);
	}

	public int getBodyCount() {
		return bodies.size();
	}

	/** Shape pairs, at least one on a moving body, that touched at the end of the last step. */
	public int getContactCount() {
		return contactCount;
	}

	public void step(float dt, int iterations) {
		float fastest = 0;
		for (Body body : bodies) {
			if (body.invMass > 0) {
				body.velocity.x += gravity.x * dt;
				body.velocity.y += gravity.y * dt;
				fastest = Math.max(fastest, (float) Math.hypot(body.velocity.x, body.velocity.y));
			}
		}
		int subSteps = Math.max(1, (int) Math.ceil(fastest * dt / MAX_MOVE));
		float h = dt / subSteps;
		for (int s = 0; s < subSteps; s++) {
			for (Body body : bodies) {
				if (body.invMass > 0) {
					body.position.x += body.velocity.x * h;
					body.position.y += body.velocity.y * h;
					body.angle += body.angularVelocity * h;
				}
			}
			// Here iterations caps the overlap passes in each sub-step and stops early once
			// nothing touches; JBox2D spends them on its constraint solver.
			for (int i = 0; i < iterations && solve(true) > 0; i++)
				;
		}
		contactCount = solve(false);
	}

	/** Counts the touching pairs; with resolve, pushes overlapping ones apart and bounces them. */
	private int solve(boolean resolve) {
		int touching = 0;
		for (int i = 0; i < bodies.size(); i++) {
			Body a = bodies.get(i);
			for (int j = i + 1; j < bodies.size(); j++) {
				Body b = bodies.get(j);
				float invMass = a.invMass + b.invMass;
				if (invMass == 0)
					continue;
				for (Shape sa : a.shapes) {
					for (Shape sb : b.shapes) {
						float[] contact = collide(a, sa, b, sb);
						if (contact == null || contact[2] < 0)
							continue;
						touching++;
						// The lower restitution of the pair is used; JBox2D takes the higher one.
						if (resolve)
							resolve(a, b, contact, Math.min(sa.m_restitution, sb.m_restitution), invMass);
					}
				}
			}
		}
		return touching;
	}

	/** contact is the normal from a to b and the depth; restitution 0 absorbs the impact. */
	private static void resolve(Body a, Body b, float[] contact, float restitution, float invMass) {
		float nx = contact[0], ny = contact[1], push = contact[2] / invMass;
		a.position.x -= nx * push * a.invMass;
		a.position.y -= ny * push * a.invMass;
		b.position.x += nx * push * b.invMass;
		b.position.y += ny * push * b.invMass;
		float approach = (b.velocity.x - a.velocity.x) * nx + (b.velocity.y - a.velocity.y) * ny;
		if (approach < 0) {
			float impulse = -(1 + restitution) * approach / invMass;
			a.velocity.x -= nx * impulse * a.invMass;
			a.velocity.y -= ny * impulse * a.invMass;
			b.velocity.x += nx * impulse * b.invMass;
			b.velocity.y += ny * impulse * b.invMass;
		}
	}

	/** The normal from a's shape to b's and the depth of their overlap (negative: apart), or null. */
	private static float[] collide(Body a, Shape sa, Body b, Shape sb) {
		if (sa.isCircle() && sb.isCircle()) {
			float dx = b.position.x - a.position.x, dy = b.position.y - a.position.y;
			float distance = (float) Math.hypot(dx, dy);
			if (distance == 0)
				return new float[] { 1, 0, sa.m_radius + sb.m_radius };
			return new float[] { dx / distance, dy / distance, sa.m_radius + sb.m_radius - distance };
		}
		if (sa.isCircle() != sb.isCircle()) {
			float[] contact = sa.isCircle() ? circleBox(a.position, sa.m_radius, b, sb)
					: circleBox(b.position, sb.m_radius, a, sa);
			if (sa.isCircle()) {
				contact[0] = -contact[0];
				contact[1] = -contact[1];
			}
			return contact;
		}
		return null;
	}

	/** The normal from the box to the circle and the depth of their overlap. */
	private static float[] circleBox(Vec2 circle, float radius, Body body, Shape box) {
		float angle = body.angle + box.m_angle;
		float cos = (float) Math.cos(body.angle), sin = (float) Math.sin(body.angle);
		float cx = body.position.x + cos * box.m_center.x - sin * box.m_center.y;
		float cy = body.position.y + sin * box.m_center.x + cos * box.m_center.y;
		cos = (float) Math.cos(angle);
		sin = (float) Math.sin(angle);
		// the circle's centre in the box's frame
		float px = cos * (circle.x - cx) + sin * (circle.y - cy);
		float py = -sin * (circle.x - cx) + cos * (circle.y - cy);
		float qx = Math.max(-box.m_halfWidth, Math.min(box.m_halfWidth, px));
		float qy = Math.max(-box.m_halfHeight, Math.min(box.m_halfHeight, py));
		float nx, ny, depth;
		if (qx == px && qy == py) {
			// the centre is inside: out through the nearest side
			float outX = box.m_halfWidth - Math.abs(px), outY = box.m_halfHeight - Math.abs(py);
			nx = outX < outY ? Math.signum(px) : 0;
			ny = outX < outY ? 0 : Math.signum(py);
			if (nx == 0 && ny == 0)
				ny = 1;
			depth = radius + Math.min(outX, outY);
		} else {
			float distance = (float) Math.hypot(px - qx, py - qy);
			nx = (px - qx) / distance;
			ny = (py - qy) / distance;
			depth = radius - distance;
		}
		return new float[] { cos * nx - sin * ny, sin * nx + cos * ny, depth };
	}
}
