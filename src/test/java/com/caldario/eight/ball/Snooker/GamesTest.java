/*
 * Plays whole games in Pool through PoolHost's helpers: a tap on a menu item starts a mode, taps
 * and drags aim and shoot, and time passes on the main Looper until the state under test is
 * reached. The tests cover two-player 8-ball and 9-ball turns, the phone's turn, the in-game menu
 * and resume, the settings screen, the back-key dialog, and pausing the activity. PoolHost resets
 * the settings globals before each test, so a test may change one of them for itself alone.
 */
package com.caldario.eight.ball.Snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import org.cocos2d.nodes.Node;
import org.cocos2d.nodes.Sprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GamesTest extends PoolHost {
	@Test
	public void twoPlayerEightBallSetsGroupsScoresAndPassesTheTurnOnAMiss() {
		// FLIP_SLIDER is set before the game starts. With it on, player two's slider is expected
		// on the left at x 15, turned 180 degrees.
		global.FLIP_SLIDER = true;
		GameScene game = startGame(112.5f, 220);
		// Cue ball at 150,130 and ball 1 at 90,70 send ball 1 to the bottom-left pocket. The first
		// pot gives the shooter that ball's group, with ball07 as the shooter's marker and ball15
		// as the other player's.
		inLine(game, 1, 0.6f);
		assertEquals(global.SINGLE_COLOR_BALL, game.mnMyBallColor);
		assertEquals("gfx/ball07.png", game.myColor_sprite.getImage());
		assertEquals("gfx/ball15.png", game.yourColor_sprite.getImage());
		assertEquals("1", game.one_score_label.getString());
		// In 8-ball a pot keeps the turn, so player one (mfPlayerWho true) shoots again.
		assertTrue(game.mfPlayerWho);

		// pass shoots too softly to reach any ball, then waits until mfPlayerWho flips.
		pass(game);
		assertFalse(game.mfPlayerWho);
		assertEquals(15, game.power_sprite.getPositionX(), 0.01f);
		assertEquals(180, game.power_sprite.getRotation(), 0.01f);
		assertEquals(465, game.green_sprite.getPositionY(), 0.01f);
		assertEquals("0", game.two_score_label.getString());
	}

	@Test
	public void twoPlayerNineBallScoresForTheShooterAndAlwaysPassesTheTurn() {
		GameScene game = startGame(206.5f, 220);
		// ball_array also holds the cue ball, so 10 means the cue ball plus nine others.
		assertEquals(10, balls(game).size());
		inLine(game, 1, 0.6f);
		assertEquals("1", game.one_score_label.getString());
		// Unlike 8-ball, the turn passes even after a pot. Player two's slider then stands at x
		// 305 because FLIP_SLIDER is off.
		assertFalse(game.mfPlayerWho);
		assertEquals(305, game.power_sprite.getPositionX(), 0.01f);
	}

	@Test
	public void thePhonePlaysItsTurnWithNoTouchAndGivesItBack() {
		GameScene game = startGame(112.5f, 280);
		// Passing in a phone game hands the turn to the phone. The phone aims at once and is
		// already in STICK_ACTION 50 ms later.
		pass(game);
		idle(50);
		assertFalse(game.mfPlayerWho);
		assertEquals(global.STICK_ACTION, game.mnGameState);
		float planned = game.mrStickAngle;
		// A touch during the phone's turn must leave its planned angle alone.
		tap(100, 200);
		assertEquals(planned, game.mrStickAngle, 0);
		// waitUntil gives up after 60 s, so the next assert fails if the phone never returns the
		// turn.
		waitUntil(() -> game.mfPlayerWho);
		assertTrue(game.mfPlayerWho);
		assertTrue(ball(game, 5).ballBody.getPosition().y > 351);
	}

	@Test
	public void thePhoneNineBallTurnMovesTheSlider() {
		GameScene game = startGame(206.5f, 280);
		pass(game);
		assertFalse(game.mfPlayerWho);
		assertEquals(15, game.power_sprite.getPositionX(), 0.01f);
	}

	@Test
	public void backShowsTheMenuAndResumeTheSameGame() {
		GameScene game = startGame(112.5f, 220);
		// The cue sprite is kept so its visibility can be checked while the menu is up.
		Sprite cue = (Sprite) ball(game, 0).ballBody.getUserData();
		// The tap at the top left opens the in-game menu: the play layer and balls hide, and the
		// banner shows.
		tap(19, 455);
		assertTrue(game.menu_layer.isVisible());
		assertFalse(game.play_layer.isVisible());
		assertEquals(View.VISIBLE, banner());
		assertEquals(0, Pool.m_Val_Ad);
		assertFalse(cue.isVisible());

		// The tap at 160,170 is resume. The cue ball still at y 116 shows the game was not reset.
		tap(160, 170);
		assertTrue(game.play_layer.isVisible());
		assertTrue(cue.isVisible());
		assertEquals(116, ball(game, 0).ballBody.getPosition().y, 0.01f);
		shoot(game, 160, 400, 1);
		idle(1000);
		assertTrue(ball(game, 0).ballBody.getPosition().y > 116);
	}

	@Test
	public void afterTheResultResumeDoesNothingAndANewGameStartsClean() {
		GameScene game = startGame(112.5f, 340);
		// Body and node counts from the first rack let the test check that a second game leaves
		// nothing behind.
		int bodies = game.world.getBodyCount(), nodes = game.play_layer.getChildren().size();
		// Potting the black first loses, shown by won2.
		inLine(game, 8, 0.6f);
		assertEquals("gfx/won2.png", game.gameover_sprite.getImage());
		// The first tap after the result goes back to the menu. The tap at 160,170 then must not
		// resume the finished game.
		tap(160, 240);
		idle(100);
		tap(160, 170);
		assertTrue(game.menu_layer.isVisible());
		assertFalse(game.play_layer.isVisible());

		// The new single game has the same body and node counts and puts the cue ball back at y
		// 116.
		tap(112.5f, 220);
		assertEquals(bodies, game.world.getBodyCount());
		assertEquals(nodes, game.play_layer.getChildren().size());
		assertEquals(116, ball(game, 0).ballBody.getPosition().y, 0.01f);
	}

	@Test
	public void settingsChangeTheGlobalsAndTheNextGameUsesThem() {
		GameScene menu = menu();
		tap(160, 120);
		setting screen = (setting) shown();
		assertEquals(View.GONE, banner());
		// Each toggle is tapped once. MenuItemToggle steps to its next item, so each boolean flips
		// and each number advances by one or wraps: AI_LEVEL goes from 2 to 0, and BALL_SIZE and
		// TABLE_VIEW go from 0 to 1.
		float[] toggles = { 403.2f, 360, 316, 273, 209, 165, 121, 77, 33 };
		for (float y : toggles)
			tap(255, y);
		assertFalse(global.DIRECTION_LINE);
		assertTrue(global.BALL_NUMBER);
		assertTrue(global.FLIP_SLIDER);
		assertFalse(global.SOUND);
		assertEquals(0, global.AI_LEVEL);
		assertEquals(0, global.CUE_DIRECTION);
		assertEquals(0, global.SLIDER_DIRECTION);
		assertEquals(1, global.BALL_SIZE);
		assertEquals(1, global.TABLE_VIEW);
		assertEquals(1, screen.item_table_view.selectedIndex());
		// The stub toggle shows only its selected item as a child. One child each means the old
		// item was removed when the selection moved.
		for (Node toggle : screen.setting_menu.getChildren().subList(1, 5))
			assertEquals(1, toggle.getChildren().size());

		// Leaving settings builds a new GameScene, which reads the changed globals.
		tap(30, 455);
		GameScene game = (GameScene) shown();
		assertNotSame(menu, game);
		tap(112.5f, 340);
		idle(100);
		assertEquals("gfx/table-1.png", game.table_sprite.getImage());
		// BALL_SIZE 1 draws the balls at 0.9 of 16 units, that is 14.4.
		assertEquals(16 * 0.9f, ((Sprite) ball(game, 0).ballBody.getUserData()).getBoundingBox().width, 0.01f);
		assertFalse(game.line_sprite.isVisible());
		assertTrue(ball(game, 8).ballNumLabel.isVisible());
		// A 150-unit drag is a full stroke, as in shoot at power 1, so the speed is 1 even with
		// SLIDER_DIRECTION changed.
		drag(305, 165, 305, 315);
		assertEquals(1, game.mrBallSpeed, 0.001f);
	}

	@Test
	public void theBackKeyAsksBeforeItEndsTheGame() {
		GameScene game = menu();
		// The back key asks first: the negative button keeps the same scene, and the positive one
		// finishes Pool.
		pool.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(pool.isFinishing());
		assertSame(game, shown());

		pool.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(pool.isFinishing());
	}

	@Test
	public void whilePoolIsAwayNothingMovesAndOnItsReturnTheGameGoesOn() {
		GameScene game = startGame(112.5f, 340);
		shoot(game, 160, 400, 1);
		idle(500);
		// pause().stop() removes the frame callback, so the balls keep still while time passes.
		controller.pause().stop();
		float y = ball(game, 0).ballBody.getPosition().y;
		idle(1000);
		assertEquals(y, ball(game, 0).ballBody.getPosition().y, 0);
		// restart().resume() starts the frames again on the same GameScene, and the shot goes on
		// from where it stopped.
		controller.restart().resume();
		idle(200);
		assertSame(game, shown());
		assertTrue(ball(game, 0).ballBody.getPosition().y > y);
	}
}
