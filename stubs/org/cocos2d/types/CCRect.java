// Stand-in for the cocos2d engine's rectangle type: origin at its bottom-left corner.
package org.cocos2d.types;

public class CCRect {
	public float x, y, width, height;

	public static CCRect make(float x, float y, float width, float height) {
		CCRect rect = new CCRect();
		rect.x = x;
		rect.y = y;
		rect.width = width;
		rect.height = height;
		return rect;
	}

	public static boolean containsPoint(CCRect rect, CCPoint point) {
		return point.x >= rect.x && point.x <= rect.x + rect.width && point.y >= rect.y
				&& point.y <= rect.y + rect.height;
	}
}
