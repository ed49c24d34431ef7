/*
 * Runs a pool game on one cocos2d layer that holds a start-menu layer and a play layer, with a
 * zero-gravity JBox2D world whose bodies live in 320x480 layout units and are drawn by multiplying
 * their positions by scaleX and scaleY. A menu handler resets state, racks balls into ball_array
 * and schedules update. update steps the world and drives game_proc through aiming, power, the
 * shot, rolling balls and the change of turn. The touch handlers write the aim angle and pull-back
 * that the state machine consumes. removeGoalObj and human_vs_human_score_proc apply the pocketing
 * rules, next_player switches turns and GetAutomatic aims for the computer side, while mode flags
 * and tuning numbers come from the static global class.
 */
package com.caldario.eight.ball.Snooker;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.JumpBy;
import org.cocos2d.actions.interval.MoveTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;
import org.jbox2d.collision.AABB;
import org.jbox2d.collision.CircleDef;
import org.jbox2d.collision.PolygonDef;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.World;

/**
 * Acts as its own touch target and scheduler: touches arrive in the ccTouches methods, and update
 * runs only between a game start and OnBack, onExit or the end-of-game reset.
 */
public class GameScene extends Layer {

	/**
	 * Table background, swapped by SetBackTablePanel and kept at z -1 under both layers.
	 */
	public Sprite table_sprite;
	public Sprite stick_sprite;
	/**
	 * Aim guide drawn ahead of the cue ball; stick_active shows it only when global.DIRECTION_LINE
	 * is set, and releasing the power slider hides it.
	 */
	public Sprite line_sprite;
	/**
	 * Vertical power slider whose bounding box is the touch area that enters POWER; next_player
	 * may move it to the left edge and turn it 180 degrees for player two.
	 */
	public Sprite power_sprite;
	/**
	 * Turn marker at the right edge, at the bottom for player one and at the top for player two.
	 */
	public Sprite green_sprite;
	public Sprite gameover_sprite;
	public Sprite myColor_sprite;
	public Sprite yourColor_sprite;
	/**
	 * Bobbing arrow over the called pocket; removeGoalObj reads its visibility as meaning that a
	 * pocket was called for the black.
	 */
	public Sprite arrow_sprite;
	public Menu total_menu;
	public Menu back_menu;
	public Layer play_layer;
	public Layer menu_layer;
	public Label one_score_label;
	public Label two_score_label;
	/**
	 * Physics world built by setupWorld; init_obj creates each ball body in it, and removeGoalObj
	 * or ResetGame destroys it.
	 */
	public World world;
	
	/**
	 * Multipliers from layout units to screen pixels. They are static so ballClass and the touch
	 * code share them, and touch points are divided by them to get body positions.
	 */
	public static float scaleX = 0;
	public static float scaleY = 0;
	public static float windowW = 0;
	public static float windowH = 0;
	/**
	 * Size factor for balls, stick and line, taken from window height: 480 gives 1, and 800 gives
	 * 1 + 320/544, about 1.59.
	 */
	public static float FScale = 0;
	/**
	 * Time step handed to world.step on every tick; the eight-ball starts use the max step and the
	 * nine-ball starts the min step.
	 */
	public static float world_dt = 0;
	
	public int mnPlayerOneScore;
	public int mnPlayerTwoScore;
	public int mnBallNum;
	public int mnTotalBallNum;
	/**
	 * Group (SINGLE_COLOR_BALL or SPOTS_COLOR_BALL) owned by player one in eight-ball, and 0 while
	 * the table is open; it names player one's group even when player two pocketed first.
	 */
	public int mnMyBallColor;
	/**
	 * Current step of game_proc, one of the global STICK, POWER, STICK_ACTION, SHOT, BALL_MOVE and
	 * BALL_END codes.
	 */
	public int mnGameState;
	/**
	 * Pocket index called for the black by getPocketNum, set against the index where the black
	 * actually fell (written by ballClass.isGoal); removeGoalObj compares the two.
	 */
	public int mnPocketNum;
	public int mnPocketedNum;
	public int mnSpeedChangeNum;
	public int mnContactNum;
	/**
	 * Outcome code checked by update: PLAYER_CONTINUE keeps play going, values below it send
	 * update to game_over, GAME_OVER waits for a tap and RESET tears the game down.
	 */
	public int mnGameOver;
	/**
	 * Shot strength, clamped to 0.01..1, that scales global.g_rVelocity in stick_shot.
	 */
	public float mrBallSpeed;
	/**
	 * Aim in degrees, stored as the negated atan2 angle so it can go straight into setRotation;
	 * the shot direction is (cos(-a), sin(-a)).
	 */
	public float mrStickAngle;
	/**
	 * Slider touch y while in POWER; after release it holds the pull-back distance that stick_move
	 * winds down to 0.
	 */
	public float mrPowerStartPos;
	/**
	 * true while player one (bottom of the screen) is to shoot, and false for player two or the
	 * computer.
	 */
	public boolean mfPlayerWho;
	/**
	 * Permits dragging the cue ball before aiming. It is set at game start and after a cue-ball
	 * respawn, and cleared by the first drag or once the stick starts moving.
	 */
	public boolean mfFirstBall;
	/**
	 * Set when the cue ball, or a black that did not end the game, is pocketed; next_player
	 * respawns that ball and clears the flag.
	 */
	public boolean mfWhiteGoal;
	public boolean mfBlackGoal;
	/**
	 * Lets the shooter keep the turn in eight-ball; human_vs_human_score_proc sets it and
	 * next_player consumes it.
	 */
	public boolean mfReStickActive;
	/**
	 * true during a cue-ball drag, from touch begin to touch end.
	 */
	public boolean mfWhiteBallMove;
	public boolean mfSpeedChange;
	/**
	 * Flips on each change of the world's contact count; the hit sound plays only when it flips to
	 * true.
	 */
	public boolean mfContactStart;
	/**
	 * A game has been built and has not finished; it gates OnResumeGame and tells a start handler
	 * to call ResetGame first.
	 */
	public boolean mfGameStart;
	/**
	 * While true, every touch on the table is ignored; it is true before the first game and after
	 * OnBack.
	 */
	public boolean mfGameOver;
	
	/**
	 * Balls still on the table, each holding a body, a rule category and a number label. The cue
	 * ball's index is looked up by value each time because a respawn appends it at the end.
	 */
	private ArrayList<ballClass> ball_array;	
	/**
	 * Sprites of balls pocketed during the current shot, parked at the pocket centre until
	 * next_player removes them.
	 */
	private ArrayList<Sprite> goal_sprite_array;
	/**
	 * Pool of players for the collision sound; it is empty until a game starts and again after
	 * onExit.
	 */
	private ArrayList<MediaPlayer> media;
	
	/**
	 * Kept as fields so selectedItemDisable and selectedItemEnable can toggle them together.
	 */
	MenuItem itemSingleGame;
	MenuItem itemWiFi;
	MenuItem itemHumanIPhone8Game;
	MenuItem itemHumanIPhone9Game;
	MenuItem itemHumanHuman8Game;
	MenuItem itemHumanHuman9Game;
	MenuItem itemSetting;
	MenuItem itemResumeGame;
	
	/**
	 * Values written to global.g_nGameMode and global.g_nPlayerMode; every mode test in this class
	 * compares against them.
	 */
	public final int EIGHT_BALL_GAME   =8;
	public final int NINE_BALL_GAME    =9;
	public final int SINGLE            =1;
	public final int HUMAN_VS_IPHONE   =2;
	public final int HUMAN_VS_HUMAN    =3;

	/**
	 * Maps rack slot to ball number: row 0 for eight-ball (16 slots), row 1 for nine-ball (10
	 * slots). Slot 0 holds the cue ball in both rows, and slot 5 is the middle of the third rack
	 * row, so ball 8 lands in the centre of the triangle and ball 9 in the centre of the diamond.
	 */
	public int BallNum[][] ={
            {0,5,13,11,1,8,6,7,10,12,2,4,14,15,3,9},
			{0,1,5,3,7,9,4,8,6,2},
	};
	
	public CCRect goal_rect[]  = new CCRect[6];
	/**
	 * Pocket centres in layout units, where a pocketed sprite is parked and which getPocketNum and
	 * GetAutomatic aim at.
	 */
	public CCPoint hole_center[] = new CCPoint[6];
	
	/**
	 * Builds both layers and the physics table but no balls; nothing is scheduled until a start
	 * handler runs.
	 */
	public GameScene()
	{
		// The banner shows while the menu is up; the start handlers hide it and OnBack shows it
		// again.
		global.g_Activity.showBanner();
		this.isTouchEnabled_ = true;
		scaleX = global.scaled_width;
		scaleY = global.scaled_height;
		windowW = global.window_width;
		windowH = global.window_height;
		FScale  = 1+(windowH-480)/544;
		mfGameStart    = false;

		ball_array       =null;
		goal_sprite_array=null;
		media            =null;
		
		// init_scene must create the layers and menu items before anything uses them, and
		// setupWorld creates the world that ballClass.init_obj later adds bodies to.
		init_scene();
		init_value();
		setupWorld();
		
		// An empty list here makes the first start handler call SoundLoad.
		if (media == null){
			media = new ArrayList<MediaPlayer>();
		}
		media.removeAll(media);
		media.clear();
		// Blocks touch handling until init_value clears the flag at game start.
		mfGameOver = true;
	}
	
	/**
	 * Resets per-game rule state. Each start handler calls it before setting the ball counts,
	 * because it zeroes mnTotalBallNum.
	 */
	public void init_value()
	{
		mnPlayerOneScore  = 0;
		mnPlayerTwoScore  = 0;
		mnBallNum         = 0;
		mnTotalBallNum    = 0;
		mnMyBallColor     = 0;
		mnPocketNum       = 0;
		mnPocketedNum     = 0;
		mnSpeedChangeNum  = 0;
		mnContactNum      = 0;
		mnGameOver        = global.PLAYER_CONTINUE;
		mrStickAngle      = -90;
		mrPowerStartPos   = 0;
		mrBallSpeed       = 1;
		mfPlayerWho       = true;
		mfFirstBall       = true;
		mfWhiteGoal       = false;
		mfBlackGoal       = false;
		mfReStickActive   = false;
		mfWhiteBallMove   = false;
		mfSpeedChange     = false;
		mfContactStart    = false;
		mfGameOver        = false;
		
		// Pocket capture zones in 320x480 layout space, with y counted from the bottom. Index k
		// pairs with hole_center[k], and the same indices are used for mnPocketNum and
		// mnPocketedNum.
		goal_rect[0] = CCRect.make(0,438,66,42);
		goal_rect[1] = CCRect.make(0,228,50,30);
		goal_rect[2] = CCRect.make(0,5,66,42);
		goal_rect[3] = CCRect.make(254,438,66,42);
		goal_rect[4] = CCRect.make(270,228,50,30);
		goal_rect[5] = CCRect.make(254,5,66,42);
		
		hole_center[0] = CCPoint.make(51,448);
		hole_center[1] = CCPoint.make(41,243);
		hole_center[2] = CCPoint.make(51,33);
		hole_center[3] = CCPoint.make(267,448);
		hole_center[4] = CCPoint.make(277,243);
		hole_center[5] = CCPoint.make(267,33);
		
	}

