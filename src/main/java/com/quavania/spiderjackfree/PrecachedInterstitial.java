/*
 * Wraps one BurstlyView interstitial zone so an ad is fetched ahead of time and shown only once
 * ready, driven by its own listener callbacks. Two flags track the cycle: onShowActivity starts a
 * precache, didPrecacheAd marks the ad ready, sendRequestForAd shows it and clears readiness, and
 * a display failure or a throttled request starts another precache. The activity checks
 * isAdPrecached before showing.
 */
package com.quavania.spiderjackfree;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.burstly.lib.ui.BurstlyView;
import com.burstly.lib.ui.IBurstlyAdListener;

class PrecachedInterstitial extends BurstlyView implements IBurstlyAdListener {
		
		private boolean mAdPrecached;
		private boolean mAdPrecacheInProgress = false;
		private final Activity mActivity;
        private String myViewID;
		
		/**
		 * Registers itself as its own ad listener so the callbacks below drive the flags; viewID
		 * is used only in log lines.
		 */
		PrecachedInterstitial(Activity activity, String pubID, String zoneID, String viewID) {
			super(activity);
            myViewID = viewID;
			mAdPrecached = false;
			mAdPrecacheInProgress = false;
			mActivity = activity;
			setPublisherId(pubID);
            setZoneId(zoneID);
            setBurstlyViewId(viewID);
            setBurstlyAdListener(this);
        }

        public boolean isAdPrecached() { return mAdPrecached; }
        public boolean isPrecacheInProgress() { return mAdPrecacheInProgress; }

        @Override
		public void onShowActivity() {
            super.onShowActivity();
            // Skips when an ad is ready or a fetch is pending, so repeated resumes don't start
            // duplicate precaches.
            if (!mAdPrecached && !mAdPrecacheInProgress) {
				Log.i("Unity", "Precache started for = " + myViewID);				
				mAdPrecacheInProgress = true;
				precacheAd();
			}
		}

        @Override
        public void sendRequestForAd() {
        	// Clearing readiness first makes isAdPrecached return false from the moment the ad is
        	// shown until the next didPrecacheAd.
        	mAdPrecached = false;
        	Log.i("Unity", "Show AD = " + myViewID);
          	super.sendRequestForAd();
        }
        @Override
        public void startRequestToServer() {}
        @Override
        public void finishRequestToServer() {}
        
        @Override
        public void attemptingToLoad(String adNetworkName) {}

        @Override
        public void didLoad(String adNetworkName, boolean isPrecache) {}

        @Override
        public void failedToLoad(String adNetworkName) {}

        @Override
        public void failedToDisplayAds() {
        	mAdPrecached = false;
        	Log.i("Unity", "Precache failed for = " + myViewID);
        	// Starts a new precache straight after a failure and marks it pending, so
        	// onShowActivity won't start a second one.
        	mAdPrecacheInProgress = true;
            precacheAd();
        }
        
        @Override
        public void didPrecacheAd(String adNetworkName) {
        	Log.i("Unity", "Precache ready = " + myViewID);
            mAdPrecacheInProgress = false;
            mAdPrecached = true;
        }
        
        public void adNetworkPresentFullScreen(String adNetworkName) {}

        public void adNetworkDismissFullScreen(String adNetworkName) {}

        public void adNetworkWasClicked(String adNetworkName) {}

        public void requestThrottled(int timeToWaitMS) {
            // Retries the precache on the main thread after the wait the server asked for; for
            // example, a timeToWaitMS of 5000 retries five seconds later.
            new Handler(mActivity.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					Log.i("Unity", "Precache started for = " + myViewID);	
					mAdPrecacheInProgress = true;
					precacheAd();
				}
			}, timeToWaitMS);
            
        }
	}
