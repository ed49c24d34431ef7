// Stand-in for the cocos2d engine's endless repeat of an action.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.IntervalAction;

public class RepeatForever extends Action {
	/**
	 * Ignores action, unlike cocos2d.
	 */
	public static RepeatForever action(IntervalAction action) {
		return new RepeatForever();
	}
}
