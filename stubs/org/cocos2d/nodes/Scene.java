// Stand-in for the cocos2d engine's scene: the root of the node tree that Director runs.
package org.cocos2d.nodes;

public class Scene extends Node {
	public static Scene node() {
		return new Scene();
	}
}
