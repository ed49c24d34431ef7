/*
 * Splash layer that shows gfx/default.png scaled to the screen and centred, then about one second
 * later replaces the running scene with one holding a new GameScene.
 */
package com.caldario.eight.ball.Snooker;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;

public class loading extends Layer {

	Sprite loading_sprite; // Loading screen image sprite
	static public float scaleX = 0, scaleY = 0;
	static public float windowW = 0, windowH = 0;

	/**
	 * Reads global, so Pool.getScaledCoordinate must have run first.
	 */
	public loading() {

		scaleX = global.scaled_width;
		scaleY = global.scaled_height;
		windowW = global.window_width;
		windowH = global.window_height;

		loading_sprite = Sprite.sprite("gfx/default.png");
		loading_sprite.setScaleX(scaleX);
		loading_sprite.setScaleY(scaleY);
		loading_sprite.setPosition(windowW / 2, windowH / 2);
		addChild(loading_sprite);
		
		// Fires after one second; time_process unschedules itself so the switch happens once.
		schedule("time_process", 1);

	}

	public void time_process(float dt) {
		removeChild(loading_sprite, true);
		unschedule("time_process");
		Scene sc = Scene.node();
		sc.addChild(new GameScene(), 0);
		Director.sharedDirector().replaceScene(sc);
	}

	@Override
	public void onExit() {

		System.gc();
		super.onExit();
	}

}
