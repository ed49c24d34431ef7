// Stand-in for the cocos2d engine's director (no renderer): it runs one scene and ticks its
// scheduled selectors about 60 times a second on the main thread's Looper.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class Director {
	private static final Director shared = new Director();
	private static final long FRAME_MS = 16;
	private View view;
	private Scene running;
	private Handler handler;
	private long lastFrame;
	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			handler.postDelayed(this, FRAME_MS);
			running.tick(dt);
		}
	};

	public static Director sharedDirector() {
		return shared;
	}

	public Activity getActivity() {
		return view == null ? null : (Activity) view.getContext();
	}

	public void attachInView(View view) {
		this.view = view;
	}

	public Scene getRunningScene() {
		return running;
	}

	public void runWithScene(Scene scene) {
		replaceScene(scene);
		startFrames();
	}

	/**
	 * Switches at once, unlike cocos2d, which swaps scenes on the next frame.
	 */
	public void replaceScene(Scene scene) {
		Scene old = running;
		running = scene;
		if (old != null)
			old.onExit();
		scene.onEnter();
	}

	public void pause() {
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	public void resume() {
		if (running != null)
			startFrames();
	}

	/** Starts the frames, or restarts them: there is never a second loop. */
	private void startFrames() {
		if (handler == null || handler.getLooper() != Looper.getMainLooper())
			handler = new Handler(Looper.getMainLooper());
		handler.removeCallbacks(frame);
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MS);
	}
}
