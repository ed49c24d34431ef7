// Stand-in for one of the cocos2d engine's scene transitions; the game only names the class.
package org.cocos2d.transitions;

public class SlideInRTransition {
}
