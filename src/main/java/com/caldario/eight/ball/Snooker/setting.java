/*
 * Options screen that draws the settings images and a menu of toggles writing the user's choices
 * straight into global, plus a Save button. init_scene sets each toggle's index from the current
 * global value. Each callback then either flips a boolean flag or copies the toggle's new index,
 * so choices take effect on tap and Save only returns to a new GameScene. The banner ad is hidden
 * on entry.
 */
package com.caldario.eight.ball.Snooker;

import android.view.MotionEvent;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.menus.MenuItemToggle;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCPoint;

public class setting extends Layer {

	public Sprite setting_background;
	public Sprite setting_1, setting_2;
	public Menu setting_menu;
	/**
	 * Shared by all instances and overwritten by each constructor from global. init_scene reads
	 * them, so they must be set first.
	 */
	static public float scaleX = 0, scaleY = 0;
	static public float windowW = 0, windowH = 0;

	public MenuItemToggle item_ai_level;
	public MenuItemToggle item_cue_direction; // from tap | to tap
	public MenuItemToggle item_slider_direction; // Up | down
	public MenuItemToggle item_ball_size; // Ball Sizes (Large
									// | Small)
	public MenuItemToggle item_table_view; // Red
									// |Green|Blue | MAROON | Gray

	public setting() {
		// Hides the banner while this screen is shown; hideBanner posts the change to the UI
		// thread.
		global.g_Activity.hideBanner();
		// Lets the layer receive touches through ccTouchesBegan.
		isTouchEnabled_ = true;
		scaleX = global.scaled_width;
		scaleY = global.scaled_height;
		windowW = global.window_width;
		windowH = global.window_height;
		init_scene();
	}

