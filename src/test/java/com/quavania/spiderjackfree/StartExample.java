/*
 * Launches the activity once, replays the calls listed in the unity property, then prints where
 * the banner ended up and any dialog still open. ShadowLog.stream is set to standard output first,
 * so the stubs' log lines show each call as it reaches the player or ad view. The calls run in the
 * listed order on the test thread, and a final sleep and idle let the activity's timer serve them
 * before the state is read.
 */
package com.quavania.spiderjackfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the activity and plays the game scripts' part with the calls in the system
 * property "unity", e.g. -Dunity="UnityShowAd 1 1;ShowDialogResetStatistic de". Not a test, so the
 * normal test run leaves it out; the README shows how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        SpiderJackActivity activity = Robolectric.buildActivity(SpiderJackActivity.class).create().start().resume().get();
        // Lets the launch's posted precache callbacks arrive before any call.
        shadowOf(Looper.getMainLooper()).idle();
        // With the property unset, the empty string splits into one empty call; that call and any
        // blank entry between semicolons reach the empty case, which skips them.
        for (String call : System.getProperty("unity", "").split(";")) {
            // A missing argument throws ArrayIndexOutOfBoundsException and a non-number throws
            // NumberFormatException, and either fails the run.
            String[] word = call.trim().split("\\s+");
            switch (word[0]) {
                case "UnityShowAd":
                    SpiderJackActivity.UnityShowAd(Integer.valueOf(word[1]), Integer.valueOf(word[2]));
                    break;
                case "ShowDialogResetStatistic":
                    SpiderJackActivity.ShowDialogResetStatistic(word[1]);
                    break;
                case "getFirst":
                    System.out.println("getFirst = " + SpiderJackActivity.getFirst(new Integer[] {Integer.valueOf(word[1])}));
                    break;
                case "":
                    break;
                default:
                    System.out.println("unknown call: " + call);
            }
        }
        // Gives the timer time to post its work, which the idle then runs.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1 shows as bottom and centred, and position 2 as top.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.mBanner.getLayoutParams();
        int[] rules = lp.getRules();
        System.out.println("banner: " + (activity.mBanner.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                + (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 ? ", bottom" : "")
                + (rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? ", top" : "")
                + (rules[RelativeLayout.CENTER_HORIZONTAL] != 0 ? ", centred" : ""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog already closed by a button is not printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getMessage() + " ["
                    + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        }
    }
}
