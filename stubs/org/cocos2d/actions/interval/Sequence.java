// Stand-in for the cocos2d engine's sequence of actions.
package org.cocos2d.actions.interval;

public class Sequence extends IntervalAction {
	public static Sequence actions(IntervalAction... actions) {
		return new Sequence();
	}
}