	public void init_scene() {

		setting_background = Sprite.sprite("gfx/setting.png");
		setting_background.setScaleX(scaleX);
		setting_background.setScaleY(scaleY);
		setting_background.setPosition(windowW / 2, windowH / 2);
		addChild(setting_background);

		setting_1 = Sprite.sprite("gfx/setting-1.png");
		setting_1.setScaleX(scaleX);
		setting_1.setScaleY(scaleY);
		// Placed at fractions of the window height, so these follow the screen whatever its size.
		setting_1.setPosition(windowW / 2, windowH * 0.7f);
		addChild(setting_1);

		setting_2 = Sprite.sprite("gfx/setting-2.png");
		setting_2.setScaleX(scaleX);
		setting_2.setScaleY(scaleY);
		setting_2.setPosition(windowW / 2, windowH * 0.25f);
		addChild(setting_2);

		MenuItem item_save = MenuItemImage.item("gfx/save.png",
				"gfx/save.png", this, "OnSave");
		item_save.setScaleX(scaleX);
		item_save.setScaleY(scaleY);
		// Design coordinates times scale: on a 720 by 1280 screen (scales 2.25 and about 2.667),
		// Save sits near (67.5, 1213), the top-left corner.
		item_save.setPosition(30 * scaleX, 455 * scaleY);

		// A node has one parent, so each of the four on/off toggles gets its own item_on and
		// item_off.
		MenuItem item_on = MenuItemImage.item("gfx/on.png",
				"gfx/on.png");
		MenuItem item_off = MenuItemImage.item("gfx/off.png",
				"gfx/off.png");

		// For the on/off toggles, index 0 is on and 1 is off, so the shown image matches the flag
		// when the screen opens.
		MenuItemToggle item_direction_line = MenuItemToggle.item(this,
				"OnDirectionLine", item_on, item_off);
		if (global.DIRECTION_LINE) {
			item_direction_line.setSelectedIndex(0);
		}
		else {
			item_direction_line.setSelectedIndex(1);
		}
		item_direction_line.setScaleX(scaleX);
		item_direction_line.setScaleY(scaleY);
		item_direction_line.setPosition(windowW * 0.8f, windowH * 0.84f);

		item_on = MenuItemImage.item("gfx/on.png", "gfx/on.png");
		item_off = MenuItemImage.item("gfx/off.png", "gfx/off.png");
		MenuItemToggle item_ball_number = MenuItemToggle.item(this,
				"OnBallNumber", item_on, item_off);
		if (global.BALL_NUMBER) {
			item_ball_number.setSelectedIndex(0);
		}
		else {
			item_ball_number.setSelectedIndex(1);
		}
		item_ball_number.setScaleX(scaleX);
		item_ball_number.setScaleY(scaleY);
		// x is a fraction of the width, while y is a row on the 480-unit design height times
		// scaleY; the rows below follow the same pattern.
		item_ball_number.setPosition(windowW * 0.8f, 360 * scaleY);

		item_on = MenuItemImage.item("gfx/on.png", "gfx/on.png");
		item_off = MenuItemImage.item("gfx/off.png", "gfx/off.png");
		MenuItemToggle item_flip_slider = MenuItemToggle.item(this,
				"OnFlipSlider", item_on, item_off);
		if (global.FLIP_SLIDER) {
			item_flip_slider.setSelectedIndex(0);
		}
		else {
			item_flip_slider.setSelectedIndex(1);
		}
		item_flip_slider.setScaleX(scaleX);
		item_flip_slider.setScaleY(scaleY);
		item_flip_slider.setPosition(windowW * 0.8f, 316 * scaleY);

		item_on = MenuItemImage.item("gfx/on.png", "gfx/on.png");
		item_off = MenuItemImage.item("gfx/off.png", "gfx/off.png");
		MenuItemToggle item_sound = MenuItemToggle.item(this, "OnSound",
				item_on, item_off);
		if (global.SOUND) {
			item_sound.setSelectedIndex(0);
		}
		else {
			item_sound.setSelectedIndex(1);
		}
		item_sound.setScaleX(scaleX);
		item_sound.setScaleY(scaleY);
		item_sound.setPosition(windowW * 0.8f, 273 * scaleY);

		MenuItem item_easy = MenuItemImage.item("gfx/easy.png",
				"gfx/easy.png");
		MenuItem item_normal = MenuItemImage.item("gfx/normal.png",
				"gfx/normal.png");
		MenuItem item_hard = MenuItemImage.item("gfx/hard.png",
				"gfx/hard.png");

		// The three items match AI_LEVEL 0 to 2, so the stored level is used directly as the
		// index.
		item_ai_level = MenuItemToggle.item(this, "OnAILevel", item_easy,
				item_normal, item_hard);
		item_ai_level.setSelectedIndex(global.AI_LEVEL);
		item_ai_level.setScaleX(scaleX);
		item_ai_level.setScaleY(scaleY);
		item_ai_level.setPosition(windowW * 0.79f, 209 * scaleY);

		MenuItem item_from_tap = MenuItemImage.item(
				"gfx/from_tap.png", "gfx/from_tap.png");
		MenuItem item_to_tap = MenuItemImage.item("gfx/to_tap.png",
				"gfx/to_tap.png");

		item_cue_direction = MenuItemToggle.item(this, "OnCueDirection",
				item_from_tap, item_to_tap);
		item_cue_direction.setSelectedIndex(global.CUE_DIRECTION);
		item_cue_direction.setScaleX(scaleX);
		item_cue_direction.setScaleY(scaleY);
		item_cue_direction.setPosition(windowW * 0.79f, 165 * scaleY);

		MenuItem item_up = MenuItemImage.item("gfx/up.png",
				"gfx/up.png");
		MenuItem item_down = MenuItemImage.item("gfx/down.png",
				"gfx/down.png");

		item_slider_direction = MenuItemToggle.item(this,
				"OnSliderDirection", item_up, item_down);
		item_slider_direction.setSelectedIndex(global.SLIDER_DIRECTION);
		item_slider_direction.setScaleX(scaleX);
		item_slider_direction.setScaleY(scaleY);
		item_slider_direction.setPosition(windowW * 0.79f, 121 * scaleY);

		MenuItem item_large = MenuItemImage.item("gfx/large.png",
				"gfx/large.png");
		MenuItem item_small = MenuItemImage.item("gfx/small.png",
				"gfx/small.png");

		item_ball_size = MenuItemToggle.item(this, "OnBallSize", item_large,
				item_small);
		item_ball_size.setSelectedIndex(global.BALL_SIZE);
		item_ball_size.setScaleX(scaleX);
		item_ball_size.setScaleY(scaleY);
		item_ball_size.setPosition(windowW * 0.79f, 77 * scaleY);

		MenuItem item_red = MenuItemImage.item("gfx/red.png",
				"gfx/red.png");
		MenuItem item_green = MenuItemImage.item(
				"gfx/green_.png", "gfx/green_.png");
		MenuItem item_blue = MenuItemImage.item("gfx/blue.png",
				"gfx/blue.png");
		MenuItem item_maroon = MenuItemImage.item(
				"gfx/maroon.png", "gfx/maroon.png");
		MenuItem item_gray = MenuItemImage.item("gfx/gray.png",
				"gfx/gray.png");
		// The five items match TABLE_VIEW 0 to 4 in order, so the stored value is used directly as
		// the index.
		item_table_view = MenuItemToggle.item(this, "OnTableView", item_red,
				item_green, item_blue, item_maroon, item_gray);
		item_table_view.setSelectedIndex(global.TABLE_VIEW);
		item_table_view.setScaleX(scaleX);
		item_table_view.setScaleY(scaleY);
		item_table_view.setPosition(windowW * 0.79f, 33 * scaleY);

		// The menu sits at (0, 0), so each item's position is in layer coordinates. z 1 puts it
		// above the sprites.
		setting_menu = Menu.menu(item_save, item_direction_line,
				item_ball_number, item_flip_slider, item_sound, item_ai_level,
				item_cue_direction, item_slider_direction, item_ball_size,
				item_table_view);
		setting_menu.setPosition(0, 0);
		addChild(setting_menu, 1);
	}

