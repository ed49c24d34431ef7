// Stand-in for the cocos2d engine's action: kept on its node, never animated.
package org.cocos2d.actions.base;

public class Action {
}
