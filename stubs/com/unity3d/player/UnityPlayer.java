/*
 * Stand-in for the Unity engine's player (not the engine): only the members SpiderJackActivity
 * calls. Its view is an empty placeholder and each call is logged, so a run shows what reached it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class UnityPlayer {
    private static final String TAG = "UnityPlayer";
    private final Bundle settings = new Bundle();
    private final View view;

    public UnityPlayer(Activity activity) {
        view = new View(activity);
    }

    public Bundle getSettings() { return settings; }

    public void init(int glesMode, boolean trueColor8888) {
        Log.i(TAG, "init gles_mode=" + glesMode + " trueColor8888=" + trueColor8888);
    }

    public View getView() { return view; }

    public void pause() { Log.i(TAG, "pause"); }

    public void resume() { Log.i(TAG, "resume"); }

    public void quit() { Log.i(TAG, "quit"); }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged orientation=" + newConfig.orientation);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown " + keyCode);
        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyUp " + keyCode);
        return true;
    }

    /**
     * Only logs here, while Unity's UnitySendMessage calls the named method on the named game
     * object in the engine.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
