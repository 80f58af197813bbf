/*
 * Tests the splash screen in two ways. With the database file deleted first, only the Arabic
 * button shows; once it has a click listener, a click sets the language to "ar" and opens the
 * categories screen. The second test clicks the vote link twice: first when nothing can handle the
 * store link, expecting the error toast, then after a handler is registered, expecting that link
 * as the next started activity's data.
 */
package com.cyritra.nokkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTest {

    @Test
    public void arabicButtonOpensCategoriesOnceDatabaseIsReady() throws Exception {
        RuntimeEnvironment.getApplication().deleteDatabase("nokkat.db");
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(View.GONE, splash.findViewById(R.id.ib_hello).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ib_bonjour).getVisibility());
        View arabic = splash.findViewById(R.id.ib_marhaba);
        assertEquals(View.VISIBLE, arabic.getVisibility());

        // Clicking before a listener is attached does nothing, so the test polls until the splash
        // installs one.
        waitFor(arabic::hasOnClickListeners);
        arabic.performClick();
        // language is static on SplashActivity, so the click's effect is read from the class, not
        // the instance.
        assertEquals("ar", SplashActivity.language);
        CategoriesActivity categories = follow(splash, CategoriesActivity.class);
        assertEquals(4, repository.getCategories().size());
        assertTrue(categories.findViewById(R.id.recyclerView) != null);
    }

    @Test
    public void voteLinkOpensStoreOrShowsError() {
        SplashActivity splash = start(SplashActivity.class, null);
        // No activity resolves the store link yet, so the click must fall back to the error toast.
        splash.findViewById(R.id.tvVote).performClick();
        assertEquals(splash.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        // The next started activity's data must equal this URL exactly, so the link the vote click
        // builds has to match it.
        shadowOf(splash.getPackageManager()).addResolveInfoForIntent(store, info);
        splash.findViewById(R.id.tvVote).performClick();
        assertEquals(store.getData(), shadowOf(splash).getNextStartedActivity().getData());
    }
}
