// Small working replacement for the JBox2D 2.0 physics API: where a body starts. Every body is
// stepped finely enough not to tunnel, so isBullet changes nothing here.
package org.jbox2d.dynamics;

import org.jbox2d.common.Vec2;

public class BodyDef {
	public Vec2 position = new Vec2();
	public boolean isBullet;
	public Object userData;
}
