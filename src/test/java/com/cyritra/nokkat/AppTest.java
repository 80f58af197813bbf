/*
 * Base class for the Robolectric screen tests. Before each test it resets the static state the
 * screens share and builds the content database. It also offers helpers to start screens, follow
 * the intent a screen started, drain the main looper, and lay out list rows so they can be
 * inspected.
 */
package com.cyritra.nokkat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyritra.nokkat.config.AppConfig;
import com.cyritra.nokkat.database.CategoryRepository;
import com.cyritra.nokkat.utils.AdCounter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the screen tests share: a fresh process state and the content database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected CategoryRepository repository;

    @Before
    public void freshProcess() throws Exception {
        // Static fields keep their values from one test to the next, so the cached other-apps
        // list, the promotion flag, the ad count and the URL are reset to fixed values here.
        CategoriesActivity.otherApps = null;
        CategoriesActivity.otherAppsPromoted = false;
        AdCounter.count = 1;
        AppConfig.url = "";
        repository = new CategoryRepository(RuntimeEnvironment.getApplication());
        // Screens read the database as soon as they start, so it is built first; the call returns
        // early when the file already exists.
        repository.createDatabase();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of 25 ms, about 5 seconds. A condition that never holds does not
        // fail here; the caller's next assertion does.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned screen is
        // fully shown.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the activity opened last. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes one started intent off the recorded list. If nothing was started, next is null and
        // the check below throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Lays the list out tall enough to show every row, and returns the row at the position. */
    protected static View row(RecyclerView list, int position) {
        // An exact 1080 by 20000 pixel size makes the list bind every row.
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
