// Stand-in for the cocos2d engine's menu item: activated, it calls its target's public
// no-argument selector.
package org.cocos2d.menus;

import org.cocos2d.nodes.Node;

public class MenuItem extends Node {
	private final Object target;
	private final String selector;
	private boolean enabled = true;

	protected MenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
	}

	public void setIsEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void activate() {
		if (enabled && target != null) {
			try {
				perform(target, target.getClass().getMethod(selector));
			} catch (NoSuchMethodException e) {
				throw new IllegalArgumentException(selector, e);
			}
		}
	}
}