	/**
	 * Creates both layers once: the menu layer starts visible, and the play layer starts hidden
	 * with its back button disabled; the start handlers and OnBack swap the two.
	 */
	public void init_scene()
	{
		table_sprite = Sprite.sprite(String.format("gfx/table-%d.png" , global.TABLE_VIEW));
		table_sprite.setScaleX(scaleX);
		table_sprite.setScaleY(scaleY);
		table_sprite.setPosition(windowW/2,windowH/2);
		addChild(table_sprite,-1);
		
		// Set Menu
		menu_layer = Layer.node();
		addChild(menu_layer,1);
		
		Sprite pool_sprite = Sprite.sprite("gfx/pool.png");
		pool_sprite.setScaleX(scaleX);
		pool_sprite.setScaleY(scaleY);
		pool_sprite.setPosition(windowW/2, 410*scaleY);
		menu_layer.addChild(pool_sprite,1);
		
		// Menu items name their handler as a string that cocos2d resolves by method name, so
		// renaming an On method detaches its button.
		itemSingleGame = MenuItemImage.item("gfx/single.png", "gfx/single.png", this, "OnSingleGame"); 
		itemSingleGame.setScaleX(scaleX);
		itemSingleGame.setScaleY(scaleY);
		// Positions are layout units times the scale factors, like every placement in this class.
		itemSingleGame.setPosition(112.5f*scaleX, 340*scaleY);
		
		itemWiFi = MenuItemImage.item("gfx/wifi.png", "gfx/wifi.png", this, "OnWiFi");
		itemWiFi.setScaleX(scaleX);
		itemWiFi.setScaleY(scaleY);
		itemWiFi.setPosition(206.5f*scaleX, 340*scaleY);
		
		Label itemH = Label.label("Human vs Phone", "Arial",10);
		itemH.setPosition(windowW/2, 310*scaleY);
		itemH.setScaleX(scaleX); 
		itemH.setScaleY(scaleY);
		itemH.setColor(new CCColor3B(255,255,255));
		menu_layer.addChild(itemH,2);
		
		itemHumanIPhone8Game = MenuItemImage.item("gfx/8-ball.png", "gfx/8-ball.png", this, "OnHumanIPhone8Game"); 
		itemHumanIPhone8Game.setScaleX(scaleX);
		itemHumanIPhone8Game.setScaleY(scaleY);
		itemHumanIPhone8Game.setPosition(112.5f*scaleX, 280*scaleY);
	
		itemHumanIPhone9Game = MenuItemImage.item("gfx/9-ball.png", "gfx/9-ball.png", this, "OnHumanIPhone9Game"); 
		itemHumanIPhone9Game.setScaleX(scaleX);
		itemHumanIPhone9Game.setScaleY(scaleY);
		itemHumanIPhone9Game.setPosition(206.5f*scaleX, 280*scaleY);
		
		itemH = Label.label("Human vs Human", "Arial",10);
		itemH.setPosition(windowW/2, 250*scaleY);
		itemH.setScaleX(scaleX); 
		itemH.setScaleY(scaleY);
		itemH.setColor(new CCColor3B(255,255,255));
		menu_layer.addChild(itemH,2);
		
		itemHumanHuman8Game = MenuItemImage.item("gfx/8-ball.png", "gfx/8-ball.png", this, "OnHumanHuman8Game"); 
		itemHumanHuman8Game.setScaleX(scaleX);
		itemHumanHuman8Game.setScaleY(scaleY);
		itemHumanHuman8Game.setPosition(112.5f*scaleX, 220*scaleY);
		
		itemHumanHuman9Game = MenuItemImage.item("gfx/9-ball.png", "gfx/9-ball.png", this, "OnHumanHuman9Game"); 
		itemHumanHuman9Game.setScaleX(scaleX);
		itemHumanHuman9Game.setScaleY(scaleY);
		itemHumanHuman9Game.setPosition(206.5f*scaleX, 220*scaleY);
		
		itemSetting = MenuItemImage.item("gfx/setting_btn.png", "gfx/setting_btn.png", this, "OnSettingGame"); 
		itemSetting.setScaleX(scaleX);
		itemSetting.setScaleY(scaleY);
		itemSetting.setPosition(windowW/2, 120*scaleY);
		
		itemResumeGame = MenuItemImage.item("gfx/resume_btn.png", "gfx/resume_btn.png", this, "OnResumeGame"); 
		itemResumeGame.setScaleX(scaleX);
		itemResumeGame.setScaleY(scaleY);
		itemResumeGame.setPosition(windowW/2, 170*scaleY);
		
		// The menu sits at 0,0, so each item's position is taken directly in layer coordinates.
		total_menu = Menu.menu(itemSingleGame,itemWiFi,itemHumanIPhone8Game,itemHumanIPhone9Game,itemHumanHuman8Game,itemHumanHuman9Game,itemSetting,itemResumeGame);
		total_menu.setPosition(0,0);
		menu_layer.addChild(total_menu,1);
		
		// Set Play
		play_layer = Layer.node();
		addChild(play_layer,1);
		
		MenuItem itemBack = MenuItemImage.item("gfx/back.png", "gfx/back.png", this, "OnBack");
		itemBack.setScaleX(scaleX);
		itemBack.setScaleY(scaleY);
		itemBack.setPosition(19*scaleX, 455*scaleY);
				
		back_menu = Menu.menu(itemBack);
		back_menu.setPosition(0,0);
		play_layer.addChild(back_menu,1);
	
		power_sprite = Sprite.sprite("gfx/power.png");
		power_sprite.setScaleX(scaleX);
		power_sprite.setScaleY(scaleY);
		// Right edge, vertically centred; the touch code treats 75*scaleY above and below
		// windowH/2 as the two ends of the slider.
		power_sprite.setPosition(windowW-power_sprite.getWidth()/2*scaleX,windowH/2);
		play_layer.addChild(power_sprite,2);

		green_sprite = Sprite.sprite("gfx/green.png");
		green_sprite.setScaleX(scaleX);
		green_sprite.setScaleY(scaleY);
		// Starts at the bottom right, the place that marks player one's turn.
		green_sprite.setPosition(windowW-green_sprite.getWidth()/2*scaleX,green_sprite.getHeight()/2*scaleY);
		play_layer.addChild(green_sprite,1);
		
		one_score_label = Label.label(String.format("%d", mnPlayerOneScore), "Arial", 13);
		one_score_label.setScaleX(scaleX);
		one_score_label.setScaleY(scaleY);
		// Player one's score sits at the bottom and player two's at the top, matching the turn
		// marker.
		one_score_label.setPosition(310*scaleX,10*scaleY);
		play_layer.addChild(one_score_label,2);
		
		two_score_label = Label.label(String.format("%d", mnPlayerTwoScore), "Arial", 13);
		two_score_label.setScaleX(scaleX);
		two_score_label.setScaleY(scaleY);
		two_score_label.setPosition(310*scaleX,470*scaleY);
		play_layer.addChild(two_score_label,2);
		
		// The play layer stays hidden and its back button inert until a game starts.
		play_layer.setVisible(false);
		back_menu.setIsTouchEnabled(false);
		
	}
	
	/**
	 * Turns off every start-menu item while a game is on screen; OnBack turns them back on through
	 * selectedItemEnable.
	 */
	public void selectedItemDisable(){
		
		itemSingleGame.setIsEnabled(false);
		itemWiFi.setIsEnabled(false);
		itemHumanIPhone8Game.setIsEnabled(false);
		itemHumanIPhone9Game.setIsEnabled(false);
		itemHumanHuman8Game.setIsEnabled(false);
		itemHumanHuman9Game.setIsEnabled(false);
		itemSetting.setIsEnabled(false);
		itemResumeGame.setIsEnabled(false);
	}
	
	public void selectedItemEnable(){
		
		itemSingleGame.setIsEnabled(true);
		itemWiFi.setIsEnabled(true);
		itemHumanIPhone8Game.setIsEnabled(true);
		itemHumanIPhone9Game.setIsEnabled(true);
		itemHumanHuman8Game.setIsEnabled(true);
		itemHumanHuman9Game.setIsEnabled(true);
		itemSetting.setIsEnabled(true);
		itemResumeGame.setIsEnabled(true);
	}
	
	/**
	 * Replaces the background with gfx/table-<nIndex>.png, removing the old sprite first so only
	 * one table is in the layer. The start handlers, ResumeGame and OnBack call it, so a changed
	 * global.TABLE_VIEW takes effect.
	 */
	public void SetBackTablePanel(int nIndex)
	{
		removeChild(table_sprite,true);
		String sFileName=String.format("gfx/table-%d.png", nIndex);
		table_sprite = Sprite.sprite(sFileName);
		table_sprite.setScaleX(scaleX);
		table_sprite.setScaleY(scaleY);
		table_sprite.setPosition(windowW/2,windowH/2);
		addChild(table_sprite,-1);
	}
	
	/**
	 * Builds the zero-gravity world and one static body holding every wall, in the same 320x480
	 * layout units as goal_rect; ballClass.init_obj adds the balls later.
	 */
	public void setupWorld(){

		Vec2 gravity = new Vec2(0.0f,0.0f);
		Vec2 min_screen = new Vec2(-1.0f,-1.0f);
		Vec2 max_screen = new Vec2(321.0f,481.0f);		
		// The world bounds run one unit past the 320x480 layout on every side, and the last
		// argument lets resting bodies sleep.
		world = new World(new AABB(min_screen, max_screen), gravity, true);
	
		BodyDef bodyDef=new BodyDef();
		bodyDef.position.set(0.0f,0.0f);
		Body ground=world.createBody(bodyDef);
		PolygonDef polyDef=new PolygonDef();
		// Zero density keeps the ground static, and restitution 1 makes the cushions return a
		// ball's normal speed.
		polyDef.density = 0.0f;
		polyDef.restitution =1.0f;
	
		// Cushions, rails and pocket jaws of the table are all fixed shapes on one static body.
		// Moving any of them means keeping goal_rect and hole_center in step with it.
		polyDef.setAsBox(85, 20,new Vec2(159, 468),0);
	    ground.createShape(polyDef);
		polyDef.setAsBox(85, 20,new Vec2(159, 13),0);
	    ground.createShape(polyDef);
		// The four side cushions span y 263..427 and 56..220 at x 11..55 and 265..309, leaving a
		// gap around y 241 for the middle pockets that goal_rect[1] and goal_rect[4] cover.
		polyDef.setAsBox(22, 82,new Vec2(33, 345),0);
	    ground.createShape(polyDef);
		polyDef.setAsBox(22, 82,new Vec2(287, 345),0);
	    ground.createShape(polyDef);
		polyDef.setAsBox(22, 82,new Vec2(33, 138),0);
	    ground.createShape(polyDef);
		polyDef.setAsBox(22, 82,new Vec2(287, 138),0);
	    ground.createShape(polyDef);
	    // Thin walls enclose the play area: x 0..320 at y 463..471 and y 10..18, and y 0..480 at x
	    // 18..26 and x 292..300.
	    polyDef.setAsBox(160, 4,new Vec2(160, 467),0);
	    ground.createShape(polyDef);
	    polyDef.setAsBox(160, 4,new Vec2(160, 14),0);
	    ground.createShape(polyDef);
	    polyDef.setAsBox(4, 240,new Vec2(22, 240),0);
	    ground.createShape(polyDef);
	    polyDef.setAsBox(4, 240,new Vec2(296, 240),0);
	    ground.createShape(polyDef);
	    // Short jaw pieces sit beside the two top-corner pockets only; the bottom corners have
	    // none.
	    polyDef.setAsBox(13, 3,new Vec2(33, 433),0);
	    ground.createShape(polyDef);
	    polyDef.setAsBox(4, 12.5f,new Vec2(66, 462.5f),0);
	    ground.createShape(polyDef);
	    polyDef.setAsBox(4, 12.5f,new Vec2(249, 460.5f),0);
	    ground.createShape(polyDef);
	    polyDef.setAsBox(13, 3,new Vec2(284, 433),0);
	    ground.createShape(polyDef);
        
        
	}
	
