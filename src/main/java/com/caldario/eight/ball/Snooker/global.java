package com.caldario.eight.ball.Snooker;

/**
 * Process-wide state shared by every scene: the window size, the scale factors and the user
 * settings.
 */
public class global {
	// Window
	public static Pool g_Activity;
	/**
	 * Zero until Pool.getScaledCoordinate runs; sprites scaled before that come out with zero
	 * size.
	 */
	public static float scaled_width = 0.f; // = (float)window_width/320;
	public static float scaled_height = 0.f;// = (float)window_height/480;
	public static float window_width = 0.f;
	public static float window_height = 0.f;

	public static int g_nScore = 0;
	public static int g_nGameMode = 8;
	public static int g_nPlayerMode = 1;
	public static float g_rSpeedRate = 0.99f; // Ball Speed rate
	public static float g_rPhoneSpeedRateMax = 0.99f;
	public static float g_rPhoneSpeedRateMin = 0.97f;
	public static float g_rVelocity = 400.f;

	// Stick Animation
	public static float g_rStickAndBallDiff = 109.5f; // Difference in position between Stick Sprite node and Ball Sprite node
	public static float g_rLineAndBallDiff = 258.0f; // Difference in position between Line Image and Ball Sprite node
	public static float g_rStickMove = 20.0f;

	/**
	 * Shot stage codes; the values are compared as plain ints.
	 */
	public static int STICK = 0;
	public static int POWER = 1;
	public static int STICK_ACTION = 2;
	public static int SHOT = 3;
	public static int BALL_MOVE = 4;
	public static int BALL_END = 5;

	/**
	 * Ball kind codes.
	 */
	public static int WHITE_BALL = 0;
	public static int BLACK_BALL = 1;
	public static int SINGLE_COLOR_BALL = 2;
	public static int SPOTS_COLOR_BALL = 3;

	/**
	 * Game result codes.
	 */
	public static final int PLAYER1_WIN = 0;
	public static final int PLAYER2_WIN = 1;
	public static final int PLAYER1_WON = 2;
	public static final int PLAYER2_WON = 3;
	public static final int IPHONE_WIN = 4;
	public static final int IPHONE_WON = 5;
	public static final int PLAYER_CONTINUE = 6;
	public static final int GAME_OVER = 7;
	public static final int RESET = 8;

	/**
	 * On/off settings that setting toggles by flipping each value.
	 */
	public static boolean DIRECTION_LINE = true;
	public static boolean BALL_NUMBER = false;
	public static boolean FLIP_SLIDER = false;
	public static boolean SOUND = true;
	/**
	 * This and the next four are used directly as MenuItemToggle indexes in setting, so each must
	 * stay within its own number of options: 3 here, then 2, 2, 2 and 5.
	 */
	public static int AI_LEVEL = 2; // Easy(0) | Normal(1) | Hard(2)
	public static int CUE_DIRECTION = 1; // from tap | to tap
	public static int SLIDER_DIRECTION = 1; // Up | down
	public static int BALL_SIZE = 0; // Ball Sizes (Large | Small)
	public static int TABLE_VIEW = 0; // Red | Green | Blue | Maroon | Gray

	public static float time_dt = 0.02f;
	public static float max_world_time_dt = 0.12f;
	public static float min_world_time_dt = 0.1f;

	/**
	 * Transition classes kept as Class objects, so instances have to be created by reflection.
	 */
	static Class<?>[] transitions = { /* JumpZoom */org.cocos2d.transitions.JumpZoomTransition.class,

	/* Fade */
	org.cocos2d.transitions.FadeTransition.class,

	/* ShrinkGrow */org.cocos2d.transitions.ShrinkGrowTransition.class,

	/* RotoZoom */org.cocos2d.transitions.RotoZoomTransition.class,

	/* InFromLeft */org.cocos2d.transitions.MoveInLTransition.class,

	/* InFromRight */org.cocos2d.transitions.MoveInRTransition.class,

	/* InFromTop */org.cocos2d.transitions.MoveInTTransition.class,

	/* InFromBottom */org.cocos2d.transitions.MoveInBTransition.class,

	/* SlideFromLeft */org.cocos2d.transitions.SlideInLTransition.class,

	/* SlideFromRight */org.cocos2d.transitions.SlideInRTransition.class,

	/* SlideFromTop */org.cocos2d.transitions.SlideInTTransition.class,

	/* SlideFromBottom */org.cocos2d.transitions.SlideInBTransition.class

	};
}
