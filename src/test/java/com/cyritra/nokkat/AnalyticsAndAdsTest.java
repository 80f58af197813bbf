/*
 * Drives real screens under Robolectric and checks their effects only through the log. Analytics
 * events and ad requests both appear as log lines, which these tests collect by tag and compare by
 * their leading words.
 */
package com.cyritra.nokkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyritra.nokkat.utils.AdCounter;
import com.cyritra.nokkat.utils.AdManager;
import com.google.android.gms.b.dd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsAndAdsTest extends AppTest {

    /** The first words of each message logged under the tag. */
    private static List<String> logged(String tag, int words) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Keeps the first words of each message and pads short ones with null. With words 2,
            // "banner ID extra" gives "banner ID", and "banner" gives "banner null".
            messages.add(String.join(" ", java.util.Arrays.copyOf(item.msg.split(" "), words)));
        }
        return messages;
    }

    private static ContentActivity post(int id) {
        return start(ContentActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("com.cyritra.nokkat.models.Post.ID", id).putExtra("com.cyritra.nokkat.FROM", ""));
    }

    @Test
    public void screensAndButtonsLogTheirEvents() {
        // Drops lines left by earlier steps, so the list holds exactly these three events in this
        // order.
        ShadowLog.clear();
        start(SplashActivity.class, null);
        post(1).onOptionsItemSelected(new RoboMenuItem(R.id.action_format));
        assertEquals(List.of("splash_activity", "content_activity", "button_text_size"), logged(dd.TAG, 1));
    }

    @Test
    public void adRequestsReachTheAdManager() {
        ShadowLog.clear();
        // Overrides AppTest's start value of 1, so the final count of 2 comes from these three
        // screens alone.
        AdCounter.count = 0;
        start(SearchActivity.class, null);
        post(1);
        post(5);
        assertEquals(List.of("interstitial YOUR_FACEBOOK_PLACEMENT_ID", "banner YOUR_ADMOB_BANNER_UNIT_ID",
                "native YOUR_NATIVE_AD_UNIT_ID"), logged(AdManager.TAG, 2));
        assertEquals(2, AdCounter.count);
    }
}
