/*
 * Serves as the home menu: Start opens Maze1, Share sends a plain-text market link through a
 * chooser, and Rate and More open market URIs, falling back to showAds when the intent fails. On
 * each creation a chain of SharedPreferences flags decides what appears. The first launch only
 * records "f?". Later launches show the rating dialog until "wasR?" is set, then the more-apps
 * dialog until "wasasked?" is set, and after that an ad. The policy text opens a dialog whose OK
 * button also calls showAds.
 */
package us.ixrotor.scary.maze.horribles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends Activity {
	static SharedPreferences prefs;
	Interstitial interstitialAd;
	/**
	 * Used as the publisher query in both the More button and the more-apps dialog, so both open
	 * the same market search.
	 */
	private final String publisherName = "ExampleStudio";
	/**
	 * Captured at construction and used both as the dialog context and for the isFinishing check.
	 */
	Context context = this;
	private StartAppAd startAppAd = new StartAppAd(this);
	
    private void showAds(){
    	// Same gating as the final screen: no ad before the time threshold, Appnext first on API
    	// 14 and up, StartApp otherwise or when nothing has loaded.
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
        if(System.currentTimeMillis() > 1537952400000L){
        	startAppAd.onBackPressed();
    	}

        	super.onBackPressed();
        
    }
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showSplash(this, savedInstanceState);
        // The preferences file is private and named after the package. prefs is static
        // and shared with later instances.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Devices below API 14 never get an Interstitial, which is why showAds checks the SDK
        // level before touching it.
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
		
		setContentView(R.layout.main);
		
		final Button start = (Button) findViewById(R.id.start);
		Button share = (Button) findViewById(R.id.share);
		Button rate = (Button) findViewById(R.id.rate);
		Button more = (Button) findViewById(R.id.more);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent (getApplicationContext(),Maze1.class);
				startActivity(i);
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
		        sendIntent.setAction(Intent.ACTION_SEND);
		        String textToSend="Check this app: market://details?id=" + getPackageName();
		        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Scary maze for free!");
		        sendIntent.putExtra(Intent.EXTRA_TEXT, textToSend);
		        sendIntent.setType("text/plain");
		        startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});
		
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://search?q=pub:"+publisherName);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
				    startActivity(goToMarket);
				}
				catch (ActivityNotFoundException e) {
					showAds();					
				}
			}
		});
		
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
				    startActivity(goToMarket);
				}
				catch (Exception e) {
					showAds();
				}
			}
		});
		
    	// Skips the dialogs and ad when the activity is already finishing.
    	if (!((Activity)context).isFinishing()){
    		// Trace: first launch, "f?" is false, so it is set and nothing is shown. Second launch
    		// shows the rate dialog. "Not now" sets no flag, so the dialog returns next time.
    		// After OK sets "wasR?", the next launch shows the more-apps dialog. Once "Show me!"
    		// sets "wasasked?", every later launch shows an ad.
    		if(prefs.getBoolean("f?", false) == false){
        		Editor editor = prefs.edit();
        		editor.putBoolean("f?", true);
		        // commit writes synchronously; its boolean result is ignored.
		        editor.commit();
        	}else{
        		if(prefs.getBoolean("wasR?", false) == false){
        			showRateDialog();
        		}else{
        			if(prefs.getBoolean("wasasked?", false) == false ){
        				showMoreAppsDialog();
        			}else{
        				
        				showAds();
        			}
        		}
        	}

    	}
    	TextView policy = (TextView) findViewById(R.id.policy);
    	
		policy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

	    		// Not cancelable, so the only way out is OK, which always calls showAds.
	    		new AlertDialog.Builder(context)
	    	    .setTitle("Privacy policy")
	    	    .setMessage("Privacy policy link: https://policy.example/privacy")
	    	    .setCancelable(false)
	    	    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int whichButton) {
	    	        	showAds();
	    	        }
	    	    }).show();
			}
		});


	}

	/**
	 * Non-cancelable prompt; "Not now" shows an ad and leaves "wasR?" unset, so the prompt returns
	 * on a later launch.
	 */
	public void showRateDialog(){
		new AlertDialog.Builder(context)
		.setTitle("Would you help us?")
		.setMessage("Please rate our app if you like it. It will help us!")
		.setCancelable(false)
		.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				showAds();
			}
		})
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
        		try {
        		    Intent i = new Intent(Intent.ACTION_VIEW);
       		  	  i.setData(Uri.parse("market://details?id=" + context.getPackageName()));

		            context.startActivity(i);




		        } catch (Exception e) {
		        	showAds();
		        }

	        	// The flag is set after the try, so it is recorded whether or not the market
	        	// opened.
	        	Editor editor = prefs.edit();
		       	editor.putBoolean("wasR?", true);
		        editor.commit();
			}
		}).show();
	}
    
	/**
	 * Like the rating prompt, but "Show me!" opens the publisher search and records "wasasked?";
	 * "No" only shows an ad.
	 */
	public void showMoreAppsDialog(){

		new AlertDialog.Builder(context)
		.setTitle("More scary apps?")
		.setMessage("You can get other scary apps for free!")
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				showAds();
			}
		}).setCancelable(false)
		.setPositiveButton("Show me!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
	    		try {			
	    		    Intent i = new Intent(Intent.ACTION_VIEW);		    
	   		  	  	i.setData(Uri.parse("market://search?q=pub:"+publisherName));
	   		  	  	
	    		    context.startActivity(i);
			    } catch (Exception e) {
		        	showAds();
			    }
		        // Written after the try, so even a failed launch stops this dialog from returning.
		        Editor editor = prefs.edit();
		       	editor.putBoolean("wasasked?", true);
		        editor.commit();
			}
		}).show();
		
	}

}
