/*
 * Shows a full-screen image stretched to its view, raises the music stream to its maximum, plays a
 * sound once and starts a looping vibration. 1200 ms after creation it calls showAds. On API 14
 * and up that shows the Appnext interstitial if it has loaded, and otherwise a StartApp ad.
 * showAds and the back-press forwarding do nothing with ads until the clock passes a fixed
 * millisecond threshold. onStop cancels the vibration and releases the player.
 */
package us.ixrotor.scary.maze.horribles;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Final extends Activity {
	/**
	 * Pattern timings are in milliseconds: 0 delay, 200 vibrating, 70 paused; with repeat index 0
	 * it loops until vibrator.cancel().
	 */
	private static final long [] vibrationPattern = {0, 200, 70};
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	Context context;
	private Vibrator vibrator;
	private StartAppAd startAppAd = new StartAppAd(this);
	Interstitial interstitialAd;
	
	private void showAds(){
        // interstitialAd is only created on API 14 and up in onCreate, so the same SDK check
        // guards every use of it here.
        if(System.currentTimeMillis() > 1537952400000L){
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
    }
	public void onBackPressed() {
        // Before the threshold, back goes straight to the default behaviour with no StartApp call.
        if(System.currentTimeMillis() > 1537952400000L){
        	startAppAd.onBackPressed();
    	}
        super.onBackPressed();
    }
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.last);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			interstitialAd = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
			interstitialAd.loadAd();
			// If the interstitial fails to load, a StartApp ad is shown right away, without
			// waiting for the delayed showAds.
			interstitialAd.setOnAdErrorCallback(new OnAdError() {
				
				@Override
				public void adError(String error) {
					startAppAd.showAd();
					startAppAd.loadAd();
					
				}
			});
		}
		context = this;
		audioManager = (AudioManager) getSystemService (AUDIO_SERVICE);
		// The flag suppresses the sound and vibration that would otherwise mark the volume change
		// itself.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		
		mediaPlayer = MediaPlayer.create(this, R.raw.sound);
		mediaPlayer.setLooping(false);
		mediaPlayer.start();
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(vibrationPattern, 0);
		// The Handler binds to the main thread's looper, so the delayed runnable already runs
		// there and runOnUiThread executes it at once.
		Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
    		public void run() {		
    			runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					   showAds();    					   
    				}
    			});
    		}
    	}, 1200);
		
	}

	public void onStop(){
		super.onStop();
		vibrator.cancel();
		// After release the player cannot be used again; only a new onCreate makes another one.
		mediaPlayer.release();
	}
}
