// Stand-in for the cocos2d engine's sprite: a node the size of its image in the app's assets.
package org.cocos2d.nodes;

public class Sprite extends Node {
	private String image;

	public static Sprite sprite(String path) {
		Sprite sprite = new Sprite();
		sprite.image = path;
		int[] size = TextureManager.sharedTextureManager().addImage(path);
		sprite.width = size[0];
		sprite.height = size[1];
		return sprite;
	}

	/** The path of the image in the app's assets. */
	public String getImage() {
		return image;
	}
}
