package com.quavania.spiderjackfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SpiderJackActivityTest {

    @Test
    public void launchSetsUpPlayerBannerAndZones() {
        SpiderJackActivity activity = Robolectric.buildActivity(SpiderJackActivity.class).setup().get();

        assertSame(activity, SpiderJackActivity.instanceActivity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        RelativeLayout layout = activity.findViewById(R.id.relativelayout);
        assertEquals(2, layout.getChildCount());
        assertSame(activity.mBanner, layout.getChildAt(1));
        assertEquals(5, activity.mInterstitialZones.length);
        assertEquals("init gles_mode=1 trueColor8888=false", ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
    }
}
