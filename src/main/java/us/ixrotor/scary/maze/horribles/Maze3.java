/*
 * Runs one timed maze level: a full-screen image is stretched over the display, each touch is
 * mapped back to a bitmap pixel, and that pixel's colour decides the outcome. Any pixel whose red
 * and blue are both zero loses, and a pixel with green also loses if no blue pixel has been
 * touched yet. Either loss shows a dialog whose button relaunches this activity. A handler timer
 * moves on to Final after a fixed delay, and showAds shows an ad from one of the two SDKs set up
 * in onCreate.
 */
package us.ixrotor.scary.maze.horribles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Maze3 extends Activity {


	/**
	 * Screen pixels per bitmap pixel on each axis, set in onCreate; FIT_XY stretching makes the
	 * two differ when the aspect ratios differ.
	 */
	float scaleX;
	float scaleY;
	private StartAppAd startAppAd = new StartAppAd(this);


	int screenWidth;
	int screenHeight;

	/**
	 * Created only on API 14 and up; showAds tests the same version, so it never uses this field
	 * while it is null.
	 */
	Interstitial interstitialAd;
	
	/**
	 * Placeholders; onCreate overwrites both with the bitmap's real size before the scales are
	 * computed.
	 */
	float imageWidth = 480;
	float imageHeight = 800;
	
	/**
	 * Set by the first losing touch, so later move events in the same gesture do not stack more
	 * dialogs.
	 */
	boolean gameOver = false;
	
	Context	 context = this;

	/**
	 * Becomes true on the first touched pixel with any blue and stays true for the rest of this
	 * round.
	 */
	boolean touchedBlue = false;
	
	Handler delayHandler;
	
	/**
	 * Prefers the interstitial when one is ready; otherwise it falls back to the other SDK and
	 * asks the interstitial to load again, so a later call may use it.
	 */
	private void showAds()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if(interstitialAd.isAdLoaded())
			{
				interstitialAd.showAd();
				interstitialAd.loadAd();
			}
			else
			{
				startAppAd.showAd(); // show the ad
			    startAppAd.loadAd(); // load the next ad
			    interstitialAd.loadAd();
			}
		} 
		else {
			startAppAd.showAd(); // show the ad
		    startAppAd.loadAd(); // load the next ad
		}
	}
	
	@Override
	public void onBackPressed() {
	    // Lets the ad SDK react to Back before the default handling finishes the activity.
	    startAppAd.onBackPressed();
	    super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		delayHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "203287507", true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.maze3);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		
		interstitialAd = new Interstitial(this,"f5c4cdb1-3007-4864-a69e-ee9f81609126");
		interstitialAd.loadAd();
		
		// If the interstitial fails, the other SDK's ad is shown instead.
		interstitialAd.setOnAdErrorCallback(new OnAdError(){
			@Override
			public void adError(String error)
			{
				startAppAd.showAd(); // show the ad
			    startAppAd.loadAd(); // load the next ad
			}
		});
		
		}
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		ImageView imageView = (ImageView)findViewById(R.id.imageView1);
		imageView.setScaleType(ScaleType.FIT_XY);
		final Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		// Example: a 1080-wide screen over a 480-wide bitmap gives 2.25, so a touch at x 540 maps
		// to pixel 240.
		scaleX = screenWidth / imageWidth;
		scaleY = screenHeight / imageHeight;
		
		delayHandler = new Handler();
        // After 3900 ms this moves to Final and closes, whatever the game state, unless the level
        // has closed first: onDestroy removes it.
        delayHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startActivity(new Intent(context, Final.class));
                finish();
			}
		}, 3900); 
		
		
		imageView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				try {					
					// map the touch point from screen coordinates to bitmap coordinates
					float x = Math.round(event.getX() / scaleX);
					float y = Math.round(event.getY() / scaleY);
					
					// Touches that map outside the bitmap, for instance by rounding up to the
					// width at the right edge, make getPixel throw, and the catch below ignores
					// them.
					int pixel = bitmap.getPixel((int)x, (int)y);
					
					int redValue = Color.red(pixel);
					int blueValue = Color.blue(pixel);
					int greenValue = Color.green(pixel);
					
					
					
					// Only red and blue are tested, so pure green (0,255,0) also counts as a
					// losing pixel, not just black.
					if(redValue == 0 && blueValue == 0)
					{	
						if(gameOver == false)
						{
							gameOver = true;
							new AlertDialog.Builder(context)
							.setMessage("You loose. Do't touch black area!")
							.setCancelable(false)
							.setPositiveButton("Again", new DialogInterface.OnClickListener() 
							{
			                    public void onClick(DialogInterface dialog, int which) 
			                    {
			                       // Starting a new Maze3 and finishing this one gives a fresh
			                       // instance, which resets gameOver and touchedBlue.
			                       startActivity(new Intent(context, Maze3.class));
			                       finish();
			                    }				                    
							}
							).show();
						}
					}
					else if (greenValue != 0 && gameOver == false && touchedBlue == false)
				    {	
						// Reached only when red or blue is non-zero; for example, white
						// (255,255,255) touched before any blue pixel ends the round here.
						gameOver = true;
						new AlertDialog.Builder(context)
						.setMessage("You must start on the blue area!")
						.setCancelable(false)
						.setPositiveButton("Again", new DialogInterface.OnClickListener() 
						{
		                    public void onClick(DialogInterface dialog, int which) 
		                    {
		                    	// Unlike the black-area loss, this restart also shows an ad.
		                    	showAds();
		                       startActivity(new Intent(context, Maze3.class));
		                       finish();
		                    }				                    
						}
						).show();
					
					}
					
					
					// The flag is set after the checks, so a first touch on cyan (0,255,255) still
					// fails the start rule above.
					if(blueValue != 0)
					{
						touchedBlue = true;
					}
					
				} catch (Exception e) {
				}				
				// Returning true consumes the gesture, so the view keeps receiving move events as
				// the finger is dragged through the maze.
				return true;
			}
		});
	}

	
}
