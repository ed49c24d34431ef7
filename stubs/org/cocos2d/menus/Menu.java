// Stand-in for the cocos2d engine's menu: a layer, touch-enabled from the start, that takes a
// touch landing on one of its enabled items and activates that item when the touch ends.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Node;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;

public class Menu extends Layer {
	private MenuItem selectedItem;

	public static Menu menu(MenuItem... items) {
		Menu menu = new Menu();
		for (MenuItem item : items)
			menu.addChild(item);
		menu.isTouchEnabled_ = true;
		return menu;
	}

	/** The touch in this menu's space: y upwards from the screen's bottom, less the parents' positions. */
	private CCPoint location(MotionEvent event) {
		CCPoint point = CCPoint.make(event.getX(),
				Director.sharedDirector().getActivity().getResources().getDisplayMetrics().heightPixels - event.getY());
		for (Node node = this; node != null; node = node.getParent()) {
			point.x -= node.getPositionX();
			point.y -= node.getPositionY();
		}
		return point;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CCPoint point = location(event);
		selectedItem = null;
		for (Node node : getChildren()) {
			MenuItem item = (MenuItem) node;
			if (item.isEnabled() && item.isVisible() && CCRect.containsPoint(item.getBoundingBox(), point)) {
				selectedItem = item;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// Keeps the first item, unlike cocos2d, which reselects under a moving touch.
		return selectedItem != null;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		MenuItem item = selectedItem;
		selectedItem = null;
		if (item == null)
			return false;
		item.activate();
		return true;
	}
}
