// Stand-in for the cocos2d engine's move action.
package org.cocos2d.actions.interval;

public class MoveTo extends IntervalAction {
	public static MoveTo action(float duration, float x, float y) {
		return new MoveTo();
	}
}
