/*
 * Hosts the Unity player full screen, with a banner and five precached interstitial zones laid
 * over it, and lets game code drive ads and a reset dialog. Unity calls the static entry points,
 * which store parameters and queue an action id under the activity's lock. A timer posts
 * UpdateActivity to the UI thread every 100 ms, and it runs each queued kind of action once and
 * then clears the queue. Lifecycle callbacks forward pause, resume and destroy to the Unity player
 * and to every ad view.
 */
package com.quavania.spiderjackfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.burstly.lib.ui.BurstlyView;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SpiderJackActivity extends Activity
{
	/**
	 * Set at the end of onCreate and cleared in onDestroy; the static entry points do nothing
	 * while it is null.
	 */
	public static SpiderJackActivity instanceActivity;
	
	
	private Runnable updateData = new Runnable(){
			public void run(){
				UpdateActivity();
			}
	};
	
	/**
	 * Ids queued in activityActions; duplicates within one tick collapse into a single run because
	 * UpdateActivity only checks contains.
	 */
	private enum ActivityAction {
		UpdateBurstlyView(1),
		PromptResetStatistic(2);
		private final int id;
		ActivityAction(int i) {
			id = i;
		}
		public int getValue(){ return id; }
	}
	
/**
 * Shared between the Unity caller thread and the UI thread; every access holds the activity's
 * monitor, either through synchronized methods or synchronized(instanceActivity).
 */
private ArrayList<Integer> activityActions;
/**
 * Hold a single pending ad request; a second showBurstlyAd before the next tick overwrites
 * varViewId, varViewParam and varViewZoneId, so only the latest request is applied.
 */
private boolean changeView;
private int varViewId;
private String varViewZoneId;
private int varViewParam;
private String resetStatisticDialogLang;
private boolean COMPILE_WITH_AD;

private RelativeLayout oLayout;
private Timer myTimer;

private UnityPlayer mUnityPlayer;

@Override 
public void onCreate (Bundle oSavedInstanceState)
{
	super.onCreate(oSavedInstanceState);
	setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN
	);
	mUnityPlayer = new UnityPlayer(this);
	// Reads the graphics mode from the player settings, defaulting to 1.
	int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1); 
	boolean trueColor8888 = false;
	mUnityPlayer.init(glesMode, trueColor8888);
	View playerView = mUnityPlayer.getView();
	setContentView(R.layout.main);
	
    COMPILE_WITH_AD = true;
    
    if ( COMPILE_WITH_AD ) {    
    	   mBanner = new BurstlyView(this);
           mBanner.setPublisherId(PUB);
           mBanner.setBurstlyViewId("glbannerview");
           mBanner.setDefaultSessionLife(20);
           
           // Zone i is shown by a viewId 2 request whose param is i+1.
           mInterstitialZones = new PrecachedInterstitial[5];
           mInterstitialZones[0] = new PrecachedInterstitial(this, PUB, "YOUR_INTERSTITIAL_ZONE_ID_0", "Interstitial Zone 0");
           mInterstitialZones[1] = new PrecachedInterstitial(this, PUB, "YOUR_INTERSTITIAL_ZONE_ID_1", "Interstitial Zone 1");
           mInterstitialZones[2] = new PrecachedInterstitial(this, PUB, "YOUR_INTERSTITIAL_ZONE_ID_2", "Interstitial Zone 2");
           mInterstitialZones[3] = new PrecachedInterstitial(this, PUB, "YOUR_INTERSTITIAL_ZONE_ID_3", "Interstitial Zone 3");
           mInterstitialZones[4] = new PrecachedInterstitial(this, PUB, "YOUR_INTERSTITIAL_ZONE_ID_4", "Interstitial Zone 4");
           BurstlyView.setLogLevel(2);
       }
       
    oLayout = findViewById (R.id.relativelayout);
    
    oLayout.addView(playerView);
    if ( COMPILE_WITH_AD ) {
    		oLayout.addView(mBanner);
    }
	
	
    // Polls the actions queued from Unity every 100 ms and runs them on the UI thread.
    myTimer = new Timer(); 
    UpdateActivityTask updateActivity = new UpdateActivityTask();
    myTimer.schedule(updateActivity, 0, 100);
    
    // Assigned after the timer starts; this works because the timer only posts to the UI thread,
    // and that runnable cannot run until onCreate returns.
    activityActions = new ArrayList<Integer>(0);
    changeView = false;
    // Published last, so the static entry points only reach the activity once its fields are set.
    instanceActivity = this;
}

