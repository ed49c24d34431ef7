/*
 * Checks two-player 8-ball rules by setting up single pots with inLine. Whoever pots first sets
 * the groups, a ball scores for its group's owner, and the arrow shows once the shooter's group is
 * cleared. The black potted early loses for whoever potted it, and the black in an uncalled pocket
 * returns to the table.
 */
package com.caldario.eight.ball.Snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the games rest on: groups, scoring, the called pocket and the black. */
public class RulesTest extends PoolHost {
	@Test
	public void groupsSetByPlayerTwoGivePlayerOneTheOtherGroupAndEachBallScoresForItsOwner() {
		GameScene game = startGame(112.5f, 220);
		pass(game);
		// Player two pots ball 1 first, so player two takes that group. Player one gets the
		// spotted group, marked by ball15.
		inLine(game, 1, 0.6f);
		assertEquals(global.SPOTS_COLOR_BALL, game.mnMyBallColor);
		assertEquals("gfx/ball15.png", game.myColor_sprite.getImage());
		assertEquals("1", game.two_score_label.getString());
		assertFalse(game.mfPlayerWho);

		// Ball 9 is player one's, so it scores for player one and the turn passes back.
		inLine(game, 9, 0.6f);
		assertEquals("1", game.one_score_label.getString());
		assertEquals("1", game.two_score_label.getString());
		assertTrue(game.mfPlayerWho);
	}

	@Test
	public void theArrowShowsOnceTheShootersGroupIsCleared() {
		GameScene game = startGame(112.5f, 220);
		// With balls 2 to 7 gone, potting ball 1 clears the group, and the arrow shows.
		remove(game, 2, 3, 4, 5, 6, 7);
		inLine(game, 1, 0.6f);
		assertEquals(global.SINGLE_COLOR_BALL, game.mnMyBallColor);
		assertTrue(game.mfPlayerWho);
		assertTrue(game.arrow_sprite.isVisible());
	}

	@Test
	public void theBlackSunkEarlyByPlayerTwoLosesForPlayerTwo() {
		GameScene game = startGame(112.5f, 220);
		pass(game);
		inLine(game, 8, 0.6f);
		assertEquals(global.GAME_OVER, game.mnGameOver);
		assertEquals("gfx/won1.png", game.gameover_sprite.getImage());
	}

	@Test
	public void theBlackInAnotherPocketThanTheCalledOneComesBack() {
		GameScene game = startGame(112.5f, 340);
		remove(game, 1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15);
		inLine(game, 8, 0.02f);
		assertEquals(2, game.mnPocketNum);
		place(ball(game, 0), 170, 130);
		place(ball(game, 8), 230, 70);
		// Cue ball at 170,130 and the black at 230,70 aim at the bottom-right pocket, number 5,
		// not the called 2. The black comes back, and play continues.
		shoot(game, 260, 40, 0.6f);
		waitForAim(game);
		assertEquals(5, game.mnPocketedNum);
		assertNotNull(ball(game, 8));
		assertEquals(global.PLAYER_CONTINUE, game.mnGameOver);
	}
}
