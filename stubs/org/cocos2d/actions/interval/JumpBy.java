// Stand-in for the cocos2d engine's jump action.
package org.cocos2d.actions.interval;

public class JumpBy extends IntervalAction {
	public static JumpBy action(float duration, float x, float y, float height, int jumps) {
		return new JumpBy();
	}
}
