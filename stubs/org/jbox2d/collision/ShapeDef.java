// Small working replacement for the JBox2D 2.0 physics API: what a shape is made of.
// Friction is kept but not simulated.
package org.jbox2d.collision;

public class ShapeDef {
	public float density, friction, restitution;
}
