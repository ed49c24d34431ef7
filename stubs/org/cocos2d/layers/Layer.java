// Stand-in for the cocos2d engine's layer: a node that CCGLSurfaceView hands touches to while
// touch is enabled.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.Node;

public class Layer extends Node {
	protected boolean isTouchEnabled_;

	public static Layer node() {
		return new Layer();
	}

	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled_ = enabled;
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled_;
	}

	/** Each answers true when the layer took the touch, so that no other layer gets it. */
	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
