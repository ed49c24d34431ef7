/*
 * Hosts the game as a full-screen, screen-on activity whose content is a cocos2d OpenGL view, with
 * a banner ad laid over its bottom edge and an interstitial ad. onCreate stores the activity and
 * screen size in global, builds both ads and starts the interstitial load. onStart attaches the
 * view to the Director and runs the loading scene. The static m_Val_Ad flag decides in the
 * interstitial listener whether a loaded ad is shown, and the lifecycle methods set it.
 */
package com.caldario.eight.ball.Snooker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2d.actions.ActionManager;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.CCGLSurfaceView;

public class Pool extends Activity {
	private CCGLSurfaceView m_glSurfaceView;
	private Scene scene;

	/**
	 * Read by the interstitial listener: 0 lets a loaded ad show and 1 blocks it. Only onCreate
	 * sets it to 0; onPause and onDestroy set it to 1.
	 */
	public static int m_Val_Ad = 0;
	private AdView adView; /* Your ad view */
	private InterstitialAd interstitial;
	private static final String ADMOB_PUBLISH_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String ADMOB_PUBLISH_ID_INIS = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Val_Ad = 0;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Android throws if a window feature is requested after content is added, so this must
		// stay before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		m_glSurfaceView = new CCGLSurfaceView(this);
		setContentView(m_glSurfaceView);
		try {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(ADMOB_PUBLISH_ID_INIS);
			// The ad is shown from this callback rather than from showADS, because it is only
			// ready once the asynchronous load started there finishes.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// only show while the activity is in the foreground
					if (interstitial.isLoaded() && (m_Val_Ad == 0)) {
						interstitial.show();
					}
				};

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}
			});
		} catch (Exception e) {
		}

		// Set before the Runnable below, which reads global.g_Activity. Called on the UI thread,
		// runOnUiThread runs it at once, so adView exists before onPause or onDestroy use it.
		global.g_Activity = this;
		runOnUiThread(new Runnable() {

			public void run() {

				adView = new AdView(global.g_Activity);
				adView.setAdUnitId(ADMOB_PUBLISH_ID);
				adView.setAdSize(AdSize.BANNER);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM | Gravity.CENTER);

				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);

				Director.sharedDirector().getActivity()
						.addContentView(adView, params);
				adView.setVisibility(View.VISIBLE);
			}
		});

		// Must run before onStart, because the loading layer it starts reads the sizes stored
		// here.
		getScaledCoordinate();
		showADS();
		System.gc();
	}

	public void showADS() {
		Pool.this.runOnUiThread(new Runnable() {
			public void run() {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
		});
	}

	/**
	 * Stores the screen size and its scale against a 320 by 480 design layout. For example, 720 by
	 * 1280 pixels gives 2.25 and about 2.667, with float division since the fields are floats.
	 */
	private void getScaledCoordinate() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		global.window_width = metrics.widthPixels;
		global.window_height = metrics.heightPixels;
		global.scaled_width = global.window_width / 320;
		global.scaled_height = global.window_height / 480;
	}

	@Override
	public void onStart() {
		super.onStart();

		// attach the OpenGL view to a window
		Director.sharedDirector().attachInView(m_glSurfaceView);
		System.gc();
		// Only the first start loads; a return to the app keeps the running scene.
		if (scene == null) {
			scene = Scene.node();
			scene.addChild(new loading());
			Director.sharedDirector().runWithScene(scene);
		}
	}

	/**
	 * Blocks an interstitial that finishes loading while paused, then drops every running action
	 * and cached texture.
	 */
	@Override
	public void onPause() {
		super.onPause();
		m_Val_Ad = 1;
		Director.sharedDirector().pause();
		adView.pause();
		System.gc();
		ActionManager.sharedManager().removeAllActions();
		TextureManager.sharedTextureManager().removeAllTextures();
	}

	/**
	 * m_Val_Ad is left at 1 here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Director.sharedDirector().resume();
		adView.resume();
		System.gc();
		ActionManager.sharedManager().removeAllActions();
		TextureManager.sharedTextureManager().removeAllTextures();
	}

	@Override
	public void onDestroy() {
		System.gc();
		m_Val_Ad = 1;
		adView.destroy();
		ActionManager.sharedManager().removeAllActions();
		TextureManager.sharedTextureManager().removeAllTextures();
		super.onDestroy();
	}

	/**
	 * Back never reaches the default handling, so it does not close the activity directly; it
	 * opens the confirmation dialog and returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRetValue = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGameDialog();
		} else {
			bRetValue = super.onKeyDown(keyCode, event);
		}

		return bRetValue;
	}

	public void exitGameDialog() {
		final AlertDialog.Builder b = new AlertDialog.Builder(this).setIcon(
				R.drawable.icon).setTitle("Exit the Game?");
		b.setMessage("Are you sure? ");
		b.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// user clicked No so do nothing

					}
				});
		b.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {// user clicked Yes
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// finish() ends the activity, which leads on to onDestroy and its cleanup.
						finish();
					}
				});
		final AlertDialog dialog = b.create();
		dialog.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Posts to the UI thread because views may only change there, so scene code can call it. It
	 * does nothing if the banner was never created.
	 */
	public void showBanner() {
		global.g_Activity.runOnUiThread(new Runnable() {

			public void run() {
				if (global.g_Activity.adView != null) {
					global.g_Activity.adView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * GONE, unlike INVISIBLE, also frees the banner's layout space.
	 */
	public void hideBanner() {
		global.g_Activity.runOnUiThread(new Runnable() {
			public void run() {

				if (global.g_Activity.adView != null) {
					global.g_Activity.adView.setVisibility(View.GONE);
				}
			}
		});
	}

}