private class UpdateActivityTask extends TimerTask { 
	public void run() { 
			UpdateActivityOnUIThread();
	} 
}

private void UpdateActivityOnUIThread() {
	runOnUiThread(updateData);
}

/**
 * Holds the same lock as the producers, so no action can be added between the contains checks and
 * clear() and then lost.
 */
private synchronized void UpdateActivity() {
	if ( activityActions.size() > 0 ) {
		if ( activityActions.contains(ActivityAction.UpdateBurstlyView.getValue()) ) {
			updateView();				
		}
		if ( activityActions.contains(ActivityAction.PromptResetStatistic.getValue()) ) {
			promptForStatisticReset();
		}
		activityActions.clear();	
	}
}

/**
 * Chooses the string array by language code and falls back to English for unknown codes; lang must
 * be non-null because compareTo is called on it. Each array needs at least three entries: the
 * message, the confirm label and the cancel label.
 */
private void promptForStatisticReset() {
	Resources res = getResources();
	String[] messageStrings = res.getStringArray(R.array.en);
	if ( resetStatisticDialogLang.compareTo("ru") == 0 ) { 
		messageStrings = res.getStringArray(R.array.ru); 
	}
	else if ( resetStatisticDialogLang.compareTo("de") == 0 ) { 
		messageStrings = res.getStringArray(R.array.de); 
	} 
	else if ( resetStatisticDialogLang.compareTo("es") == 0 ) { 
		messageStrings = res.getStringArray(R.array.es); 
	} 
	else if ( resetStatisticDialogLang.compareTo("it") == 0 ) { 
		messageStrings = res.getStringArray(R.array.it); 
	} 
	else if ( resetStatisticDialogLang.compareTo("fr") == 0 ) { 
		messageStrings = res.getStringArray(R.array.fr); 
	} 
	else if ( resetStatisticDialogLang.compareTo("ja") == 0 ) { 
		messageStrings = res.getStringArray(R.array.ja); 
	}
	else if ( resetStatisticDialogLang.compareTo("zh") == 0 ) { 
		messageStrings = res.getStringArray(R.array.zh); 
	} 
	else if ( resetStatisticDialogLang.compareTo("ko") == 0 ) { 
		messageStrings = res.getStringArray(R.array.ko); 
	}
	AlertDialog.Builder builder = new AlertDialog.Builder( this );
	 builder
    .setMessage(messageStrings[0])    
    .setPositiveButton(messageStrings[1], 
        new DialogInterface.OnClickListener(){     
          // Confirming tells the Unity object MainMenuSceneManager to run ResetStatistic with an
          // empty argument; cancelling only dismisses the dialog.
          public void onClick(DialogInterface dialog, int id) {
        	UnityPlayer.UnitySendMessage( "MainMenuSceneManager", "ResetStatistic" ,"");
          }
     })    
  .setNegativeButton(messageStrings[2],null)
  .show();

}

/**
 * viewId 1 drives the banner: param 0 hides it, 1 docks it at the bottom, 2 at the top, and any
 * other value keeps only horizontal centring; a visible banner then loads from the stored zone.
 * viewId 2 shows interstitial param-1, so param 3 opens zone 2, and param 0 does nothing.
 */
public void updateView() {
	if (COMPILE_WITH_AD && changeView) {
		// Cleared first so the same request is not replayed on a later tick.
		changeView = false;
		if (varViewId == 1) {
			Log.i("Unity", "index = " + varViewId + " " + varViewParam);
			if (varViewParam == 0) {
				mBanner.setVisibility(View.INVISIBLE);
			} else {
	    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    		switch (varViewParam) {
	    			case 1: 
	    				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	    				break;
	    			case 2: 
	    				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	    				break;
	    		}
	    		mBanner.setVisibility(View.VISIBLE);
	    		mBanner.setLayoutParams(lp);
	    		mBanner.setZoneId(varViewZoneId);
	    		mBanner.sendRequestForAd();
			}
    	}
		if (varViewId == 2) {
			Log.i("Unity", "index = " + varViewId + " " + varViewParam);
			if (varViewParam != 0) {
				// param must be 1 to 5, because larger values index past the five zones and throw.
				showInterstitial(varViewParam-1);
			}
		}
	}
}

/**
 * Only records the request; updateView applies it on the UI thread at the next timer tick.
 */
