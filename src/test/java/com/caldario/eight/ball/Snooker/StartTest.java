/*
 * Checks start-up: the loading layer fills the 320-unit width first. After 1.1 s the menu shows
 * its eight touch-enabled items with the banner visible.
 */
package com.caldario.eight.ball.Snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class StartTest extends PoolHost {
	@Test
	public void poolShowsTheLoadingLayerThenTheMenuWithTheBanner() {
		loading splash = (loading) shown();
		assertEquals(320f, splash.loading_sprite.getWidth() * loading.scaleX, 0.01f);
		assertTrue(splash.getChildren().contains(splash.loading_sprite));

		GameScene game = menu();
		assertTrue(game.menu_layer.isVisible());
		assertFalse(game.play_layer.isVisible());
		assertEquals(8, game.total_menu.getChildren().size());
		assertTrue(game.total_menu.isTouchEnabled());
		assertEquals(View.VISIBLE, banner());
	}
}
