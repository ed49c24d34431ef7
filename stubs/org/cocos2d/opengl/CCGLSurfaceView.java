// Stand-in for the cocos2d engine's GL view (no renderer): a plain View that hands touches to
// the running scene's touch-enabled layers, menus first, until one answers true.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Node;
import org.cocos2d.nodes.Scene;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
		Director.sharedDirector().attachInView(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Scene scene = Director.sharedDirector().getRunningScene();
		if (scene == null)
			return false;
		ArrayList<Layer> menus = new ArrayList<Layer>(), layers = new ArrayList<Layer>();
		collect(scene, menus, layers);
		menus.addAll(layers);
		for (Layer layer : menus) {
			boolean taken;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				taken = layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				taken = layer.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
				taken = layer.ccTouchesEnded(event);
				break;
			default:
				// Cancel and extra-pointer events reach no layer here yet count as handled; the
				// engine's dispatcher passes cancels on to its layers.
				return true;
			}
			if (taken)
				break;
		}
		return true;
	}

	private static void collect(Node node, ArrayList<Layer> menus, ArrayList<Layer> layers) {
		if (node instanceof Layer && ((Layer) node).isTouchEnabled())
			(node instanceof Menu ? menus : layers).add((Layer) node);
		for (Node child : node.getChildren())
			collect(child, menus, layers);
	}
}