public synchronized void showBurstlyAd(int viewId, String zoneId, int param) {
	if ( COMPILE_WITH_AD ) {
		changeView = true;
		varViewId = viewId;
		varViewParam = param;
		varViewZoneId = zoneId;
		activityActions.add(ActivityAction.UpdateBurstlyView.getValue());
	}
}

/**
 * Returns element 0; an empty array throws ArrayIndexOutOfBoundsException.
 */
public static int getFirst(Integer[] viewId){
	return viewId[0];
}

public static void ShowDialogResetStatistic(String lang){
	Log.i("Unity", "ShowDialogResetStatistic = ");
	if ( instanceActivity != null ) {
		synchronized ( instanceActivity ) {
			instanceActivity.resetStatisticDialogLang = lang;
			instanceActivity.activityActions.add(ActivityAction.PromptResetStatistic.getValue());
		}
	}
}
                          
/**
 * For the banner (viewId 1), zoneId 1 or 2 selects a zone string and also acts as the param,
 * giving bottom or top placement. Any other zoneId gives an empty zone. For other viewIds the zone
 * stays empty and zoneId still travels on as the param: UnityShowAd(2, 3) becomes showBurstlyAd(2,
 * "", 3) and shows interstitial 2.
 */
public static void UnityShowAd(Integer viewId, Integer zoneId) {
	if ( instanceActivity != null ) {
		String zoneValue = "";
		// The Integer arguments are unboxed here, so a null one throws NullPointerException.
		if ( viewId == 1 ) { 
			switch ( zoneId ) {
				case 1: {
					zoneValue = "YOUR_BANNER_ZONE_ID_1";
					break;
				}
				case 2: {
					zoneValue = "YOUR_BANNER_ZONE_ID_2";
					break;
				}
			}
		}
		instanceActivity.showBurstlyAd(viewId, zoneValue, zoneId);
	}
}


public static final String PUB = "YOUR_PUBLISHER_ID";

protected PrecachedInterstitial[] mInterstitialZones;

protected BurstlyView mBanner;


@Override protected void onDestroy ()
{
	// Stops the polling timer first so no further UpdateActivity posts are made.
	myTimer.cancel();
	if ( COMPILE_WITH_AD) {
		mBanner.destroy();
		for (int i = 0; i < mInterstitialZones.length; i ++) {	
			mInterstitialZones[i].destroy();
		}
	}	
	mUnityPlayer.quit();
	// Clears the static only if it still points here, so a newer activity registered in the
	// meantime is kept.
	if ( instanceActivity == this ) {
		instanceActivity = null;
	}
	super.onDestroy();
}


@Override protected void onPause()
{
	super.onPause();
	mUnityPlayer.pause();

	if ( COMPILE_WITH_AD ) {
		mBanner.onHideActivity();
		for (int i = 0; i < mInterstitialZones.length; i ++) {	
			mInterstitialZones[i].onHideActivity();
		}
	}
}

@Override protected void onResume()
{
	super.onResume();
	if ( COMPILE_WITH_AD ) {
		// Each interstitial's onShowActivity starts a precache unless an ad is already ready or
		// pending.
		mBanner.onShowActivity();
		for (int i = 0; i < mInterstitialZones.length; i ++) {
			mInterstitialZones[i].onShowActivity();
		}
	}
	mUnityPlayer.resume();
	
}

/**
 * Shows zone interstitialIndex only if its ad is precached, posting the request to the UI thread,
 * and returns whether it did so; otherwise nothing is shown and it returns false.
 */
public boolean showInterstitial(final int interstitialIndex) {
	boolean returnValue = false;
	final PrecachedInterstitial interstitial = mInterstitialZones[interstitialIndex];
	if( interstitial.isAdPrecached() ) {
		runOnUiThread(new Runnable() {
            public void run() {
                    interstitial.sendRequestForAd();
            }
	    });
		returnValue = true;
	}
	return returnValue;
}


@Override public void onConfigurationChanged(Configuration newConfig)
{
	super.onConfigurationChanged(newConfig);
	mUnityPlayer.configurationChanged(newConfig);
}




/**
 * Key events go to the Unity player, and its result is returned as whether the event was handled.
 */
public boolean onKeyUp(int keyCode, KeyEvent event)
{
	return mUnityPlayer.onKeyUp(keyCode, event);
}

public boolean onKeyDown(int keyCode, KeyEvent event)
{
	return mUnityPlayer.onKeyDown(keyCode, event);
}

}
