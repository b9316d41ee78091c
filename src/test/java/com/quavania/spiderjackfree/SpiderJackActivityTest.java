/*
 * Drives SpiderJackActivity under Robolectric and checks what its calls reach. The UnityPlayer and
 * BurstlyView stubs log each call, so most assertions count matching ShadowLog lines rather than
 * inspecting objects. Each test gets an activity already created, started and resumed by the field
 * initialisers. Game-side calls such as UnityShowAd and ShowDialogResetStatistic are followed by
 * tick(). Work posted to the main looper, such as a precache's didPrecacheAd, runs only when the
 * test idles that looper. Log counts accumulate within a test, so expected counts include the
 * launch and earlier steps.
 */
package com.quavania.spiderjackfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SpiderJackActivityTest {

    /**
     * JUnit creates a test instance per method, so every test starts from a fresh launch; the
     * controller is kept so tests can pause, resume, reconfigure and destroy that same activity.
     */
    private final ActivityController<SpiderJackActivity> controller =
            Robolectric.buildActivity(SpiderJackActivity.class).create().start().resume();
    private final SpiderJackActivity activity = controller.get();

    /** Lets the 100 ms timer queue its tick, then runs what waits on the main looper. */
    private static void tick() throws InterruptedException {
        // Two and a half timer periods, so a tick has been queued even if the sleep starts just
        // after one; a shorter sleep could leave the request unserved when the assertions run.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long logged(String tag, String msg) {
        // Counts exact matches only, so a test can tell one log line from two, and a message with
        // extra text is not counted.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(msg)).count();
    }

    @Test
    public void launchSetsUpPlayerBannerAndZones() {
        // The static entry points tested later act on this activity, so the static reference must
        // be the launched instance.
        assertSame(activity, SpiderJackActivity.instanceActivity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        RelativeLayout layout = activity.findViewById(R.id.relativelayout);
        // The banner is the last of the two children (index 1), so RelativeLayout draws it over
        // the other child.
        assertEquals(2, layout.getChildCount());
        assertSame(activity.mBanner, layout.getChildAt(1));
        assertEquals(5, activity.mInterstitialZones.length);
        assertEquals(1, logged("UnityPlayer", "init gles_mode=1 trueColor8888=false"));
    }

    @Test
    public void resumeStartsOnePrecacheAZoneWhileNoneIsPendingOrReady() {
        // The launch's resume started zone 4's precache, the last of the five zones; no idle has
        // run yet, so its didPrecacheAd is still queued.
        assertEquals(1, logged("Unity", "Precache started for = Interstitial Zone 4"));
        // The count must stay at one over two more resumes: the first comes while zone 4's
        // precache is pending, the second after the idle has made every zone ready.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        for (PrecachedInterstitial zone : activity.mInterstitialZones) {
            assertTrue(zone.isAdPrecached());
        }
        assertEquals(1, logged("Unity", "Precache started for = Interstitial Zone 4"));
    }

    @Test
    public void failedOrThrottledPrecacheStartsAgain() {
        // Delivers the launch's precache callbacks, so zone 0 starts out ready.
        shadowOf(Looper.getMainLooper()).idle();
        PrecachedInterstitial zone = activity.mInterstitialZones[0];
        // A display failure must clear the ready flag and start a new precache at once; its
        // callback is posted, so the zone stays in progress until the next idle.
        zone.failedToDisplayAds();
        assertFalse(zone.isAdPrecached());
        assertTrue(zone.isPrecacheInProgress());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(zone.isAdPrecached());

        // The retry must wait exactly the throttle time: at 999 ms of looper time only one start
        // is logged, and at 1000 ms a second one.
        zone.requestThrottled(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, logged("Unity", "Precache started for = Interstitial Zone 0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, logged("Unity", "Precache started for = Interstitial Zone 0"));
    }

    @Test
    public void bannerDocksAtBottomOrTopWithItsZoneAndHides() throws InterruptedException {
        // The first argument 1 picks the banner and the second places it: 1 docks it at the
        // bottom, centred, 2 at the top, 0 hides it.
        SpiderJackActivity.UnityShowAd(1, 1);
        tick();
        int[] rules = ((RelativeLayout.LayoutParams) activity.mBanner.getLayoutParams()).getRules();
        assertEquals(View.VISIBLE, activity.mBanner.getVisibility());
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 && rules[RelativeLayout.CENTER_HORIZONTAL] != 0);
        // The request goes out under view id glbannerview with the zone for that position, once
        // per show.
        assertEquals(1, logged("BurstlyView", "request view=glbannerview zone=YOUR_BANNER_ZONE_ID_1"));

        SpiderJackActivity.UnityShowAd(1, 2);
        tick();
        rules = ((RelativeLayout.LayoutParams) activity.mBanner.getLayoutParams()).getRules();
        // Moving to the top must also clear the bottom rule, since with both rules RelativeLayout
        // would stretch the banner between the edges.
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 && rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == 0);
        assertEquals(1, logged("BurstlyView", "request view=glbannerview zone=YOUR_BANNER_ZONE_ID_2"));

        SpiderJackActivity.UnityShowAd(1, 0);
        tick();
        // Hidden as INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.mBanner.getVisibility());
    }

    @Test
    public void interstitialShowsItsReadyZoneOnceAndNothingWhenNoneIsReady() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // For interstitials the second argument is one more than the zone index: 3 shows zone 2.
        // Showing spends that zone's precache, while zone 1 stays ready.
        SpiderJackActivity.UnityShowAd(2, 3);
        tick();
        assertEquals(1, logged("BurstlyView", "request view=Interstitial Zone 2 zone=YOUR_INTERSTITIAL_ZONE_ID_2"));
        assertFalse(activity.mInterstitialZones[2].isAdPrecached());
        assertTrue(activity.mInterstitialZones[1].isAdPrecached());

        // Asking for zone 2 again before it is ready, and then passing 0, both leave the
        // BurstlyView log at the single earlier request.
        SpiderJackActivity.UnityShowAd(2, 3);
        tick();
        SpiderJackActivity.UnityShowAd(2, 0);
        tick();
        assertEquals(1, ShadowLog.getLogsForTag("BurstlyView").size());
        assertFalse(activity.showInterstitial(2));

        // The game's thread asks for the banner while the queue is being run: it waits for the next tick.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                // Runs on the test thread inside idle(), just as zone 1's interstitial is shown,
                // so the banner request arrives from another thread while the queue is being run.
                if (line.endsWith("Show AD = Interstitial Zone 1")) {
                    Thread game = new Thread(() -> SpiderJackActivity.UnityShowAd(1, 1));
                    game.start();
                    try {
                        // The timeout keeps a call that blocks during the queue run from hanging
                        // the test.
                        game.join(200);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
        SpiderJackActivity.UnityShowAd(2, 2);
        tick();
        // Drops the hook before the next tick. The count of one afterwards shows the banner
        // request was kept and served once, at that later tick.
        ShadowLog.stream = null;
        tick();
        assertEquals(1, logged("BurstlyView", "request view=glbannerview zone=YOUR_BANNER_ZONE_ID_1"));
    }

    @Test
    public void promptTakesItsLanguageOrEnglishAndOnlyPositiveResets() throws InterruptedException {
        // xx has no array of its own and must fall back to English, hence R.array.en twice.
        String[] langs = {"en", "ru", "fr", "es", "it", "de", "ja", "zh", "ko", "xx"};
        int[] arrays = {R.array.en, R.array.ru, R.array.fr, R.array.es, R.array.it, R.array.de,
                R.array.ja, R.array.zh, R.array.ko, R.array.en};
        AlertDialog dialog = null;
        for (int i = 0; i < langs.length; i++) {
            SpiderJackActivity.ShowDialogResetStatistic(langs[i]);
            tick();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Each array holds the message, the positive label and the negative label, in that
            // order.
            String[] expected = activity.getResources().getStringArray(arrays[i]);
            // The language is the assertion message, so a failure names it.
            assertEquals(langs[i], expected[0], shadowOf(dialog).getMessage());
            assertEquals(expected[1], dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
            assertEquals(expected[2], dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        }
        String reset = "UnitySendMessage MainMenuSceneManager.ResetStatistic()";
        // The negative button must close the dialog without sending the reset to the game.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, logged("UnityPlayer", reset));
        // A new dialog, since the last was dismissed; its positive button must send exactly one
        // reset message.
        SpiderJackActivity.ShowDialogResetStatistic("de");
        tick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("UnityPlayer", reset));
    }

    @Test
    public void lifecycleConfigurationAndKeysReachThePlayer() throws InterruptedException {
        controller.pause();
        assertEquals(1, logged("UnityPlayer", "pause"));
        controller.resume();
        // Two lines: one from the launch's resume and one from this resume.
        assertEquals(2, logged("UnityPlayer", "resume"));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Orientation 2 is landscape, and getting the same instance back shows the activity was
        // not recreated.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        assertEquals(1, logged("UnityPlayer", "configurationChanged orientation=2"));
        // Back goes to the player, whose stub reports both key events handled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, logged("UnityPlayer", "onKeyUp 4"));
        controller.pause().stop().destroy();
        assertEquals(1, logged("UnityPlayer", "quit"));
        tick();
        // After destroy, a banner request must log nothing for its zone.
        activity.showBurstlyAd(1, "after destroy", 1);
        tick();
        assertEquals(0, logged("BurstlyView", "request view=glbannerview zone=after destroy"));
    }

    @Test
    public void getFirstGivesTheFirstElement() {
        // Two elements, so taking the wrong index would fail.
        assertEquals(7, SpiderJackActivity.getFirst(new Integer[] {7, 3}));
    }
}
