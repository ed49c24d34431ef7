// Stand-in for the cocos2d engine's toggle item: activated, it moves to its next item, then
// calls its selector. It shows its selected item as its child.
package org.cocos2d.menus;

public class MenuItemToggle extends MenuItem {
	private final MenuItem[] items;
	private int selected;

	private MenuItemToggle(Object target, String selector, MenuItem[] items) {
		super(target, selector);
		this.items = items;
		addChild(items[0]);
	}

	public static MenuItemToggle item(Object target, String selector, MenuItem... items) {
		return new MenuItemToggle(target, selector, items);
	}

	public void setSelectedIndex(int index) {
		removeChild(items[selected], false);
		selected = index;
		addChild(items[selected]);
	}

	public int selectedIndex() {
		return selected;
	}

	@Override
	public float getWidth() {
		return items[selected].getWidth();
	}

	@Override
	public float getHeight() {
		return items[selected].getHeight();
	}

	@Override
	public void activate() {
		if (isEnabled()) {
			setSelectedIndex((selected + 1) % items.length);
			super.activate();
		}
	}
}
