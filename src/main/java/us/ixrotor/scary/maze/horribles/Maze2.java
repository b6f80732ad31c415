/*
 * Runs maze level 2 with the same touch logic as level 1, on its own layout. Touches are scaled
 * from screen to bitmap pixels and the pixel colour decides the outcome. Red and blue both 0
 * loses. Nonzero green wins if blue was touched earlier and fails otherwise. A latched finished
 * flag keeps later touches from opening more dialogs. Unlike level 1, the mapped coordinates are
 * rounded rather than truncated.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Maze2 extends Activity{
	float scaleX;
	float scaleY;
	float imageWidth = 480f;
	float imageHeight = 800f;
	int screenWidth; 
	int screenHeight;
	Interstitial interstitialAd;
	/**
	 * Latches true on the first loss, win or failure, so each attempt shows at most one dialog.
	 */
	boolean finished = false;
	Context context = this;
	/**
	 * Only nonzero blue sets this, and nothing clears it before the activity is recreated.
	 */
	boolean reachedBlue = false;
	private StartAppAd startAppAd = new StartAppAd(this);
	    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.maze2);
	
		// Created only on API 14 and up; on failure to load, the callback shows a StartApp ad
		// immediately.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			interstitialAd = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
			interstitialAd.loadAd();
			interstitialAd.setOnAdErrorCallback(new OnAdError() {

	
			@Override
			public void adError(String error) {
				startAppAd.showAd();
    			startAppAd.loadAd();
				
			}
		});
		}
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
					
		final ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Scaling uses the drawable's own bitmap size, not the view's, so touches are mapped back
		// into bitmap pixels.
		final Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		
		Log.v("BBB", screenWidth + " " + screenHeight);
		// Division is in float because imageWidth and imageHeight are floats; e.g. 1080 / 480f =
		// 2.25.
		scaleX = screenWidth/imageWidth;
		scaleY = screenHeight/imageHeight;
	
		imageView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try{
					// Rounding differs from level 1: 539 / 2.25 = 239.56 becomes 240, and 1079 /
					// 2.25 = 479.56 becomes 480. On a 480-wide bitmap that is out of range, so
					// getPixel throws and the touch is ignored.
					float x = Math.round(event.getX() / scaleX);
					float y = Math.round(event.getY() / scaleY);
					
					int pixelColor=bitmap.getPixel((int) x,(int) y);
					
					
					
					int r = Color.red(pixelColor);
					int b = Color.blue(pixelColor);
					int g = Color.green(pixelColor);
					


					// Pure green also matches here, since only red and blue are tested for the
					// loss case.
					if(r==0 && b == 0){
						if(!finished) {
							finished = true;
							new AlertDialog.Builder(context)
							        .setMessage("You loose. Do't touch black area!")
							        .setCancelable(false)
							        .setPositiveButton("Again", new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int whichButton) {

							        	// The replay starts a fresh Maze2, whose flags begin
							        	// false, and finishes this one so it leaves the back
							        	// stack.
							        	startActivity(new Intent (context,Maze2.class));
							        	finish();

			
							        }
							    }).show();
						}

				
					}else if (g != 0 && !finished){
						if(reachedBlue){						
							finished = true;
							
							new AlertDialog.Builder(context)
							.setTitle("Congratulations!")
							.setMessage("Level 2 completed!")
							.setCancelable(false)

			 
							 .setPositiveButton("Level 3", new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int whichButton) {
							        	
							        	// Maze3 opens with this activity left on the back stack,
							        	// and finished stays true, so further touches here do
							        	// nothing.
							        	startActivity(new Intent (context,Maze3.class));
							        	

		
							        }
						    }).show();
						}else{
							finished = true;
							
							new AlertDialog.Builder(context)
							.setMessage("You must start on the blue area!")
							.setCancelable(false)

			 
							 .setPositiveButton("Again", new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int whichButton) {
							        	// The ad is requested before the restart, so it may appear
							        	// over the new Maze2 instance.
							        	showAds();
							        	startActivity(new Intent (context,Maze2.class));
							        	finish();
							        	   
		
							        }
						    }).show();
						}
					}
					
					// Because this follows the end checks, the touch that first reaches blue
					// cannot itself count as having started on blue.
					if(b!=0){
						reachedBlue = true;
					}
					
				}catch(Exception e){
					//do nothing
				}					
				// Every event is consumed, so the view keeps receiving the whole gesture,
				// including MOVE events.
				return true;
			}
		});
		
	}
	/**
	 * No time threshold applies; on API 14 and up the Appnext ad is shown when loaded and a new
	 * one is requested, otherwise StartApp is used.
	 */
	private void showAds(){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    		if(interstitialAd.isAdLoaded()){
    			interstitialAd.showAd();
    			interstitialAd.loadAd();
    			
    		}
    		else{
    			startAppAd.showAd();
    			startAppAd.loadAd();
    			interstitialAd.loadAd();
    		}
    	}else{
    		startAppAd.showAd();
    		startAppAd.loadAd();
    	}
    }
	public void onBackPressed() {
    	// Forwarded to StartApp on every press, with no time check, before the default back
    	// handling.
    	startAppAd.onBackPressed();
    	super.onBackPressed();
    }


}