	/**
	 * Creates six players of the same ball sound so that up to six hits can overlap; SoundPlayer
	 * picks an idle one.
	 */
	public void SoundLoad()
	{
		for (int i=0; i<6;i++)   
		{
			MediaPlayer mp1 = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.ball);
			media.add(mp1);
		}
	}	
	
	/**
	 * Starts all six players together; each start handler calls it once when sound is on.
	 */
	public void SoundFirstPlayer()
	{
		for (int i=0; i<media.size();i++)
		{
			media.get(i).start();
		}
	}
	
	/**
	 * Starts the first player that is not playing and then stops looking; if all six are busy, the
	 * hit is not heard.
	 */
	public void SoundPlayer()
	{
		for (int i=0; i<media.size();i++)
		{
			if(media.get(i).isPlaying() == false)
			{
				media.get(i).start();
				break;
			}
		}
	}
	
	/**
	 * Releases every player and empties the list, so the next start handler sees size 0 and loads
	 * new ones; it does nothing when the list is null.
	 */
	public void SoundDestroy()
	{
		if(media != null){
		for (int i=0; i<media.size();i++)
		{
			media.get(i).release();
		}
		media.removeAll(media);
		media.clear();
		}
	}

	// for Menu
	
	// Single Game by Phone 
	public void OnSingleGame()
	{	
		// Every start handler follows the same order: disable the menu, reset any previous game,
		// swap the layers, run init_value, set the counts and modes, empty the lists, rack with
		// init_game, pick the time step, prepare sound and schedule update.
		System.gc();
		global.g_Activity.hideBanner();
		// Pool.m_Val_Ad is set to 1 whenever play or another screen takes over, and set back to 0
		// in OnBack.
		Pool.m_Val_Ad = 1;
		selectedItemDisable();
		// ResetGame reads global.g_nPlayerMode and g_nGameMode of the game being torn down, so it
		// has to run before those globals are overwritten below.
		if(mfGameStart)
		{
		  ResetGame();
		}
		
		SetBackTablePanel(global.TABLE_VIEW);
		
		play_layer.setVisible(true);
		back_menu.setIsTouchEnabled(true);
		menu_layer.setVisible(false);
		total_menu.setIsTouchEnabled(false);
		
		// init_value zeroes mnTotalBallNum, so the counts are set after it; init_game reads
		// mnTotalBallNum to know how many balls to rack.
		init_value();
		mfGameStart    = true;
		mnBallNum      = 16;
		mnTotalBallNum = 16;
		
		global.g_nGameMode   = EIGHT_BALL_GAME;
		// In SINGLE mode next_player never changes the shooter, and removeGoalObj gives no score
		// for object balls.
		global.g_nPlayerMode = SINGLE;
		
		// The lists are made on the first game and emptied on later ones; ResetGame has already
		// destroyed the bodies of their old contents.
		if (ball_array == null){
			ball_array = new ArrayList<ballClass>();
		}
		ball_array.removeAll(ball_array);
		ball_array.clear();
		
		if (goal_sprite_array == null){
			goal_sprite_array = new ArrayList<Sprite>();
		}
		goal_sprite_array.removeAll(goal_sprite_array);
		goal_sprite_array.clear();
		
		// Play opens in the aiming state, with mfFirstBall set by init_value, so the cue ball can
		// be placed first.
		mnGameState = global.STICK;
		
		init_game();
		
		world_dt = global.max_world_time_dt;
		
		// After onExit released the players the list is empty, so they are loaded again here.
		if(media.size()==0)
		{
		   SoundLoad();
		}
		if(global.SOUND)
		{
			SoundFirstPlayer();
		}

		// update is found by name and called every global.time_dt seconds until OnBack or onExit
		// unschedules it.
		schedule("update", global.time_dt);
		
	}
	
	// Human vs Human 8-ball Game
	public void OnHumanHuman8Game()
	{
		// Same steps as OnSingleGame; only the player mode differs, which turns on group scoring
		// and changes of turn.
		System.gc();
		global.g_Activity.hideBanner();
		Pool.m_Val_Ad = 1;
		selectedItemDisable();
		if(mfGameStart)
		{
		  ResetGame();
		}
		
		SetBackTablePanel(global.TABLE_VIEW);

		play_layer.setVisible(true);
		back_menu.setIsTouchEnabled(true);
		menu_layer.setVisible(false);
		total_menu.setIsTouchEnabled(false);
		
		init_value();
		mfGameStart    = true;
		mnBallNum      = 16;
		mnTotalBallNum = 16;
		
		global.g_nGameMode   = EIGHT_BALL_GAME;
		global.g_nPlayerMode = HUMAN_VS_HUMAN;
		
		if (ball_array == null){
			ball_array = new ArrayList<ballClass>();
		}
		ball_array.removeAll(ball_array);
		ball_array.clear();
		
		if (goal_sprite_array == null){
			goal_sprite_array = new ArrayList<Sprite>();
		}
		goal_sprite_array.removeAll(goal_sprite_array);
		goal_sprite_array.clear();
		
		mnGameState = global.STICK;
		
		init_game();
		
		world_dt = global.max_world_time_dt;
		
		if(media.size()==0)
		{
		   SoundLoad();
		}
		if(global.SOUND)
		{
			SoundFirstPlayer();
		}

		schedule("update", global.time_dt);
	
	}
	
	//Human vs Human 9-ball Game
	public void OnHumanHuman9Game()
	{
		// Same steps with the nine-ball rack: ten balls, BallNum row 1 and the smaller time step.
		System.gc();
		global.g_Activity.hideBanner();
		Pool.m_Val_Ad = 1;
		selectedItemDisable();
		if(mfGameStart)
		{
		   ResetGame();
		}

		SetBackTablePanel(global.TABLE_VIEW);

		play_layer.setVisible(true);
		back_menu.setIsTouchEnabled(true);
		menu_layer.setVisible(false);
		total_menu.setIsTouchEnabled(false);
		
		init_value();
		mfGameStart    = true;
		// Cue ball plus nine object balls.
		mnBallNum      = 10;
		mnTotalBallNum = 10;
		
		global.g_nGameMode   = NINE_BALL_GAME;
		global.g_nPlayerMode = HUMAN_VS_HUMAN;
		
		if (ball_array == null){
			ball_array = new ArrayList<ballClass>();
		}
		ball_array.removeAll(ball_array);
		ball_array.clear();
		
		if (goal_sprite_array == null){
			goal_sprite_array = new ArrayList<Sprite>();
		}
		goal_sprite_array.removeAll(goal_sprite_array);
		goal_sprite_array.clear();
		
		mnGameState = global.STICK;
		
		init_game();
		
		world_dt = global.min_world_time_dt;
		
		if(media.size()==0)
		{
		   SoundLoad();
		}
		if(global.SOUND)
		{
			SoundFirstPlayer();
		}

		schedule("update", global.time_dt);
		
	}
	
	public void update(float dt)
	{
		// The world steps by world_dt instead of the frame's dt, so each tick advances the
		// simulation by the same amount; 10 is the solver iteration count.
		world.step(world_dt, 10);
		if(mnGameOver == global.PLAYER_CONTINUE)
			game_proc();
	
		else if(mnGameOver < global.PLAYER_CONTINUE)
		{
			// A finished game clears mfGameStart, so OnResumeGame does nothing; the RESET branch
			// below runs ResetGame, and the next start handler then skips it.
			mfGameStart = false;
			game_over();
		}
		else if(mnGameOver == global.RESET)
		{
		    // Reached after the player taps the result screen: it tears the game down and returns
		    // to the menu.
		    ResetGame();
		    OnBack();
		}

	}
	
	/**
	 * State machine: STICK (aim) → POWER (slider held, touch only) → STICK_ACTION (stick slides
	 * back to the ball) → SHOT (impulse) → BALL_MOVE → BALL_END (next_player).
	 */
	public void game_proc()
	{
		if(mnGameState == global.STICK)
		{
			stick_active();
			// On the computer's turn GetAutomatic has already set the angle, speed and pull-back,
			// so after one tick of placing the stick the state moves to STICK_ACTION without touch
			// input.
			if(global.g_nPlayerMode == HUMAN_VS_IPHONE && mfPlayerWho == false)
				mnGameState = global.STICK_ACTION;
		}
		
		else if(mnGameState == global.STICK_ACTION)
		{
			stick_move();
			// The guide line is hidden during the computer's stroke.
			if(global.g_nPlayerMode == HUMAN_VS_IPHONE && mfPlayerWho == false)
				line_sprite.setVisible(false);
		}
		
		else if(mnGameState == global.SHOT)
			stick_shot();

		else if(mnGameState == global.BALL_MOVE)
			ball_move();
		
		else if(mnGameState == global.BALL_END)
			next_player();

	}

	/**
	 * Runs every tick in STICK and keeps the stick and guide line attached to the cue ball along
	 * the current aim.
	 */
	public void stick_active()
	{
		int db_white_ball = getWhiteBallIndex();
		stick_sprite.setVisible(true);
		if(global.DIRECTION_LINE)
			line_sprite.setVisible(true);

		stick_sprite.setRotation(mrStickAngle);
		line_sprite.setRotation(mrStickAngle);
		// The stick sits g_rStickAndBallDiff*FScale pixels behind the ball and the line
		// g_rLineAndBallDiff*FScale ahead of it along (cos(-a), sin(-a)). With the starting angle
		// of -90 that vector is (0, 1), so the stick is straight below the ball and the line above
		// it.
		stick_sprite.setPosition(ball_array.get(db_white_ball).ballBody.getPosition().x*scaleX-global.g_rStickAndBallDiff*FScale*(float)Math.cos(-mrStickAngle*Math.PI/180),ball_array.get(db_white_ball).ballBody.getPosition().y*scaleY-global.g_rStickAndBallDiff*FScale*(float)Math.sin(-mrStickAngle*Math.PI/180));
		line_sprite.setPosition(ball_array.get(db_white_ball).ballBody.getPosition().x*scaleX+global.g_rLineAndBallDiff*FScale*(float)Math.cos(-mrStickAngle*Math.PI/180),ball_array.get(db_white_ball).ballBody.getPosition().y*scaleY+global.g_rLineAndBallDiff*FScale*(float)Math.sin(-mrStickAngle*Math.PI/180));
		// Number labels follow the balls while aiming, and stick_shot hides them again.
		if(global.BALL_NUMBER){
		for(int i=0;i<ball_array.size();i++){
			if(db_white_ball!=i){
				ball_array.get(i).ballNumLabel.setPosition(scaleX*ball_array.get(i).ballBody.getPosition().x, scaleY*ball_array.get(i).ballBody.getPosition().y);
				ball_array.get(i).ballNumLabel.setVisible(true);
			}
		  }
		}
	}
	

	
	/**
	 * Shows the arrow over a called pocket when the shooter is down to the black or to the last
	 * ball; the chosen index goes to mnPocketNum, which removeGoalObj compares with where the
	 * black falls.
	 */
	public void arrow_proc()
	{
		int db_count = 0;
		// Two-player eight-ball after groups are set: it counts the shooter's remaining balls,
		// using mnMyBallColor for player one and the other non-cue, non-black value for player
		// two.
		if(((global.g_nPlayerMode == HUMAN_VS_HUMAN && global.g_nGameMode == EIGHT_BALL_GAME) || (global.g_nPlayerMode == HUMAN_VS_IPHONE && global.g_nGameMode == EIGHT_BALL_GAME ))  && mnMyBallColor!=0)
		{
			for(int i=0;i<ball_array.size();i++)
			{
				if(mfPlayerWho)
				{
					if(ball_array.get(i).ballValue == mnMyBallColor)
					   db_count++;
				}
				else
				{
					if(ball_array.get(i).ballValue != mnMyBallColor && ball_array.get(i).ballValue != global.WHITE_BALL && ball_array.get(i).ballValue != global.BLACK_BALL)
					   db_count++;
				}
			}
			
			// With none left the black is next, so its pocket is called and marked.
			if(db_count == 0)
			{
				mnPocketNum = getPocketNum();
				arrow_sprite.setPosition(hole_center[mnPocketNum].x*scaleX,hole_center[mnPocketNum].y*scaleY+10*scaleY);
				arrow_sprite.setVisible(true);
			}

		}
		else if((global.g_nPlayerMode == SINGLE || (global.g_nPlayerMode == HUMAN_VS_HUMAN && global.g_nGameMode == NINE_BALL_GAME) || (global.g_nPlayerMode == HUMAN_VS_IPHONE && global.g_nGameMode == NINE_BALL_GAME) ) && ball_array.size()==2)
		{
			// Single play and nine-ball call a pocket once only two balls are listed; the count
			// includes the cue ball.
			mnPocketNum = getPocketNum();
			arrow_sprite.setPosition(hole_center[mnPocketNum].x*scaleX,hole_center[mnPocketNum].y*scaleY+10*scaleY);
			arrow_sprite.setVisible(true);
		}
	
	}
	
	public int getPocketNum()
	{
		// Picks the pocket whose direction from the cue ball is closest to the direction of the
		// black. With the cue at (160,116) and the black at (160,350) the black angle is -90;
		// pocket 0 at (51,448) lies at about -108.2 (gap 18.2) and pocket 3 at (267,448) at about
		// -72.1 (gap 17.9), so pocket 3 is called.
		int db_pocket_num=0;
		int db_white_ball = getWhiteBallIndex();
		int db_black_ball = getBlackBallIndex();
		float rDeltaX = ball_array.get(db_black_ball).ballBody.getPosition().x-ball_array.get(db_white_ball).ballBody.getPosition().x;
		float rDeltaY = ball_array.get(db_black_ball).ballBody.getPosition().y-ball_array.get(db_white_ball).ballBody.getPosition().y;
		float rDeltaAngle=0;
		float rAngle = 0,rHoleAngle[]= new float[6];
		
		if(rDeltaX!=0)
			rAngle = (float)(Math.atan2(rDeltaY,rDeltaX)*180/Math.PI)*-1;
		else
		{
			if (rDeltaY >= 0)
				rAngle = -90;
			else
				rAngle = 90;
			}
		
		for(int k=0;k<6;k++)
		{
		    rDeltaX = hole_center[k].x - ball_array.get(db_white_ball).ballBody.getPosition().x;
		    rDeltaY = hole_center[k].y - ball_array.get(db_white_ball).ballBody.getPosition().y;
			rHoleAngle[k] = (float)(Math.atan2(rDeltaY,rDeltaX)*180/Math.PI)*-1;
			// A gap of 0 doubles as "nothing chosen yet", so the first pocket seeds the minimum.
			if(rDeltaAngle==0)
			{
			   rDeltaAngle = getAngleGap(rHoleAngle[k],rAngle);
			   db_pocket_num =k;
			}
			else if(rDeltaAngle>getAngleGap(rHoleAngle[k],rAngle))
			{
			   rDeltaAngle = getAngleGap(rHoleAngle[k],rAngle);
			   db_pocket_num =k;
			}
			
		}
		return db_pocket_num;
	}
	
	/**
	 * The gap in degrees between two bearings, taken the short way round, so 170 and -170 are 20
	 * apart.
	 */
	public float getAngleGap(float rAngleA, float rAngleB)
	{
		// IEEEremainder brings the difference into -180..180, and abs turns it into 0..180.
		return (float)Math.abs(Math.IEEEremainder(rAngleA-rAngleB,360));
	}
	
	/**
	 * Moves the turn marker to match mfPlayerWho; next_player calls it at the end of every shot.
	 */
	public void green_pos_move()
	{
		if(mfPlayerWho)
		{
			green_sprite.setPosition(windowW-green_sprite.getWidth()/2*scaleX,green_sprite.getHeight()/2*scaleY);
		
		}
		else if(mfPlayerWho==false)
		{
			green_sprite.setPosition(windowW-green_sprite.getWidth()/2*scaleX,windowH-green_sprite.getHeight()/2*scaleY);
		}
	}
	/**
	 * Animated alternative to stick_move: it slides the stick over 0.5 s to 90% of the usual gap
	 * behind the ball, then the CallFunc named "callback" switches to SHOT.
	 */
	public void stick_action_move()
	{
		mfFirstBall = false;
		int db_white_ball = getWhiteBallIndex();		
		IntervalAction move_action1 = MoveTo.action(0.5f,ball_array.get(db_white_ball).ballBody.getPosition().x*scaleX-global.g_rStickAndBallDiff*FScale*(float)Math.cos(-mrStickAngle*Math.PI/180)*0.90f,ball_array.get(db_white_ball).ballBody.getPosition().y*scaleY-global.g_rStickAndBallDiff*FScale*(float)Math.sin(-mrStickAngle*Math.PI/180)*0.90f);
		IntervalAction callBackAction = CallFunc.action(this,"callback");
		stick_sprite.runAction(Sequence.actions(move_action1,callBackAction));
	}

	/**
	 * Run by the CallFunc at the end of stick_action_move; it reaches the same end state as
	 * stick_move when the pull hits zero.
	 */
	public void callback()
	{
		mrPowerStartPos = 0;
		mnGameState = global.SHOT;
		stick_sprite.setVisible(false);
	}

	public void stick_move()
	{
		mfFirstBall = false;
		int db_white_ball = getWhiteBallIndex();		
		// Each tick the remaining pull-back shrinks by g_rStickMove*FScale. At 0 it is clamped,
		// the stick is hidden and SHOT runs on the next tick; a 45-pixel pull with a step of 15
		// takes three ticks.
		mrPowerStartPos -= global.g_rStickMove*FScale;
		if(mrPowerStartPos<=0)
		{
			mrPowerStartPos = 0;
			mnGameState = global.SHOT;
			stick_sprite.setVisible(false);
		}
		// The stick is drawn at the base gap plus the remaining pull, so it visibly slides forward
		// onto the ball.
		stick_sprite.setPosition(ball_array.get(db_white_ball).ballBody.getPosition().x*scaleX-(global.g_rStickAndBallDiff*FScale+mrPowerStartPos)*(float)Math.cos(-mrStickAngle*Math.PI/180),ball_array.get(db_white_ball).ballBody.getPosition().y*scaleY-(global.g_rStickAndBallDiff*FScale+mrPowerStartPos)*(float)Math.sin(-mrStickAngle*Math.PI/180));
	
	}
	
	public void stick_shot()
	{
		// Baseline contact count; ball_move plays a sound when the world's count moves away from
		// it.
		mnContactNum = world.getContactCount();
		int db_white_ball = getWhiteBallIndex();		
		// Velocity is g_rVelocity times mrBallSpeed along the aim: at angle -90 and speed 0.5 it
		// is about (0, 0.5*g_rVelocity), straight up the table.
		Vec2 temp = new Vec2(global.g_rVelocity*(float)Math.cos(-mrStickAngle*Math.PI/180)*mrBallSpeed,global.g_rVelocity*(float)Math.sin(-mrStickAngle*Math.PI/180)*mrBallSpeed);
		ball_array.get(db_white_ball).ballBody.setLinearVelocity(temp);
		ball_array.get(db_white_ball).ballBody.setAngularVelocity(0.1f);
		mnGameState = global.BALL_MOVE;
		if(global.BALL_NUMBER){
		for(int i=0;i<ball_array.size();i++){
			if(db_white_ball!=i){
				ball_array.get(i).ballNumLabel.setVisible(false);
			}
		  }
		}
	}
	
	public void ball_move(){

		int db_count=0;
		for(int i=0;i<ball_array.size();i++)
		{
			// Syncs the sprite and damps the ball, then checks whether it has stopped and whether
			// it has been pocketed.
			ball_array.get(i).equal_pos();
			if(ball_array.get(i).isStop() ==true)
				  db_count++;
			if(ball_array.get(i).isGoal() ==true)
				  removeGoalObj(i--);
		}
		// Once the stopped count reaches the list size, the shot is over; BALL_END makes game_proc
		// call next_player on the next tick.
		if(db_count == ball_array.size())
		{
			mnGameState =global.BALL_END;
		}
		// mfContactStart flips on each change of the count and the sound plays only when it flips
		// to true, so only every second change makes a sound; with sound off the baseline is not
		// updated.
		if(mnContactNum!=world.getContactCount()){
			   
			if(global.SOUND)
			{
			   mfContactStart = !mfContactStart;
			   mnContactNum = world.getContactCount();
			   if(mfContactStart){
			      SoundPlayer();
			   }
			}
		}
	}

	/**
	 * Respawns the cue ball at its opening spot (160, 364 counted from the top) and appends it, so
	 * it is found again by value rather than by list position.
	 */
	public void set_white_ball()
	{
		ballClass temp = new ballClass();
		temp.init_obj(0,160,364);		
		ball_array.add(temp);
		
	}
	
	/**
	 * Puts the black back at the same spot as the cue ball's opening position.
	 */
	public void set_black_ball()
	{
		ballClass temp = new ballClass();
		temp.init_obj(8,160,364);		
		ball_array.add(temp);
		
	}
	
	public void removeGoalObj(int nNumber)
	{
		// The sprite stays on screen at the pocket centre where isGoal parked it, until
		// next_player clears goal_sprite_array.
		Sprite sp = (Sprite) ball_array.get(nNumber).ballBody.getUserData();
		goal_sprite_array.add(sp);
		// The body is destroyed first; the list entry is still read below for its value and label.
		world.destroyBody(ball_array.get(nNumber).ballBody);
		if(ball_array.get(nNumber).ballValue == global.WHITE_BALL)
		{
			play_layer.removeChild(ball_array.get(nNumber).ballNumLabel,true);
			ball_array.remove(nNumber);
			// next_player will respawn the cue ball and give the player the ball in hand.
			mfWhiteGoal=true;
		}
		else if(ball_array.get(nNumber).ballValue == global.BLACK_BALL)
		{
			// Black pocketed by player one: with other balls still listed (the size includes the
			// black itself), it wins only if the arrow was up and the black fell in the called
			// pocket. It is respotted if it fell elsewhere, and the game is lost if no pocket had
			// been called. When the black is the last listed ball, the arrow check is skipped.
			if(mfPlayerWho)
			{
				if(ball_array.size()!=1)
				{
					if(arrow_sprite.isVisible()==true)
					{
						if(mnPocketNum==mnPocketedNum)
						{
							mnGameOver=global.PLAYER1_WIN;
						}
						else
						{
						    mfBlackGoal=true;
						}
					}
					else
					{
						mnGameOver=global.PLAYER2_WON;
					}
				}
				else if(ball_array.size()==1)
				{
					if(mnPocketNum==mnPocketedNum)
					{
						mnGameOver=global.PLAYER1_WIN;
					}
					else
					{
					    mfBlackGoal=true;
					}
				}

				
			}
			else if(mfPlayerWho==false)
			{
				// Same rules mirrored for player two or the computer.
				if(ball_array.size()!=1)
				{
					if(arrow_sprite.isVisible()==true)
					{
						if(mnPocketNum==mnPocketedNum)
						{
							mnGameOver=global.PLAYER2_WIN;
						}
						else
						{
						   mfBlackGoal=true;
						}
					}
					else
					{
					    mnGameOver=global.PLAYER1_WON;
					}
				}
				else if(ball_array.size()==1)
				{
					if(mnPocketNum==mnPocketedNum)
					{
						mnGameOver=global.PLAYER2_WIN;
					}
					else
					{
					   mfBlackGoal=true;
					}
				}

				
			}
			play_layer.removeChild(ball_array.get(nNumber).ballNumLabel,true);
			ball_array.remove(nNumber);
		}
		else		
		{
			
			// Object balls score only in two-player modes; single play just removes them.
			if((global.g_nPlayerMode == HUMAN_VS_HUMAN) || (global.g_nPlayerMode == HUMAN_VS_IPHONE))
				human_vs_human_score_proc(ball_array.get(nNumber).ballValue);
			play_layer.removeChild(ball_array.get(nNumber).ballNumLabel,true);
			ball_array.remove(nNumber);
		}	
	}
	
	public void human_vs_human_score_proc(int nValue)
	{
		if(global.g_nGameMode == EIGHT_BALL_GAME)
		{
			// Open table: the first object ball pocketed decides the groups. If player one pockets
			// a solid, mnMyBallColor becomes SINGLE_COLOR_BALL; if player two pockets a solid,
			// player one gets SPOTS_COLOR_BALL.
			if(mnMyBallColor==0)
			{
				if(mfPlayerWho)
				{
					if(nValue==global.SINGLE_COLOR_BALL)
					{
						mnMyBallColor = global.SINGLE_COLOR_BALL;
						mnPlayerOneScore++;

						// myColor_sprite shows player one's group at the bottom right, above the
						// turn marker, and yourColor_sprite shows player two's group at the top
						// right.
						myColor_sprite    = Sprite.sprite("gfx/ball07.png");
						myColor_sprite.setPosition(windowW-myColor_sprite.getWidth()/2*scaleX,(green_sprite.getHeight()+myColor_sprite.getHeight()/2)*scaleY);
						myColor_sprite.setScaleX(scaleX);
						myColor_sprite.setScaleY(scaleY); 
					
						play_layer.addChild(myColor_sprite,1);
						
						yourColor_sprite = Sprite.sprite("gfx/ball15.png");
						yourColor_sprite.setPosition(windowW-yourColor_sprite.getWidth()/2*scaleX,windowH-(green_sprite.getHeight()+yourColor_sprite.getHeight()/2)*scaleY);
						yourColor_sprite.setScaleX(scaleX);
						yourColor_sprite.setScaleY(scaleY);
						play_layer.addChild(yourColor_sprite,1);
					}
					else if(nValue==global.SPOTS_COLOR_BALL)
					{
						mnMyBallColor = global.SPOTS_COLOR_BALL;
						mnPlayerOneScore++;

						myColor_sprite    = Sprite.sprite("gfx/ball15.png");
						myColor_sprite.setPosition(windowW-myColor_sprite.getWidth()/2*scaleX,(green_sprite.getHeight()+myColor_sprite.getHeight()/2)*scaleY);
						myColor_sprite.setScaleX(scaleX);
						myColor_sprite.setScaleY(scaleY);
						play_layer.addChild(myColor_sprite,1);
                       
						yourColor_sprite = Sprite.sprite("gfx/ball07.png");
						yourColor_sprite.setPosition(windowW-yourColor_sprite.getWidth()/2*scaleX,windowH-(green_sprite.getHeight()+yourColor_sprite.getHeight()/2)*scaleY);
						yourColor_sprite.setScaleX(scaleX);
						yourColor_sprite.setScaleY(scaleY);
						play_layer.addChild(yourColor_sprite,1);
                       
					}
					
				}
				else if(mfPlayerWho == false)
				{
					if(nValue==global.SINGLE_COLOR_BALL)
					{
						mnMyBallColor = global.SPOTS_COLOR_BALL;
						mnPlayerTwoScore++;
						
						myColor_sprite    = Sprite.sprite("gfx/ball15.png");
						myColor_sprite.setPosition(windowW-myColor_sprite.getWidth()/2*scaleX,(green_sprite.getHeight()+myColor_sprite.getHeight()/2)*scaleY);
						myColor_sprite.setScaleX(scaleX);
						myColor_sprite.setScaleY(scaleY);
						play_layer.addChild(myColor_sprite,1);
                       
						yourColor_sprite = Sprite.sprite("gfx/ball07.png");
						yourColor_sprite.setPosition(windowW-yourColor_sprite.getWidth()/2*scaleX,windowH-(green_sprite.getHeight()+yourColor_sprite.getHeight()/2)*scaleY);
						yourColor_sprite.setScaleX(scaleX);
						yourColor_sprite.setScaleY(scaleY);
						play_layer.addChild(yourColor_sprite,1);
                       
					}
					else if(nValue==global.SPOTS_COLOR_BALL)
					{
						mnMyBallColor = global.SINGLE_COLOR_BALL;
						mnPlayerTwoScore++;
						myColor_sprite    = Sprite.sprite("gfx/ball07.png");
						myColor_sprite.setPosition(windowW-myColor_sprite.getWidth()/2*scaleX,(green_sprite.getHeight()+myColor_sprite.getHeight()/2)*scaleY);
						myColor_sprite.setScaleX(scaleX);
						myColor_sprite.setScaleY(scaleY);
						play_layer.addChild(myColor_sprite,1);
                       
						yourColor_sprite = Sprite.sprite("gfx/ball15.png");
						yourColor_sprite.setPosition(windowW-yourColor_sprite.getWidth()/2*scaleX,windowH-(green_sprite.getHeight()+yourColor_sprite.getHeight()/2)*scaleY);
						yourColor_sprite.setScaleX(scaleX);
						yourColor_sprite.setScaleY(scaleY);
						play_layer.addChild(yourColor_sprite,1);
                       
					}
				}
				// Deciding the groups also keeps the turn for the shooter.
				mfReStickActive = true;
			}
			else
			{
				// Once groups are set, a ball scores for its owner whoever pocketed it, and the
				// shooter keeps the turn only for one of their own.
				if(nValue==mnMyBallColor)
				{
					mnPlayerOneScore++;
					if(mfPlayerWho)
					{
						mfReStickActive = true;
					}
				}
				else
				{
					mnPlayerTwoScore++;
					if(mfPlayerWho==false)
					{
						mfReStickActive = true;
					}
				}
			}
		}
		else if(global.g_nGameMode == NINE_BALL_GAME)
		{
			// Nine-ball: the shooter scores for every ball, and next_player still passes the turn.
			if(mfPlayerWho)
			{
				mnPlayerOneScore++;
			}
			else
			{
				mnPlayerTwoScore++;
			}
		}
		score_view();

	}
	
	public void next_player()
	{
		// Pocketed sprites are cleared only now, so they stay visible at the pockets while the
		// balls roll.
		for(int i=0;i<goal_sprite_array.size();i++)
		  play_layer.removeChild(goal_sprite_array.get(i),true);
		
		goal_sprite_array.removeAll(goal_sprite_array);

	    // Single play keeps the same shooter and only respawns balls.
	    if(global.g_nPlayerMode == SINGLE)
	    {
			mnGameState =global.STICK;
			if(mfWhiteGoal)
			{
				mfWhiteGoal = false;
				set_white_ball();
				mfFirstBall = true;
			}
			if(mfBlackGoal)
			{
				mfBlackGoal=false;
				set_black_ball();
			}
	    }
		else if((global.g_nPlayerMode==HUMAN_VS_HUMAN))
		{
			if(global.g_nGameMode==EIGHT_BALL_GAME)
			{
				if(mfReStickActive)
				{
					mfReStickActive = false;
				}
				else
				{
					// The turn passes. With FLIP_SLIDER the slider moves to the left edge and
					// turns 180 degrees for player two, and goes back to the right edge for player
					// one.
					mfPlayerWho = !mfPlayerWho;
					if(global.FLIP_SLIDER)
					{
						if(mfPlayerWho)
						{
							power_sprite.setPosition(windowW-power_sprite.getWidth()/2*scaleX,windowH/2);
							power_sprite.setRotation(power_sprite.getRotation()-180);
						}
						else
						{
							power_sprite.setPosition(power_sprite.getWidth()/2*scaleX,windowH/2);
							power_sprite.setRotation(power_sprite.getRotation()+180);
						}
					} 
				}
			}
			if(global.g_nGameMode==NINE_BALL_GAME)
			{
				// Nine-ball always passes the turn.
				mfReStickActive = false;
				mfPlayerWho = !mfPlayerWho;
				if(global.FLIP_SLIDER)
				{
					if(mfPlayerWho)
					{
						power_sprite.setPosition(windowW-power_sprite.getWidth()/2*scaleX,windowH/2);
						power_sprite.setRotation(power_sprite.getRotation()-180);
					}
					else
					{
						power_sprite.setPosition(power_sprite.getWidth()/2*scaleX,windowH/2);
						power_sprite.setRotation(power_sprite.getRotation()+180);
					}
				} 
			}
			mnGameState =global.STICK;
			if(mfWhiteGoal)
			{
				mfWhiteGoal = false;
				set_white_ball();
				mfFirstBall = true;
			}
			if(mfBlackGoal)
			{
				mfBlackGoal=false;
				set_black_ball();
			}
		}
		else if((global.g_nPlayerMode==HUMAN_VS_IPHONE))
		{
			if(global.g_nGameMode==EIGHT_BALL_GAME)
			{
				if(mfReStickActive)
				{
					mfReStickActive = false;
				}
				else
				{
					mfPlayerWho = !mfPlayerWho;
					if(global.FLIP_SLIDER)
					{
						if(mfPlayerWho)
						{
							power_sprite.setPosition(windowW-power_sprite.getWidth()/2*scaleX,windowH/2);
							power_sprite.setRotation(power_sprite.getRotation()-180);
						}
						else
						{
							power_sprite.setPosition(power_sprite.getWidth()/2*scaleX,windowH/2);
							power_sprite.setRotation(power_sprite.getRotation()+180);
						}
					} 
				}
			}
			// Against the computer in nine-ball, the slider moves with each turn whether or not
			// FLIP_SLIDER is set.
			if(global.g_nGameMode==NINE_BALL_GAME)
			{
				mfReStickActive = false;
				mfPlayerWho = !mfPlayerWho;
				if(mfPlayerWho)
				{
					power_sprite.setPosition(windowW-power_sprite.getWidth()/2*scaleX,windowH/2);
					power_sprite.setRotation(power_sprite.getRotation()-180);
				}
				else
				{
					power_sprite.setPosition(power_sprite.getWidth()/2*scaleX,windowH/2);
					power_sprite.setRotation(power_sprite.getRotation()+180);
				}
			}
			mnGameState =global.STICK;
			// Respawns happen before GetAutomatic, so the computer aims from the new cue-ball
			// position.
			if(mfWhiteGoal)
			{
				mfWhiteGoal = false;
				set_white_ball();
				mfFirstBall = true;
			}
			if(mfBlackGoal)
			{
				mfBlackGoal=false;
				set_black_ball();
			}
			if(mfPlayerWho==false)
			{
				// The computer's shot is planned here, once per turn; game_proc then plays it
				// without touch input.
				GetAutomatic();
		
			}
		}

		// The old arrow is hidden, and arrow_proc decides again for the new shooter and table.
		if(arrow_sprite.isVisible() == true)
		{
			arrow_sprite.setVisible(false);
		}
		green_pos_move();
		arrow_proc();
	}

	public void GetAutomatic()
	{
		// Plans player two's shot. Targets are object balls outside player one's group (every one
		// of them on an open table), and the black counts only when nothing else is left.
		int db_count=0;
		int db_white_ball = getWhiteBallIndex();
		float prADeltaX=0,prBAngle[]=new float[6];
		float prRadius[] = new float[16];
		float prBRadius[] = new float[6];
		float prAAngle[] = new float[16];
		float prAminAngle = 0;
		float prCAngle = 0;
		float prAminRadius = 0;
		float prBminRadius = 0;
		boolean flBlackBallStick = false;
		// Two ball radii (init_obj uses radius 8), the distance between centres when the cue ball
		// touches the target.
		float prBallDiameter = 16;
		mrStickAngle=0;
		mrBallSpeed=0;
		for(int i=0;i<ball_array.size();i++)
		{
			if(i!=db_white_ball)
			{
				if(mnMyBallColor==0 || ball_array.get(i).ballValue != mnMyBallColor)
				{
					if(ball_array.get(i).ballValue!=global.BLACK_BALL)
					   db_count++;
				}
			}
		}
		if(db_count==0)//black ball stick
			flBlackBallStick = true;


		for(int i=0;i<ball_array.size();i++)
		{
			if(i!=db_white_ball)
			{
				if(mnMyBallColor==0 || ball_array.get(i).ballValue != mnMyBallColor)
				{
					if(flBlackBallStick || ball_array.get(i).ballValue!=global.BLACK_BALL)
					{
						 prADeltaX = ball_array.get(i).ballBody.getPosition().x-ball_array.get(db_white_ball).ballBody.getPosition().x;
						 float prADeltaY = ball_array.get(i).ballBody.getPosition().y-ball_array.get(db_white_ball).ballBody.getPosition().y;
						 if(prADeltaX!=0)
						 {
						 // Angle and distance from the cue ball to each target, indexed by list
						 // position; 16 entries cover the largest rack.
						 prAAngle[i] = (float)(Math.atan2(prADeltaY,prADeltaX)*180/Math.PI)*-1;
						 prRadius[i]= (float)Math.sqrt(prADeltaX*prADeltaX+prADeltaY*prADeltaY);
						 }
						 else
						 {
						 if (prADeltaY >= 0)
						     prAAngle[i] = -90;
						 else
						     prAAngle[i] = 90;
						 }
					}
				}
			}
		}

		float prADeltaAngle=0;
		float prBDeltaX=0;
		// Over every pocket and target, the pair whose cue-to-target direction is nearest the
		// cue-to-pocket direction wins. The code keeps that target's angle and distance, the
		// cue-to-pocket distance, and the target-to-pocket angle prCAngle.
		for(int k=0;k<6;k++)
		{
			float prBDeltaY = hole_center[k].y - ball_array.get(db_white_ball).ballBody.getPosition().y;
			prBDeltaX = hole_center[k].x - ball_array.get(db_white_ball).ballBody.getPosition().x;
			prBAngle[k] = (float)(Math.atan2(prBDeltaY,prBDeltaX)*180/Math.PI)*-1;
			prBRadius[k] = (float)Math.sqrt(prBDeltaX*prBDeltaX+prBDeltaY*prBDeltaY);
			for(int i=0;i<ball_array.size();i++)
			{
				if(i!=db_white_ball)
				{
					if(mnMyBallColor==0 || ball_array.get(i).ballValue != mnMyBallColor)
					{
						if(flBlackBallStick || ball_array.get(i).ballValue!=global.BLACK_BALL)
						{
							if(prADeltaAngle==0)
							{
							   prADeltaAngle = getAngleGap(prBAngle[k],prAAngle[i]);
							   prAminAngle = prAAngle[i];
							   prAminRadius = prRadius[i] ;
							   prBminRadius = prBRadius[k];
							   prBDeltaX = hole_center[k].x - ball_array.get(i).ballBody.getPosition().x;
							   prCAngle = (float)(Math.atan2(hole_center[k].y - ball_array.get(i).ballBody.getPosition().y,prBDeltaX)*180/Math.PI)*-1;
							}
							else if(prADeltaAngle>getAngleGap(prBAngle[k],prAAngle[i]))
							{
							   prADeltaAngle = getAngleGap(prBAngle[k],prAAngle[i]);
							   prAminAngle = prAAngle[i];
							   prAminRadius = prRadius[i] ;
							   prBminRadius = prBRadius[k];
							   prBDeltaX = hole_center[k].x - ball_array.get(i).ballBody.getPosition().x;
							   prCAngle = (float)(Math.atan2(hole_center[k].y - ball_array.get(i).ballBody.getPosition().y,prBDeltaX)*180/Math.PI)*-1;
							}
						}
					}
				}
			}
		}
		// Cut correction: with the angle between target-to-pocket and cue-to-target, and r the
		// cue-to-target distance, atan(16 sin / (r - 16 cos)) turns the aim away from the target
		// centre. A zero angle gives 0, a straight shot, and half of the result is added to the
		// aim.
		float prDeltaCA=(prCAngle-prAminAngle)*(float)Math.PI/180;
		float prAimOffset   = (float)(Math.atan(prBallDiameter*Math.sin(prDeltaCA)/(prAminRadius-prBallDiameter*Math.cos(prDeltaCA)))*180/Math.PI)*-1;
		// Speed grows with the cue-to-pocket distance: 240 units gives 0.7, and the clamp keeps
		// the result within 0.01..1.
		mrBallSpeed    = prBminRadius/240*0.7f;
		mrStickAngle = prAminAngle + prAimOffset/2;
		if(mrBallSpeed>1)
			mrBallSpeed = 1;
		else if(mrBallSpeed<0.01f)
			mrBallSpeed = 0.01f;
		// Pull-back for stick_move to wind down, on the same 150*scaleY full scale that the slider
		// uses.
		mrPowerStartPos = mrBallSpeed*150*scaleY;


	}

	/**
	 * Hides the colour markers, pocketed sprites and ball sprites without destroying them, so the
	 * menu can cover the table; ResumeGame shows them again.
	 */
	public void HiddenGame()
	{
		if(global.g_nPlayerMode != SINGLE  && global.g_nGameMode == EIGHT_BALL_GAME && mnMyBallColor != 0)
		{
			myColor_sprite.setVisible(false);
			yourColor_sprite.setVisible(false);
		}
		for(int i=0;i<goal_sprite_array.size();i++)
			goal_sprite_array.get(i).setVisible(false);

		for(int i=0;i<ball_array.size();i++)
		{
			Sprite sp = (Sprite) ball_array.get(i).ballBody.getUserData();
			sp.setVisible(false);
		}
	}
	
	/**
	 * Destroys everything that init_game and scoring created: colour markers, pocketed sprites,
	 * ball bodies, sprites and labels, stick, line and arrow. It then restores the scores, the
	 * slider and player one as shooter.
	 */
	public void ResetGame()
	{
		global.g_Activity.hideBanner();
		Pool.m_Val_Ad = 1;
		if(global.g_nPlayerMode != SINGLE  && global.g_nGameMode == EIGHT_BALL_GAME)
		{
			play_layer.removeChild(myColor_sprite,true);
			play_layer.removeChild(yourColor_sprite,true);
		}
		for(int i=0;i<goal_sprite_array.size();i++)
			play_layer.removeChild(goal_sprite_array.get(i),true);
		
		goal_sprite_array.removeAll(goal_sprite_array);

		for(int i=0;i<ball_array.size();i++)
		{
			Sprite sp = (Sprite) ball_array.get(i).ballBody.getUserData();
			play_layer.removeChild(sp, true);
			world.destroyBody(ball_array.get(i).ballBody);
			play_layer.removeChild(ball_array.get(i).ballNumLabel,true);
		}
		ball_array.removeAll(ball_array);
		
		play_layer.removeChild(stick_sprite,true);
		play_layer.removeChild(line_sprite,true);
		arrow_sprite.stopAllActions();
		play_layer.removeChild(arrow_sprite,true);

		mnPlayerOneScore = 0;
		mnPlayerTwoScore = 0;
		mfReStickActive      = false;
		score_view();
		power_sprite.setPosition(windowW-power_sprite.getWidth()/2*scaleX,windowH/2);
		// Only a slider turned exactly 180 degrees is rotated back to 0.
		if(power_sprite.getRotation()==180)
			power_sprite.setRotation(power_sprite.getRotation()-180);

		mfPlayerWho = true;


}
	/**
	 * Shows the hidden sprites, re-enables touches and reschedules update; the world resumes from
	 * the state OnBack froze.
	 */
	public void ResumeGame()
	{
		if(global.g_nPlayerMode != SINGLE  && global.g_nGameMode == EIGHT_BALL_GAME && mnMyBallColor != 0)
		{
			myColor_sprite.setVisible(true);
			yourColor_sprite.setVisible(true);
		}
		for(int i=0;i<goal_sprite_array.size();i++)
			goal_sprite_array.get(i).setVisible(true);

		for(int i=0;i<ball_array.size();i++)
        {
	        Sprite sp = (Sprite) ball_array.get(i).ballBody.getUserData();
	        sp.setVisible(true);
        }
		mnGameOver=global.PLAYER_CONTINUE;
		mfGameOver=false;
		SetBackTablePanel(global.TABLE_VIEW);
		schedule("update", global.time_dt);
	}
	
	/**
	 * Shows the result image for the outcome code and moves mnGameOver to GAME_OVER, where
	 * ccTouchesBegan waits for a tap; the back button is disabled meanwhile.
	 */
	public void game_over()
	{
		switch(mnGameOver)
		{
		  case global.PLAYER1_WIN:
			   {
				   back_menu.setIsTouchEnabled(false);
	          	   gameover_sprite = Sprite.sprite("gfx/win1.png");
				   gameover_sprite.setScaleX(scaleX);
				   gameover_sprite.setScaleY(scaleY);
				   gameover_sprite.setPosition(windowW/2,windowH/2);
				   addChild(gameover_sprite,5);
				   mnGameOver = global.GAME_OVER;
			   }
			   break;
		  case global.PLAYER2_WIN:
			   {
				   back_menu.setIsTouchEnabled(false);
	          	   gameover_sprite = Sprite.sprite("gfx/win2.png");
				   gameover_sprite.setScaleX(scaleX);
				   gameover_sprite.setScaleY(scaleY);
				   gameover_sprite.setPosition(windowW/2,windowH/2);
				   addChild(gameover_sprite,5);
				   mnGameOver = global.GAME_OVER;
			   }
			   break;
		  case global.PLAYER1_WON:
			   {
				   back_menu.setIsTouchEnabled(false);
	          	   gameover_sprite = Sprite.sprite("gfx/won1.png");
				   gameover_sprite.setScaleX(scaleX);
				   gameover_sprite.setScaleY(scaleY);
				   gameover_sprite.setPosition(windowW/2,windowH/2);
				   addChild(gameover_sprite,5);
				   mnGameOver = global.GAME_OVER;
			   }
			   break;
		  case global.PLAYER2_WON:
			   {
				   back_menu.setIsTouchEnabled(false);
	          	   gameover_sprite = Sprite.sprite("gfx/won2.png");
				   gameover_sprite.setScaleX(scaleX);
				   gameover_sprite.setScaleY(scaleY);
				   gameover_sprite.setPosition(windowW/2,windowH/2);
				   addChild(gameover_sprite,5);
				   mnGameOver = global.GAME_OVER;
			   }
			   break;
		  case global.IPHONE_WIN:
			   {
				   back_menu.setIsTouchEnabled(false);
	          	   gameover_sprite = Sprite.sprite("gfx/winiphone.png");
				   gameover_sprite.setScaleX(scaleX);
				   gameover_sprite.setScaleY(scaleY);
				   gameover_sprite.setPosition(windowW/2,windowH/2);
				   addChild(gameover_sprite,5);
				   mnGameOver = global.GAME_OVER;
			   }
			   break;
		  case global.IPHONE_WON:
			   {
				   back_menu.setIsTouchEnabled(false);
	          	   gameover_sprite = Sprite.sprite("gfx/woniphone.png");
				   gameover_sprite.setScaleX(scaleX);
				   gameover_sprite.setScaleY(scaleY);
				   gameover_sprite.setPosition(windowW/2,windowH/2);
				   addChild(gameover_sprite,5);
				   mnGameOver = global.GAME_OVER;
			   }  
			   break;
		}
	}
	
	public void score_view()
	{
		one_score_label.setString(String.format("%d", mnPlayerOneScore));
		two_score_label.setString(String.format("%d", mnPlayerTwoScore));
	}
	
	/**
	 * Pauses rather than ends the game: update is unscheduled, touches are blocked and sprites
	 * hidden, but the balls and bodies stay so OnResumeGame can carry on.
	 */
	public void OnBack()
	{
		Pool.m_Val_Ad = 0;
		global.g_Activity.showADS();
		global.g_Activity.showBanner();
		selectedItemEnable();
        mfGameOver =true;
		System.gc();
        unschedule("update");
        SetBackTablePanel(global.TABLE_VIEW);
        
		play_layer.setVisible(false);
		back_menu.setIsTouchEnabled(false);
		menu_layer.setVisible(true);
		total_menu.setIsTouchEnabled(true);

		HiddenGame();

	}
	
	/**
	 * Hides the banner and sets Pool.m_Val_Ad, but starts no game and leaves the menu in place.
	 */
	public void OnWiFi()
	{
		global.g_Activity.hideBanner();
		Pool.m_Val_Ad = 1;
		System.gc();
		
	}
	
	/**
	 * Human against computer in eight-ball; the computer plays whenever mfPlayerWho is false.
	 */
	public void OnHumanIPhone8Game()
	{
		System.gc();
		global.g_Activity.hideBanner();
		Pool.m_Val_Ad = 1;
		selectedItemDisable();
		if(mfGameStart)
		{
		  ResetGame();
		}
		
		SetBackTablePanel(global.TABLE_VIEW);
		
		play_layer.setVisible(true);
		back_menu.setIsTouchEnabled(true);
		menu_layer.setVisible(false);
		total_menu.setIsTouchEnabled(false);
		
		init_value();
		mfGameStart    = true;
		mnBallNum      = 16;
		mnTotalBallNum = 16;
		
		global.g_nGameMode   = EIGHT_BALL_GAME;
		global.g_nPlayerMode = HUMAN_VS_IPHONE;
		
		if (ball_array == null){
			ball_array = new ArrayList<ballClass>();
		}
		ball_array.removeAll(ball_array);
		ball_array.clear();
		
		if (goal_sprite_array == null){
			goal_sprite_array = new ArrayList<Sprite>();
		}
		goal_sprite_array.removeAll(goal_sprite_array);
		goal_sprite_array.clear();
		
		mnGameState = global.STICK;
		
		init_game();
		
		world_dt = global.max_world_time_dt;
		
		if(media.size()==0)
		{
		   SoundLoad();
		}
		if(global.SOUND)
		{
			SoundFirstPlayer();
		}

		schedule("update", global.time_dt);
	
	}
	
	/**
	 * Human against computer in nine-ball, with the ten-ball diamond and the smaller time step.
	 */
	public void OnHumanIPhone9Game()
	{
		System.gc();
		global.g_Activity.hideBanner();
		Pool.m_Val_Ad = 1;
		selectedItemDisable();
		if(mfGameStart)
		{
		  ResetGame();
		}

		SetBackTablePanel(global.TABLE_VIEW);

		play_layer.setVisible(true);
		back_menu.setIsTouchEnabled(true);
		menu_layer.setVisible(false);
		total_menu.setIsTouchEnabled(false);
		
		init_value();
		mfGameStart    = true;
		mnBallNum      = 10;
		mnTotalBallNum = 10;
		
		global.g_nGameMode   = NINE_BALL_GAME;
		global.g_nPlayerMode = HUMAN_VS_IPHONE;
		
		if (ball_array == null){
			ball_array = new ArrayList<ballClass>();
		}
		ball_array.removeAll(ball_array);
		ball_array.clear();
		
		if (goal_sprite_array == null){
			goal_sprite_array = new ArrayList<Sprite>();
		}
		goal_sprite_array.removeAll(goal_sprite_array);
		goal_sprite_array.clear();
		
		mnGameState = global.STICK;
		
		init_game();
		
		world_dt = global.min_world_time_dt;
		
		if(media.size()==0)
		{
		   SoundLoad();
		}
		if(global.SOUND)
		{
			SoundFirstPlayer();
		}

		schedule("update", global.time_dt);
		
	}
	
	/**
	 * Replaces the whole scene with a new one holding a setting layer; leaving this scene runs
	 * onExit, which releases the sounds and stops update.
	 */
	public void OnSettingGame()
	{
		System.gc();
		global.g_Activity.hideBanner();
		Pool.m_Val_Ad = 1;
		Scene scene_menu = Scene.node();
		scene_menu.addChild(new setting(),0);
		Director.sharedDirector().replaceScene(scene_menu);
		
	}
	
	/**
	 * Acts only while a game is in progress; after a finished game mfGameStart is false and the
	 * button does nothing.
	 */
	public void OnResumeGame()
	{
		System.gc();
		global.g_Activity.hideBanner();
		Pool.m_Val_Ad = 1;
		if(mfGameStart)
		{
		   play_layer.setVisible(true);
		   back_menu.setIsTouchEnabled(true);
		   menu_layer.setVisible(false);
		   total_menu.setIsTouchEnabled(false);
		   ResumeGame();
		}
	}
	
	/**
	 * Makes the same banner and flag changes as the other buttons, and nothing else.
	 */
	public void OnInstructionGame()
	{
		System.gc();
		global.g_Activity.hideBanner();
		Pool.m_Val_Ad = 1;
	}
	
	/**
	 * One ball: its JBox2D body, rule category, pocketed latch and number label. It is an inner
	 * class so it can reach the world, the layers, the scale factors and the pocket tables.
	 */
	public class ballClass
	{
		Body ballBody;
		int ballValue;
		boolean isGoal;
		Label ballNumLabel;
		
		public void init_obj(int nNumber,float rPosX,float rPosY){

			// The image is chosen by two-digit ball number, so ball 0 uses gfx/ball00.png.
			Sprite temp = Sprite.sprite(String.format("gfx/ball%02d.png", nNumber));
			// rPosY is counted from the top of the 480-high layout; the body below is placed at
			// 480 - rPosY, and equal_pos later positions the sprite from the body.
			temp.setPosition(scaleX*rPosX,windowH-scaleY*rPosY);
			if(global.BALL_SIZE==1)
			{
				temp.setScaleX(0.9f*FScale);
				temp.setScaleY(0.9f*FScale);
			}
			else if(global.BALL_SIZE==0)
			{ 
				temp.setScaleX(FScale);
				temp.setScaleY(FScale);
			}
			play_layer.addChild(temp,1);
			
			ballNumLabel = Label.label(String.format("%d", nNumber), "Arial", 10);
			ballNumLabel.setScale(FScale);
			ballNumLabel.setColor(new CCColor3B(255,255,255));
			ballNumLabel.setPosition(scaleX*rPosX,windowH-scaleY*rPosY);
			ballNumLabel.setVisible(false);
			play_layer.addChild(ballNumLabel,2);
			
			BodyDef bodyDef=new BodyDef();
			bodyDef.position.set(rPosX,480-rPosY);
			// Bullet bodies are checked with continuous collision, which matters for fast balls
			// and the thin walls.
			bodyDef.isBullet=true;
			// The sprite rides in the body's user data, and every sprite lookup in this class goes
			// through getUserData.
			bodyDef.userData=temp;
			ballBody = world.createBody(bodyDef);
			ballBody.setLinearVelocity(new Vec2(0,0));
			ballBody.setAngularVelocity(0.1f);
			CircleDef circleDef= new CircleDef();
			// Radius 8 layout units, which GetAutomatic's diameter of 16 relies on; there is no
			// friction and full restitution, and equal_pos does the slowing.
			circleDef.radius=8;
			circleDef.density=10.0f;
			circleDef.restitution=1.0f;
			circleDef.friction =0.0f;
			ballBody.createShape(circleDef);
			ballBody.setMassFromShapes();
			
			// Numbers map to categories: 0 is the cue ball, 8 the black, 1..7 the solids and 9..15
			// the other group; any other number leaves ballValue at 0.
			if(nNumber == 0)
				ballValue = global.WHITE_BALL;
			else if(nNumber == 8)
				ballValue = global.BLACK_BALL;
			else if(nNumber > 0 && nNumber < 8)
				ballValue = global.SINGLE_COLOR_BALL;
			else if(nNumber > 8 && nNumber < 16)
				ballValue = global.SPOTS_COLOR_BALL;
			
			isGoal = false;
			
		}
		
		/**
		 * Called every tick while balls roll: it copies the body position to the sprite and scales
		 * the velocity by global.g_rSpeedRate. The min rate applies below half of g_rVelocity and
		 * the max rate above it, and the shared global is rewritten on every call.
		 */
		public void equal_pos()
		{
			if(isGoal == false)
			{
		    Sprite sp = (Sprite) ballBody.getUserData();
		    sp.setPosition(ballBody.getPosition().x*scaleX,ballBody.getPosition().y*scaleY);
			if(Math.sqrt(ballBody.getLinearVelocity().x*ballBody.getLinearVelocity().x+ballBody.getLinearVelocity().y*ballBody.getLinearVelocity().y)<global.g_rVelocity/2)
				global.g_rSpeedRate = global.g_rPhoneSpeedRateMin;
			else
				global.g_rSpeedRate = global.g_rPhoneSpeedRateMax;

			Vec2 temp = new Vec2(ballBody.getLinearVelocity().x*global.g_rSpeedRate,ballBody.getLinearVelocity().y*global.g_rSpeedRate);
			ballBody.setLinearVelocity(temp);
			ballBody.setAngularVelocity(0.1f);
			}
		}
		
		/**
		 * Below a speed of g_rPhoneSpeedRateMin the ball is stopped outright and counted as still;
		 * a pocketed ball never counts as stopped.
		 */
		public boolean isStop()
		{
			boolean fResult=false;
			if(isGoal == false)
			{
			 if(Math.sqrt(ballBody.getLinearVelocity().x*ballBody.getLinearVelocity().x+ballBody.getLinearVelocity().y*ballBody.getLinearVelocity().y)<global.g_rPhoneSpeedRateMin)
			 {
			    ballBody.setLinearVelocity(new Vec2(0,0));
			    ballBody.setAngularVelocity(0.1f);
			    fResult = true;
			 }
			}
			return fResult;
		}
		
		/**
		 * Checks the body position against each goal_rect. The first hit parks the sprite at that
		 * pocket's centre, stops the body and latches isGoal, and records the pocket index when
		 * the ball is the black.
		 */
		public boolean isGoal()
		{
			if(isGoal == false)
			{
				for(int k=0;k<6;k++)
				{
					if(CCRect.containsPoint(goal_rect[k],CCPoint.make(ballBody.getPosition().x,ballBody.getPosition().y)))
					{
						Sprite sp = (Sprite) ballBody.getUserData();
						sp.setPosition(hole_center[k].x*scaleX,hole_center[k].y*scaleY);
						ballBody.setLinearVelocity(new Vec2(0,0));
						ballBody.setAngularVelocity(0.1f);
						isGoal = true;
						if(ballValue == global.BLACK_BALL)
			                 mnPocketedNum = k;
						break;
					}
				}
			}
			return isGoal;
		}
	};

	/**
	 * Returns 1+2+...+n, e.g. TriangularNumber(4) = 10: the number of rack slots in the first n
	 * rows of a triangle. It returns 0 for n <= 0.
	 */
	public int TriangularNumber(int nNumber)
	{
		int nSum=0;
		for(int i=1;i<=nNumber;i++)
		  nSum +=i;

		return nSum;
	}
	
	/**
	 * Finds the cue ball by value and returns 0 when it is absent, for example after it was
	 * pocketed and before next_player respawns it.
	 */
	public int getWhiteBallIndex()
	{
		int db_white_ball=0;
		for(int i=0;i<ball_array.size();i++)
		{
			if(ball_array.get(i).ballValue == global.WHITE_BALL)
			{
				db_white_ball = i;
				break;
			}
		}
		return db_white_ball;
	}
	
	/**
	 * Same search for the black, which also returns 0 when no black is listed.
	 */
	public int getBlackBallIndex()
	{
		int db_black_ball=0;
		for(int i=0;i<ball_array.size();i++)
		{
			if(ball_array.get(i).ballValue == global.BLACK_BALL)
			{
				db_black_ball = i;
				break;
			}
		}
		return db_black_ball;
	}
	/**
	 * Racks the balls for the current global.g_nGameMode and creates the stick, guide line and
	 * arrow; ResetGame removes all of them.
	 */
	public void init_game(){

		if(global.g_nGameMode == EIGHT_BALL_GAME)
		{
	       addBalls();
		}
		else if(global.g_nGameMode == NINE_BALL_GAME)
		{
		   addBallsInNineMode();
		}
		
		stick_sprite = Sprite.sprite("gfx/stick.png");
		stick_sprite.setScale(FScale);
		stick_sprite.setPosition(windowW/2,7*scaleY);
		stick_sprite.setRotation(-90);
		play_layer.addChild(stick_sprite,3);

		line_sprite = Sprite.sprite("gfx/line.png");
		line_sprite.setScale(FScale);
		line_sprite.setPosition(windowW/2,376*scaleY);
		line_sprite.setRotation(-90);
		play_layer.addChild(line_sprite,3);
		if(!global.DIRECTION_LINE)
			line_sprite.setVisible(false);
		
	    arrow_sprite    = Sprite.sprite("gfx/arrow.png");
	    arrow_sprite.setScaleX(scaleX/2);
		arrow_sprite.setScaleY(scaleY/2);
		arrow_sprite.setPosition(51*scaleX,458*scaleY);
		arrow_sprite.setVisible(false);
		play_layer.addChild(arrow_sprite,3);
		// JumpBy with no offset, height 10 and 4 jumps over 2 seconds, repeated forever; ResetGame
		// stops it before removing the arrow.
		IntervalAction bob_action = JumpBy.action(2,0,0,10,4);
		arrow_sprite.runAction(RepeatForever.action(bob_action));
		
	}

	/**
	 * Racks 16 balls from slot 15 down to slot 0, so the cue ball is appended last; the rows grow
	 * from 1 ball at rPosY 130 to 5 balls at rPosY 66.
	 */
	public void addBalls()
	{
	  for(int i=mnTotalBallNum-1;i>=0;i--)
	  {
		  int nNumber = BallNum[0][i];
		  float rPosX,rPosY;
		  if(i!=0)
		  {
			  int m=1;
			  // Finds the triangle row m that holds slot i, i.e. TriangularNumber(m-1) < i <=
			  // TriangularNumber(m). For example, slot 7 is in row 4 (6 < 7 <= 10). Each row is
			  // shifted half a ball left, giving rPosX = 160 - 24 + 0*16 = 136 and
			  // rPosY = 130 - 48 = 82.
			  for(m=1;m<6&&(!(i>TriangularNumber(m-1)&&i<=TriangularNumber(m)));m++);
			  rPosX = 160-(m-1)*8+((i-TriangularNumber(m-1))-1)*16;
			  rPosY = 130-(m-1)*16;
			}
		  else
		  {
			  rPosX = 160;
			  rPosY = 364;
		  }
		  ballClass temp = new ballClass();
		  temp.init_obj(nNumber,rPosX,rPosY);
		  // The cue ball and rack slots 1, 3, 4, 5 and 8 get restitution 0 on their circle, while
		  // the rest keep the 1.0 from init_obj.
		  if(i==0 || i==1|| i==3 || i==4 || i==5 || i==8)
		       temp.ballBody.getShapeList().m_restitution = 0f;
		  ball_array.add(temp);
		}
	}

	/**
	 * Racks a diamond with rows of 1, 2, 3, 2 and 1 balls. Slots 1..6 fill the first three rows,
	 * and slots 7..9 are mirrored with n = 10 - i and drawn in row k = 6 - m. Slot 7 gives n 3, m
	 * 2 and k 4, so rPosX 168 and rPosY 82; slot 9 gives rPosX 160 and rPosY 66, the back point.
	 */
	public void addBallsInNineMode()
	{
		  for(int i=mnTotalBallNum-1;i>=0;i--)
		  {
        	  int nNumber = BallNum[1][i];
        	  float rPosX,rPosY;
        	  if(i!=0)
        	  {
				  int n=i;
        		  if(i>6)
               		  n= mnTotalBallNum-i;
        	  
				  int m=1,k;
				  for(m=1;m<4&&(!(n>TriangularNumber(m-1)&&n<=TriangularNumber(m)));m++);
				  k=m;

				  if(i>6)
				      k = 6-m;

				  rPosX = 160-(m-1)*8+((n-TriangularNumber(m-1))-1)*16;
				  rPosY = 130-(k-1)*16;
				}
			  else
			  {
				  rPosX = 160;
				  rPosY = 364;
			  }
			  ballClass temp=new ballClass();
			  temp.init_obj(nNumber,rPosX,rPosY);
			  ball_array.add(temp);
		   }	
	}
	
	/**
	 * On touch start, a tap on the result screen asks update to reset. Otherwise, on a human turn,
	 * the touch picks up the cue ball when allowed, sets the aim or grabs the power slider.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		CCPoint touchPoint = new CCPoint();
		touchPoint.x = event.getX();
        // Android reports y from the top and cocos2d places from the bottom, so y is flipped.
        touchPoint.y = windowH-event.getY();
    	if(mfGameOver == false)
    	{
        if(mnGameOver == global.GAME_OVER)
        {
			mnGameOver = global.RESET;
			removeChild(gameover_sprite, true);
        }
        else if(((global.g_nPlayerMode==HUMAN_VS_IPHONE) && mfPlayerWho) ||(global.g_nPlayerMode != HUMAN_VS_IPHONE))
        {
	        int db_white_ball =getWhiteBallIndex();
            Sprite sp = (Sprite) ball_array.get(db_white_ball).ballBody.getUserData();
    	    
  		    // Ball in hand works only in STICK, only while mfFirstBall is set and only when the
  		    // touch lands on the cue sprite; dividing by the scale factors turns screen points
  		    // into layout units for setXForm.
  		    if(mfFirstBall && mnGameState == global.STICK && CCRect.containsPoint(sp.getBoundingBox(),touchPoint))
  		    {
  		    	mfWhiteBallMove = true;
  		    	mfFirstBall = false;
  		    	ball_array.get(db_white_ball).ballBody.setXForm(new Vec2(touchPoint.x/scaleX,touchPoint.y/scaleY), ball_array.get(db_white_ball).ballBody.getAngle());
			    sp.setPosition(touchPoint.x, touchPoint.y);
			}
  		    else 
  		    {
            if(mnGameState == global.STICK)
            {
              if(!CCRect.containsPoint(power_sprite.getBoundingBox(),touchPoint))
              {
            	  
            	// CUE_DIRECTION 0 mirrors the touch through the ball, so dragging behind it aims
            	// forward. With the ball at (100,100), a touch at (100,50) becomes (100,150), an
            	// angle of 90 stored as -90, aiming up.
            	if(global.CUE_DIRECTION==0)
            	{
            		CCPoint temp=CCPoint.zero();
            		temp.x = touchPoint.x-sp.getPositionX();
            		temp.y = touchPoint.y-sp.getPositionY();
            		touchPoint.x = sp.getPositionX()-temp.x;
            		touchPoint.y = sp.getPositionY()-temp.y;
            	}
                if(sp.getPositionX() != touchPoint.x){
            	   mrStickAngle = (float)(Math.atan2(touchPoint.y-sp.getPositionY(),touchPoint.x-sp.getPositionX())*180/Math.PI)*-1;
                }
                else{
                	if(sp.getPositionY() <= touchPoint.y)
            		   mrStickAngle = -90;
                	else
                       mrStickAngle = 90;
                }
           
              }
              else if(CCRect.containsPoint(power_sprite.getBoundingBox(),touchPoint))
              {
            	  // Entering POWER freezes the aim until release.
            	  mnGameState = global.POWER;
            	  mrPowerStartPos = touchPoint.y;
            	  // SLIDER_DIRECTION 1 pulls downward, so the start is held at or above windowH/2
            	  // - 75*scaleY; otherwise the pull goes up and the start is held at or below
            	  // windowH/2 + 75*scaleY.
            	  if(global.SLIDER_DIRECTION==1)
            	  {
            		  if(mrPowerStartPos<windowH/2-75*scaleY)
            			  mrPowerStartPos = windowH/2-75*scaleY;
            	  }
            	  else
            	  {
            		  if(mrPowerStartPos>windowH/2+75*scaleY)
            			  mrPowerStartPos = windowH/2+75*scaleY;
            	  }
              }
              
              }
		    }   
	    }
      }
		return true;
	}

	/**
	 * On touch end, a dragged cue ball is dropped, the final aim is set, or the slider pull
	 * becomes mrBallSpeed and the stroke starts.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		CCPoint touchPoint = new CCPoint();
		touchPoint.x = event.getX();
        touchPoint.y = windowH-event.getY();
		
        if((mfGameOver == false) && ((global.g_nPlayerMode==HUMAN_VS_IPHONE && mfPlayerWho) ||(global.g_nPlayerMode != HUMAN_VS_IPHONE)))
        {
            int db_white_ball = getWhiteBallIndex();
            Sprite sp = (Sprite) ball_array.get(db_white_ball).ballBody.getUserData();
    	    
  		    if(mfWhiteBallMove && mnGameState == global.STICK)
  		    {
  		    	mfWhiteBallMove = false;
  		    	ball_array.get(db_white_ball).ballBody.setXForm(new Vec2(touchPoint.x/scaleX,touchPoint.y/scaleY), ball_array.get(db_white_ball).ballBody.getAngle());
			    sp.setPosition(touchPoint.x, touchPoint.y);
			}
  		    else 
  		    {
            if(mnGameState == global.STICK)
            {
              {
            	if(global.CUE_DIRECTION==0)
            	{
            		CCPoint temp=CCPoint.zero();
            		temp.x = touchPoint.x-sp.getPositionX();
            		temp.y = touchPoint.y-sp.getPositionY();
            		touchPoint.x = sp.getPositionX()-temp.x;
            		touchPoint.y = sp.getPositionY()-temp.y;
            	}
                if(sp.getPositionX() != touchPoint.x){
            	   mrStickAngle = (float)(Math.atan2(touchPoint.y-sp.getPositionY(),touchPoint.x-sp.getPositionX())*180/Math.PI)*-1;
                }
                else{
                	if(sp.getPositionY() <= touchPoint.y)
            		   mrStickAngle = -90;
                	else
                       mrStickAngle = 90;
                }
              }

              }
            else if(mnGameState == global.POWER)
            {
            	// Releasing the slider always starts the stroke; a zero pull still gives speed
            	// 0.01 after the clamp below.
            	mnGameState = global.STICK_ACTION;
            	if(global.SLIDER_DIRECTION==1)
            	{
            		if(mrPowerStartPos<touchPoint.y)
            		{
            			touchPoint.y = mrPowerStartPos; 
            		}
            		else if(touchPoint.y<windowH/2-75*scaleY)
            		{
            			touchPoint.y = windowH/2-75*scaleY;
            		}
            		// Pull distance is clamped between the start point and the slider end and then
            		// mapped to speed. For example, a 75-pixel pull with scaleY 1 gives 75/(150*1) =
            		// 0.5. The leftover mrPowerStartPos is the pull-back that stick_move() winds
            		// down.
            		mrPowerStartPos -= touchPoint.y;
            		mrBallSpeed = mrPowerStartPos/(150*scaleY);
            	}
            	else
            	{
            		// In the upward variant the end point is held between the start and windowH/2
            		// + 75*scaleY, and the pull is the end minus the start.
            		if(mrPowerStartPos>touchPoint.y)
            		{
            			touchPoint.y = mrPowerStartPos; 
            		}
            		else if(touchPoint.y>windowH/2+75*scaleY)
            		{
            			touchPoint.y = windowH/2+75*scaleY;
            		}
            		mrPowerStartPos = touchPoint.y-mrPowerStartPos;
            		mrBallSpeed = mrPowerStartPos/(150*scaleY);
            	}
            	if(mrBallSpeed>1)
            		mrBallSpeed = 1;
            	else if(mrBallSpeed<0.01f)
            		mrBallSpeed = 0.01f;
            	// The stick is drawn back by the pull, and stick_move then slides it forward to
            	// the ball.
            	stick_sprite.setPosition(sp.getPositionX()-(global.g_rStickAndBallDiff*scaleX+mrPowerStartPos)*(float)Math.cos(-mrStickAngle*Math.PI/180),sp.getPositionY()-(global.g_rStickAndBallDiff*scaleY+mrPowerStartPos)*(float)Math.sin(-mrStickAngle*Math.PI/180));
            	line_sprite.setVisible(false);
            } 
		    }
      }   
	      return true;
	}    
	    
	/**
	 * On touch move, the handler drags the cue ball, updates the aim live, or in POWER draws the
	 * stick back by the current pull, clamped the same way as on release.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		CCPoint touchPoint = new CCPoint();
		touchPoint.x = event.getX();
        touchPoint.y = windowH-event.getY();
 
        if((mfGameOver == false)  && ((global.g_nPlayerMode==HUMAN_VS_IPHONE && mfPlayerWho) ||(global.g_nPlayerMode != HUMAN_VS_IPHONE)))
        {
            int db_white_ball = getWhiteBallIndex();
            Sprite sp = (Sprite) ball_array.get(db_white_ball).ballBody.getUserData();
    	    
  		    if(mfWhiteBallMove && mnGameState == global.STICK)
  		    {
  		    	ball_array.get(db_white_ball).ballBody.setXForm(new Vec2(touchPoint.x/scaleX,touchPoint.y/scaleY), ball_array.get(db_white_ball).ballBody.getAngle());
			    sp.setPosition(touchPoint.x, touchPoint.y);
			}
  		    else 
  		    {
            if(mnGameState == global.STICK)
            {
              {
            	if(global.CUE_DIRECTION==0)
            	{
            		CCPoint temp=CCPoint.zero();
            		temp.x = touchPoint.x-sp.getPositionX();
            		temp.y = touchPoint.y-sp.getPositionY();
            		touchPoint.x = sp.getPositionX()-temp.x;
            		touchPoint.y = sp.getPositionY()-temp.y;
            	}
                if(sp.getPositionX() != touchPoint.x){
            	   mrStickAngle = (float)(Math.atan2(touchPoint.y-sp.getPositionY(),touchPoint.x-sp.getPositionX())*180/Math.PI)*-1;
                }
                else{
                	if(sp.getPositionY() <= touchPoint.y)
            		   mrStickAngle = -90;
                	else
                       mrStickAngle = 90;
                }
              }

            }
            else if(mnGameState == global.POWER)
            {

            	if(global.SLIDER_DIRECTION==1)
            	{
            		if(mrPowerStartPos<touchPoint.y)
            		{
            			touchPoint.y = mrPowerStartPos;
            		}
            		else if(touchPoint.y<windowH/2-75*scaleY)
            		{
            			touchPoint.y = windowH/2-75*scaleY;
            		}
            		stick_sprite.setPosition(sp.getPositionX()-(global.g_rStickAndBallDiff*FScale+mrPowerStartPos-touchPoint.y)*(float)Math.cos(-mrStickAngle*Math.PI/180),sp.getPositionY()-(global.g_rStickAndBallDiff*FScale+mrPowerStartPos-touchPoint.y)*(float)Math.sin(-mrStickAngle*Math.PI/180));
            	}
            	else
            	{
            		if(mrPowerStartPos>touchPoint.y)
            		{
            			touchPoint.y = mrPowerStartPos;
            		}
            		else if(touchPoint.y>windowH/2+75*scaleY)
            		{
            			touchPoint.y = windowH/2+75*scaleY;
            		}
            		stick_sprite.setPosition(sp.getPositionX()-(global.g_rStickAndBallDiff*FScale+touchPoint.y-mrPowerStartPos)*(float)Math.cos(-mrStickAngle*Math.PI/180),sp.getPositionY()-(global.g_rStickAndBallDiff*FScale+touchPoint.y-mrPowerStartPos)*(float)Math.sin(-mrStickAngle*Math.PI/180));
            	}
            	
            }
		    }
      }	    
	      return true;
	}    
	
	
	/**
	 * Runs when the scene leaves the screen: it releases the sound players and stops update.
	 */
	@Override
	public void onExit()
	{
		System.gc();
		super.onExit();
		SoundDestroy();
		unschedule("update");
	}
	
}