	/**
	 * The tap has already advanced the toggle. Flipping the flag keeps it matched to the shown
	 * image only because init_scene set the index from the flag.
	 */
	public void OnDirectionLine()
	{
		global.DIRECTION_LINE = !global.DIRECTION_LINE;
	}
	public void OnBallNumber()
	{
		global.BALL_NUMBER = !global.BALL_NUMBER;
	}
	public void OnFlipSlider()
	{
		global.FLIP_SLIDER = !global.FLIP_SLIDER;
	}

	public void OnSound()
	{
		global.SOUND = !global.SOUND;
	}
	
	/**
	 * selectedIndex() is read after the tap advances it, wrapping from the last item to the first;
	 * for example, Hard (2) becomes Easy (0).
	 */
	public void OnAILevel()
	{
		global.AI_LEVEL = item_ai_level.selectedIndex();
	}

	/**
	 * Index 0 is from tap and 1 is to tap, in the order the items were given.
	 */
	public void OnCueDirection()
	{
		global.CUE_DIRECTION = item_cue_direction.selectedIndex();
	}
	
	public void OnSliderDirection()
	{
		global.SLIDER_DIRECTION = item_slider_direction.selectedIndex();
	}

	public void OnBallSize()
	{
		global.BALL_SIZE = item_ball_size.selectedIndex();
	}	
	
	public void OnTableView()
	{
		global.TABLE_VIEW = item_table_view.selectedIndex();
	}
	
	/**
	 * The choices are already stored in global, so this only builds a new GameScene and replaces
	 * the running scene.
	 */
	public void OnSave()
	{
		Scene sc = Scene.node();
		sc.addChild(new GameScene(), 0);
		Director.sharedDirector().replaceScene(sc);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		// convert to a bottom-left origin
		CCPoint location = new CCPoint();
		location.x = event.getX();
		location.y = windowH - event.getY();

		// Returning true reports the touch as handled.
		return true;
	}

	/**
	 * Runs when this scene is replaced, for example after Save.
	 */
	@Override
	public void onExit() {

		System.gc();
		super.onExit();
	}
}
