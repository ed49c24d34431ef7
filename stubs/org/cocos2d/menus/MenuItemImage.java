// Stand-in for the cocos2d engine's image menu item: the size of its normal image.
package org.cocos2d.menus;

import org.cocos2d.nodes.Sprite;

public class MenuItemImage extends MenuItem {
	private MenuItemImage(Object target, String selector) {
		super(target, selector);
	}

	public static MenuItemImage item(String normal, String selected) {
		return item(normal, selected, null, null);
	}

	public static MenuItemImage item(String normal, String selected, Object target, String selector) {
		MenuItemImage item = new MenuItemImage(target, selector);
		Sprite image = Sprite.sprite(normal);
		// Never shown, unlike cocos2d's selected image.
		Sprite.sprite(selected);
		item.width = image.getWidth();
		item.height = image.getHeight();
		return item;
	}
}
