// Stand-in for the cocos2d engine's timed action.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;

public class IntervalAction extends Action {
}
