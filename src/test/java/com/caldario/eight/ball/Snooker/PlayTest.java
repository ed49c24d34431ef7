/*
 * Follows a single game step by step: the rack, aiming, moving the cue ball before the first shot,
 * and the shot's states. Also covers the slider on a denser screen, pocketing, the black ball's
 * win and loss, and sound through Robolectric's MediaPlayer shadows. Sound checks count
 * completions on the game's own players, found by reflection.
 */
package com.caldario.eight.ball.Snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.nodes.Sprite;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PlayTest extends PoolHost {
	@Test
	public void singleGameRacksTheBallsAndShowsTheStickAtTheCueBall() {
		GameScene game = startGame(112.5f, 340);
		assertEquals(View.GONE, banner());
		assertFalse(game.menu_layer.isVisible());
		assertTrue(game.play_layer.isVisible());
		assertEquals("gfx/table-0.png", game.table_sprite.getImage());
		assertEquals(16, balls(game).size());
		GameScene.ballClass cue = ball(game, 0), black = ball(game, 8);
		assertEquals(global.WHITE_BALL, cue.ballValue);
		assertEquals(160, cue.ballBody.getPosition().x, 0.01f);
		// The stick stands 109.5 units below the cue ball's centre at y 116, so its y is 6.5.
		assertEquals(116, cue.ballBody.getPosition().y, 0.01f);
		assertEquals(global.BLACK_BALL, black.ballValue);
		assertEquals(160, black.ballBody.getPosition().x, 0.01f);
		assertEquals(382, black.ballBody.getPosition().y, 0.01f);
		assertTrue(game.stick_sprite.isVisible());
		assertTrue(game.line_sprite.isVisible());
		assertEquals(160, game.stick_sprite.getPositionX(), 0.01f);
		assertEquals(116 - 109.5f, game.stick_sprite.getPositionY(), 0.01f);
	}

	@Test
	public void aimTurnsTheStickToTheTouchOrMirrorsIt() {
		GameScene game = startGame(112.5f, 340);
		// From the cue ball at 160,116, the point 260,216 is 100 across and 100 up. With
		// CUE_DIRECTION 1 that gives -45 degrees.
		tap(260, 216);
		assertEquals(-45, game.mrStickAngle, 0.01f);
		// The sprite's rotation is checked only after frames have run.
		idle(100);
		assertEquals(-45, game.stick_sprite.getRotation(), 0.01f);
		// x is 160 - 109.5 × cos 45°, about 82.57.
		assertEquals(160 - 109.5f * 0.7071f, game.stick_sprite.getPositionX(), 0.05f);

		global.CUE_DIRECTION = 0;
		tap(260, 216);
		// CUE_DIRECTION 0 mirrors the aim: -45 + 180 = 135.
		assertEquals(135, game.mrStickAngle, 0.01f);
	}

	@Test
	public void theCueBallIsDraggedBeforeTheFirstShot() {
		GameScene game = startGame(112.5f, 340);
		GameScene.ballClass cue = ball(game, 0);
		// Before the first shot, dragging from the cue ball moves both its body and its sprite,
		// and it clears mfFirstBall.
		drag(160, 116, 100, 150);
		assertEquals(100, cue.ballBody.getPosition().x, 0.01f);
		assertEquals(150, cue.ballBody.getPosition().y, 0.01f);
		Sprite sprite = (Sprite) cue.ballBody.getUserData();
		assertEquals(100, sprite.getPositionX(), 0.01f);
		assertFalse(game.mfFirstBall);
	}

	@Test
	public void aShotWindsTheStickInThenTheBallsRollAndStop() {
		GameScene game = startGame(112.5f, 340);
		GameScene.ballClass cue = ball(game, 0), apex = ball(game, 5);
		// A full 150-unit stroke gives speed 1. The state runs from STICK_ACTION, while the stick
		// winds in, to BALL_MOVE and back to STICK.
		shoot(game, 160, 400, 1);
		assertEquals(1, game.mrBallSpeed, 0.001f);
		assertEquals(global.STICK_ACTION, game.mnGameState);
		idle(400);
		assertEquals(global.BALL_MOVE, game.mnGameState);
		assertTrue(cue.ballBody.getPosition().y > 116);
		waitForAim(game);
		assertEquals(global.STICK, game.mnGameState);
		assertEquals(0, cue.ballBody.getLinearVelocity().y, 0);
		assertTrue(apex.ballBody.getPosition().y > 360);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void onALargerScreenHalfTheSliderGivesHalfPower() {
		GameScene game = startGame(112.5f, 340);
		shoot(game, 160, 400, 0.5f);
		assertEquals(0.5f, game.mrBallSpeed, 0.001f);
	}

	@Test
	public void aPocketedBallLeavesAndThePocketedCueBallComesBack() {
		GameScene game = startGame(112.5f, 340);
		GameScene.ballClass cue = ball(game, 0), three = ball(game, 3);
		Sprite threeSprite = (Sprite) three.ballBody.getUserData();
		drag(160, 116, 150, 130);
		// Ball 3 lies in line with the bottom-left pocket. The cue ball follows it in, so both
		// leave the table.
		place(three, 90, 70);
		int bodies = game.world.getBodyCount();
		shoot(game, 60, 40, 0.6f);
		waitForAim(game);
		assertFalse(balls(game).contains(three));
		assertFalse(game.play_layer.getChildren().contains(threeSprite));
		// Only one body fewer: the cue ball comes back as a new ballClass at 160,116, again
		// draggable (mfFirstBall true).
		assertEquals(bodies - 1, game.world.getBodyCount());
		GameScene.ballClass newCue = ball(game, 0);
		assertFalse(newCue == cue);
		assertEquals(160, newCue.ballBody.getPosition().x, 0.01f);
		assertEquals(116, newCue.ballBody.getPosition().y, 0.01f);
		assertTrue(game.mfFirstBall);
	}

	@Test
	public void theBlackInTheCalledPocketWins() {
		GameScene game = startGame(112.5f, 340);
		// Only the cue ball and the black stay, so the shooter has no group balls left. The soft
		// inLine shot lets the arrow show, with pocket 2 called.
		remove(game, 1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15);
		inLine(game, 8, 0.02f);
		assertTrue(game.arrow_sprite.isVisible());
		assertEquals(2, game.mnPocketNum);
		shoot(game, 60, 40, 0.6f);
		waitForAim(game);
		assertEquals(global.GAME_OVER, game.mnGameOver);
		assertEquals("gfx/win1.png", game.gameover_sprite.getImage());
		// The result sprite is added to the scene itself, not to the play layer.
		assertTrue(game.getChildren().contains(game.gameover_sprite));
	}

	@Test
	public void theBlackBeforeTheArrowLosesAndTheNextTouchGoesBackToTheMenu() {
		GameScene game = startGame(112.5f, 340);
		inLine(game, 8, 0.6f);
		assertEquals("gfx/won2.png", game.gameover_sprite.getImage());
		tap(160, 240);
		idle(100);
		assertFalse(game.getChildren().contains(game.gameover_sprite));
		assertTrue(game.menu_layer.isVisible());
		assertFalse(game.play_layer.isVisible());
	}

	/**
	 * Static so that the completion lambdas can count into it.
	 */
	private static int completions;

	@Test
	public void soundPlaysAtTheStartAndOnContactsAndIsReleasedOnExit() {
		GameScene game = startGame(112.5f, 340);
		ArrayList<MediaPlayer> media = field(game, "media");
		assertEquals(6, media.size());
		// Each click lasts 50 ms under PoolHost's media info, so after 100 ms every start-up sound
		// has completed.
		idle(100);
		completions = 0;
		for (MediaPlayer player : media) {
			assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player).getState());
			player.setOnCompletionListener(mp -> completions++);
		}
		shoot(game, 160, 400, 1);
		waitForAim(game);
		assertTrue(completions > 0);

		// A copy, because leaving the game empties media.
		ArrayList<MediaPlayer> loaded = new ArrayList<MediaPlayer>(media);
		tap(19, 455);
		// Going to the menu, then to settings, exits the game, which releases every player (state
		// END).
		tap(160, 120);
		assertTrue(media.isEmpty());
		for (MediaPlayer player : loaded)
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void withSoundOffNothingPlays() {
		// With SOUND off, the six players are still prepared, but none is started.
		global.SOUND = false;
		GameScene game = startGame(112.5f, 340);
		ArrayList<MediaPlayer> media = field(game, "media");
		assertEquals(6, media.size());
		completions = 0;
		for (MediaPlayer player : media) {
			assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());
			player.setOnCompletionListener(mp -> completions++);
		}
		shoot(game, 160, 400, 1);
		waitForAim(game);
		assertEquals(0, completions);
	}
}
