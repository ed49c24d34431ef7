// Stand-in for the cocos2d engine's text label: it keeps its text and colour; no font is read.
package org.cocos2d.nodes;

import org.cocos2d.types.CCColor3B;

public class Label extends Node {
	private String text;
	private CCColor3B color;

	/**
	 * Font name and size are ignored here; the engine renders the text with them.
	 */
	public static Label label(String text, String fontName, float fontSize) {
		Label label = new Label();
		label.text = text;
		return label;
	}

	public void setString(String text) {
		this.text = text;
	}

	public String getString() {
		return text;
	}

	public void setColor(CCColor3B color) {
		this.color = color;
	}
}
