// Stand-in for the cocos2d engine's call action; the game keeps it as an IntervalAction.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.interval.IntervalAction;

public class CallFunc extends IntervalAction {
	/**
	 * Never calls the selector, unlike cocos2d.
	 */
	public static CallFunc action(Object target, String selector) {
		return new CallFunc();
	}
}
