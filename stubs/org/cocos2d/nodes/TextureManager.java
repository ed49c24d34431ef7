// Stand-in for the cocos2d engine's texture cache: it reads and keeps each image's pixel size only.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class TextureManager {
	private static final TextureManager shared = new TextureManager();
	private final HashMap<String, int[]> sizes = new HashMap<String, int[]>();

	public static TextureManager sharedTextureManager() {
		return shared;
	}

	/** Width and height of the image at path in the app's assets; a missing image throws. */
	public int[] addImage(String path) {
		// The same cached array comes back for each path, where the engine hands back a texture.
		int[] size = sizes.get(path);
		if (size == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream in = Director.sharedDirector().getActivity().getAssets().open(path)) {
				BitmapFactory.decodeStream(in, null, options);
			} catch (IOException e) {
				throw new IllegalStateException("missing image " + path, e);
			}
			if (options.outWidth <= 0)
				throw new IllegalStateException("unreadable image " + path);
			size = new int[] { options.outWidth, options.outHeight };
			sizes.put(path, size);
		}
		return size;
	}

	public void removeAllTextures() {
		sizes.clear();
	}
}
