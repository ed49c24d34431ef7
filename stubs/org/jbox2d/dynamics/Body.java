// Small working replacement for the JBox2D 2.0 physics API: a rigid body. Without mass from its
// shapes it never moves; with it, it moves with its velocity.
package org.jbox2d.dynamics;

import java.util.ArrayList;

import org.jbox2d.collision.Shape;
import org.jbox2d.collision.ShapeDef;
import org.jbox2d.common.Vec2;

public class Body {
	final Vec2 position, velocity = new Vec2();
	float angle, angularVelocity, invMass;
	final ArrayList<Shape> shapes = new ArrayList<Shape>();
	private final Object userData;

	Body(BodyDef def) {
		position = new Vec2(def.position.x, def.position.y);
		userData = def.userData;
	}

	public Shape createShape(ShapeDef def) {
		Shape shape = new Shape(def);
		shapes.add(shape);
		return shape;
	}

	/**
	 * Keeps only the inverse of the total mass; JBox2D also sets rotational inertia and the centre
	 * of mass.
	 */
	public void setMassFromShapes() {
		float mass = 0;
		for (Shape shape : shapes)
			mass += shape.getMass();
		invMass = mass > 0 ? 1 / mass : 0;
	}

	public Vec2 getPosition() {
		return position;
	}

	public Vec2 getLinearVelocity() {
		return velocity;
	}

	public void setLinearVelocity(Vec2 v) {
		velocity.set(v.x, v.y);
	}

	public void setAngularVelocity(float w) {
		angularVelocity = w;
	}

	public void setXForm(Vec2 position, float angle) {
		this.position.set(position.x, position.y);
		this.angle = angle;
	}

	public float getAngle() {
		return angle;
	}

	public Object getUserData() {
		return userData;
	}

	/**
	 * Gives the first shape made; JBox2D gives the last.
	 */
	public Shape getShapeList() {
		return shapes.isEmpty() ? null : shapes.get(0);
	}
}
