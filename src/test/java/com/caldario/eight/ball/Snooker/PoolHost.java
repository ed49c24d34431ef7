package com.caldario.eight.ball.Snooker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Node;
import org.cocos2d.nodes.Sprite;
import org.jbox2d.common.Vec2;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part: Robolectric creates Pool as a device would, passes time on the main Looper and
 * touches the GL view at on-screen places, given here in the game's 320 x 480 space (y upwards).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PoolHost {
	protected ActivityController<Pool> controller;
	protected Pool pool;

	@Before
	public void startPool() {
		// Robolectric decodes no audio: each click lasts 50 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
		// The globals are static and some tests change them, so each test starts from these
		// values.
		global.DIRECTION_LINE = true;
		global.BALL_NUMBER = false;
		global.FLIP_SLIDER = false;
		global.SOUND = true;
		global.AI_LEVEL = 2;
		global.CUE_DIRECTION = 1;
		global.SLIDER_DIRECTION = 1;
		global.BALL_SIZE = 0;
		global.TABLE_VIEW = 0;
		// setup() runs create, start and resume, as a launch does.
		controller = Robolectric.buildActivity(Pool.class).setup();
		pool = controller.get();
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The layer the running scene shows: loading, GameScene or setting. */
	protected static Node shown() {
		return Director.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** Waits out the loading layer and answers GameScene with its menu. */
	protected static GameScene menu() {
		idle(1100);
		return (GameScene) shown();
	}

	protected View glView() {
		return ((ViewGroup) pool.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The visibility of the banner, which Pool adds over the GL view. */
	protected int banner() {
		// The GL view is the content's first child and the banner is the second.
		return ((ViewGroup) pool.findViewById(android.R.id.content)).getChildAt(1).getVisibility();
	}

	protected void touch(int action, float x, float y) {
		// Flips y to the screen's top-down pixels: with scale 1 on a 480-pixel window, y 455 lands
		// 25 pixels from the top.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				x * global.scaled_width, global.window_height - y * global.scaled_height, 0);
		glView().dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		// One move at the midpoint, so that move handlers run once before the touch ends.
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	/** Aims at (x, y) and shoots with power 0 to 1 from the power slider on the right. */
	protected void shoot(GameScene game, float x, float y, float power) {
		tap(x, y);
		// The slider is dragged down from 315 by 150 per unit of power: 0.6 ends at 225, and 1
		// ends at 165.
		drag(305, 315, 305, 315 - 150 * power);
	}

	/** Passes time until done holds, 60 s at most. */
	protected static void waitUntil(BooleanSupplier done) {
		// 1200 steps of 50 ms make the 60 s; on timeout it just returns, so callers assert
		// afterwards.
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++)
			idle(50);
	}

	/** Passes time until the balls stop and the game is back at the aim stage. */
	protected static void waitForAim(GameScene game) {
		idle(100);
		waitUntil(() -> game.mnGameState == global.STICK);
	}

	/** Opens the menu and taps the item at (x, y): single 112.5,340; phone 8/9-ball 112.5/206.5,280; two players 220. */
	protected GameScene startGame(float x, float y) {
		GameScene game = menu();
		tap(x, y);
		idle(100);
		return game;
	}

	protected static ArrayList<GameScene.ballClass> balls(GameScene game) {
		return field(game, "ball_array");
	}

	/** The ball with this number on the table, or null. */
	protected static GameScene.ballClass ball(GameScene game, int number) {
		// Matches by sprite image, so 0 finds the cue ball and 8 finds gfx/ball08.png.
		for (GameScene.ballClass ball : balls(game))
			if (((Sprite) ball.ballBody.getUserData()).getImage().equals(String.format("gfx/ball%02d.png", number)))
				return ball;
		return null;
	}

	/** Puts the ball, body and sprite, at (x, y), as if it had rolled there. */
	protected static void place(GameScene.ballClass ball, float x, float y) {
		// Angle 0 also resets the body's rotation.
		ball.ballBody.setXForm(new Vec2(x, y), 0);
		((Sprite) ball.ballBody.getUserData()).setPosition(x, y);
	}

	/** Takes the balls with these numbers off the table, as if they had been pocketed. */
	protected static void remove(GameScene game, int... numbers) {
		for (int number : numbers) {
			// Each number must still be on the table; otherwise ball gives null and the next line
			// throws.
			GameScene.ballClass ball = ball(game, number);
			game.world.destroyBody(ball.ballBody);
			game.play_layer.removeChild((Sprite) ball.ballBody.getUserData(), true);
			balls(game).remove(ball);
		}
	}

	/** Puts the cue ball at 150,130 and the ball at 90,70, in line with the bottom-left pocket, and shoots at power. */
	protected void inLine(GameScene game, int number, float power) {
		// All three points lie on one diagonal: 150-90 = 130-70 = 60, and 90-60 = 70-40 = 30.
		place(ball(game, 0), 150, 130);
		place(ball(game, number), 90, 70);
		shoot(game, 60, 40, power);
		waitForAim(game);
	}

	/** A shot to the right too soft to reach any ball. */
	protected void miss(GameScene game) {
		// Aims 80 to the right at the cue ball's height; power 0.02 moves the slider by 3.
		shoot(game, ball(game, 0).ballBody.getPosition().x + 80, ball(game, 0).ballBody.getPosition().y, 0.02f);
	}

	/** A miss that ends when the turn has passed. */
	protected void pass(GameScene game) {
		boolean shooter = game.mfPlayerWho;
		miss(game);
		// Only a turn change ends the wait, so in a phone game it returns as the phone's turn
		// begins.
		waitUntil(() -> game.mfPlayerWho != shooter);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			// getDeclaredField sees only fields declared in the owner's own class, not inherited
			// ones.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			// A wrong name fails the test instead of giving null.
			throw new AssertionError(e);
		}
	}
}
