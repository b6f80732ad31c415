/*
 * Runs maze level 1 on a full-screen image. Each touch is mapped from screen coordinates back to a
 * pixel of the drawable's bitmap by the screen-to-bitmap size ratio, and that pixel's colour
 * decides the outcome. Red and blue both 0 is a loss. Otherwise any nonzero green ends the level:
 * a win if a blue pixel was touched earlier, else a "start on blue" failure. The finished flag
 * latches after the first dialog so later touches raise no more. Replays restart this activity and
 * finish the current one.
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

public class Maze1 extends Activity{
	float scaleX;
	float scaleY;
	/**
	 * These defaults are overwritten with the bitmap's real size in onCreate.
	 */
	float imageWidth = 480f;
	float imageHeight = 800f;
	int screenWidth; 
	int screenHeight;
	Interstitial interstitialAd;
	boolean finished = false;
	Context context = this;
	/**
	 * Set by any touched pixel with nonzero blue; it never resets within one activity instance.
	 */
	boolean reachedBlue = false;
	
	private StartAppAd startAppAd = new StartAppAd(this);
	    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.maze1);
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
		// The cast requires the layout's drawable to be a BitmapDrawable. Its bitmap keeps its own
		// size, so touches must be scaled back into bitmap pixels.
		final Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		
		Log.v("BBB", screenWidth + " " + screenHeight);
		// Example: a 1080x1920 screen with a 480x800 bitmap gives scaleX 2.25 and scaleY 2.4, so a
		// touch at (540, 960) reads pixel (240, 400). The mapping holds only while the view spans
		// the full display size.
		scaleX = screenWidth/imageWidth;
		scaleY = screenHeight/imageHeight;
	
		imageView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try{
					// The int cast below truncates, so 539 / 2.25 = 239.56 reads column 239.
					float x = event.getX() / scaleX;
					float y = event.getY() / scaleY;
					
					// getPixel throws IllegalArgumentException for coordinates outside the bitmap;
					// the catch below drops such touches.
					int pixelColor=bitmap.getPixel((int) x,(int) y);
					
					
					
					int r = Color.red(pixelColor);
					int b = Color.blue(pixelColor);
					int g = Color.green(pixelColor);
					Log.v("r,b,g", r + "," + b + "," + g);
					
					// Any pixel with red and blue at 0 counts as a loss whatever its green, so
					// pure green (0, 255, 0) also loses.
					if(r==0 && b == 0){
						if(!finished){						
							finished = true;
							new AlertDialog.Builder(context)
							.setMessage("You loose. Do't touch black area!")
							.setCancelable(false)
							.setPositiveButton("Again", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									startActivity(new Intent (context,Maze1.class));
									finish();
								}
							}).show();
						}
				
					}else if (g != 0 && !finished){
						
						if(reachedBlue){						
							finished = true;
							
							new AlertDialog.Builder(context)
							.setTitle("Congratulations!")
							.setMessage("Level 1 completed!")
							.setCancelable(false)

			 
							 .setPositiveButton("Level 2", new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int whichButton) {
							        	// Level 2 opens without finishing this activity, so back
							        	// returns here.
							        	startActivity(new Intent (context,Maze2.class));

		
							        }
						    }).show();
						}else{
							finished = true;

							new AlertDialog.Builder(context)
							.setMessage("You must start on the blue area!")
							.setCancelable(false)

			 
							 .setPositiveButton("Again", new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int whichButton) {
							        	showAds();
							        	startActivity(new Intent (context,Maze1.class));
							        	finish();
							        	
							        	   
		
							        }
						    }).show();
						}
						
						
					}
					
					
					// This runs after the checks, so a first touch on a pixel with both blue and
					// green, e.g. (0, 255, 255), shows the "start on blue" dialog and only then
					// sets reachedBlue.
					if(b!=0){
						reachedBlue = true;
					}
					
				}catch(Exception e){
					//do nothing
				}					
				// Returning true consumes the DOWN event, so MOVE events keep arriving and a drag
				// is checked pixel by pixel.
				return true;
			}
		});
		
	}
	/**
	 * Unlike the menu and final screen, there is no time threshold here, so an ad is tried on
	 * every "start on blue" replay.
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
    	// StartApp is notified on every back press before the default back behaviour runs.
    	startAppAd.onBackPressed();
    	super.onBackPressed();
    }
}
