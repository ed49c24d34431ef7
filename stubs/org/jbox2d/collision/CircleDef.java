// Small working replacement for the JBox2D 2.0 physics API: a circle centred on its body.
package org.jbox2d.collision;

public class CircleDef extends ShapeDef {
	public float radius;
}
