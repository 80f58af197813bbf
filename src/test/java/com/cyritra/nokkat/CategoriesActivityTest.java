/*
 * Exercises the category screen end to end: the grid built from the content database, moving into
 * a type 1 category and back, opening posts, the drawer and menu items, and the other-apps bar
 * fetched over HTTP from a local server. The server counts its requests in hits and is stopped
 * after each test. handle() registers an activity for a URL, so branches that open a store page
 * can be reached; without it, the error toast shows.
 */
package com.cyritra.nokkat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.*;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyritra.nokkat.config.AppConfig;
import com.cyritra.nokkat.utils.CategoryNavigator;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

public class CategoriesActivityTest extends AppTest {
    private HttpServer server;
    /**
     * Counts requests that reached /apps, to show the list is fetched once per process.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @After
    public void stopServer() {
        // server is still null in tests that never called serve(); stop(0) closes at once without
        // waiting.
        if (server != null) server.stop(0);
    }

    private String serve() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back on the next line to build
        // the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The stub's placeholder host is replaced by the real base, so URLs inside the list point
        // at this server, which answers only paths starting with /apps.
        byte[] body = new String(Files.readAllBytes(Paths.get("stubs/other_apps.json")), "UTF-8").replace("http://SERVER", base).getBytes("UTF-8");
        server.createContext("/apps", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return base;
    }

    private static CategoriesActivity open(Intent intent) {
        return start(CategoriesActivity.class, intent);
    }

    private static RecyclerView grid(CategoriesActivity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String title(CategoriesActivity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static int span(CategoriesActivity a) {
        return ((GridLayoutManager) grid(a).getLayoutManager()).getSpanCount();
    }

    private static void handle(CategoriesActivity a, String url) {
        // An empty ResolveInfo is enough for queryIntentActivities to return one match for this
        // exact VIEW intent. That switches the screen from the error toast to starting the intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    private static Intent next(CategoriesActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertList(CategoriesActivity a, String type) {
        Intent list = next(a);
        assertEquals(SearchActivity.class.getName(), list.getComponent().getClassName());
        // The list kind is sent as the Post.TYPE key plus an underscore and an upper-case name
        // such as FAVORITE.
        assertEquals("com.cyritra.nokkat.models.Post.TYPE_" + type, list.getStringExtra("com.cyritra.nokkat.models.Post.TYPE"));
    }

    @Test
    public void gridShowsTopCategoriesWithImageProgressAndMarker() {
        // Posts 1, 2 and 3 count towards the first category and post 8 towards the third, which
        // gives the read counts 3, 0, 1 and 0 below.
        for (int id : new int[]{1, 2, 3, 8}) repository.updateRead(repository.getPost(id));
        CategoriesActivity a = open(null);
        assertEquals(3, span(a));
        assertEquals(4, grid(a).getAdapter().getItemCount());
        String[] titles = {"Classics", "Family", "Collections", "School"};
        int[] read = {3, 0, 1, 0}, posts = {3, 2, 2, 2};
        for (int i = 0; i < 4; i++) {
            View row = row(grid(a), i);
            assertEquals(titles[i], text(row, R.id.tv_title));
            ProgressBar progress = row.findViewById(R.id.pb_read);
            // The bar's maximum is the post count and its progress the read count; for
            // Collections, 1 of its 2 posts is read.
            assertEquals(posts[i], progress.getMax());
            assertEquals(read[i], progress.getProgress());
            // Only the first row shows its note, and only the third shows its bookmark icon and
            // the darker card colour.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_note).getVisibility());
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_bookmark).getVisibility());
            assertEquals(a.getColor(i == 2 ? R.color.colorSecondaryDark : R.color.colorSecondary),
                    ((CardView) row).getCardBackgroundColor().getDefaultColor());
        }
        ImageView asset = row(grid(a), 0).findViewById(R.id.iv_image);
        // The first row's image is a bitmap 120 pixels wide, while the fourth row shows the
        // no-image placeholder drawable.
        assertEquals(120, ((BitmapDrawable) asset.getDrawable()).getBitmap().getWidth());
        ImageView remote = row(grid(a), 3).findViewById(R.id.iv_image);
        assertEquals(R.drawable.no_image_available_thumbnail, shadowOf(remote.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void typeOneCategoryShowsSubcategoriesAndBackReturns() {
        CategoriesActivity a = open(null);
        // Collections at position 2 holds subcategories, so the click swaps the grid in place
        // instead of starting a screen, and stores 2 as the last top-level position.
        row(grid(a), 2).performClick();
        assertEquals("Collections", title(a));
        assertEquals(2, span(a));
        assertEquals("Long ones", text(row(grid(a), 1), R.id.tv_title));
        assertEquals(2, new CategoryNavigator(a).getPosition());

        // Back from a subcategory list returns to the top level and animates the title of the row
        // that was opened, position 2, while the other rows stay still. Only a second back
        // finishes the screen.
        a.onBackPressed();
        assertEquals("Nokkat", title(a));
        assertEquals(3, span(a));
        assertNotNull(row(grid(a), 2).findViewById(R.id.tv_title).getAnimation());
        assertNull(row(grid(a), 0).findViewById(R.id.tv_title).getAnimation());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Starting with Category.ID 3, as Navigator.openCategory does for a category whose parent
        // is 3, opens directly on that category's subcategories.
        CategoriesActivity sub = open(new Intent(a, CategoriesActivity.class)
                .putExtra("com.cyritra.nokkat.models.Category.ID", 3));
        assertEquals("Collections", title(sub));
        assertEquals("Short ones", text(row(grid(sub), 0), R.id.tv_title));
    }

    @Test
    public void typeZeroCategoryOpensItsPosts() {
        CategoriesActivity a = open(null);
        // School at position 3 holds posts, so the click starts the posts screen with its id 4 and
        // its position 3.
        row(grid(a), 3).performClick();
        Intent posts = next(a);
        assertEquals(PostsActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(4, posts.getIntExtra("com.cyritra.nokkat.models.Category.ID", 0));
        assertEquals(3, posts.getIntExtra("com.cyritra.nokkat.models.Category.POSITION", 0));
    }

    @Test
    public void otherAppsBarIsFetchedOnceAndOpensStorePages() throws Exception {
        // Pointing url at the local server turns the bar on. Volley fetches off the main thread,
        // so the test waits for the buttons to appear.
        AppConfig.url = serve() + "/apps";
        CategoriesActivity a = open(null);
        ViewGroup bar = a.findViewById(R.id.childContainerOtherApps);
        waitFor(() -> bar.getChildCount() > 0);
        assertEquals(2, bar.getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.containerOtherApps).getVisibility());
        // The first button shows the no-image placeholder instead of its background image.
        assertEquals(R.drawable.no_image_available_thumbnail,
                shadowOf(((ImageView) bar.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // With no handler for the store page, the click shows the error toast; after handle(), the
        // same click starts a VIEW intent for that page.
        bar.getChildAt(1).performClick();
        assertEquals(a.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        String store = "https://play.google.com/store/apps/details?id=com.example.words";
        handle(a, store);
        bar.getChildAt(1).performClick();
        assertEquals(store, next(a).getDataString());

        // A second screen in the same process reuses the cached list: it still shows two buttons,
        // and the server was hit only once.
        assertEquals(2, ((ViewGroup) open(null).findViewById(R.id.childContainerOtherApps)).getChildCount());
        assertEquals(1, hits.get());
    }

    @Test
    public void emptyUrlOrFailedFetchLeavesBarHidden() throws Exception {
        // With the empty url set by AppTest, the bar stays hidden.
        assertEquals(View.GONE, open(null).findViewById(R.id.containerOtherApps).getVisibility());
        // No context serves /missing, so the server answers 404 and the fetch fails.
        AppConfig.url = serve() + "/missing";
        CategoriesActivity a = open(null);
        waitFor(() -> errors() > 0);
        // Exactly one Volley error is logged, the cached list stays null, and the bar stays
        // hidden.
        assertEquals(1, errors());
        assertNull(CategoriesActivity.otherApps);
        assertEquals(View.GONE, a.findViewById(R.id.containerOtherApps).getVisibility());
    }

    private static long errors() {
        // Counts only the Volley lines whose message ends with the screen's class name, so
        // failures of other requests are ignored.
        return ShadowLog.getLogsForTag("Volley").stream().filter(l -> l.msg.endsWith(": CategoriesActivity")).count();
    }

    private static void select(CategoriesActivity a, int id) {
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opening without animation, then idling one second, lets the close animation started by
        // the item run to its end.
        drawer.openDrawer(GravityCompat.START, false);
        a.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll applies the drawer's final settle step, so isDrawerOpen reads the finished
        // state.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        CategoriesActivity a = open(null);
        select(a, R.id.nav_favorite);
        assertList(a, "FAVORITE");
        select(a, R.id.nav_bookmark);
        assertList(a, "BOOKMARK");

        select(a, R.id.nav_about);
        assertEquals(a.getString(R.string.about_text), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));

        select(a, R.id.nav_send);
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Send shares plain text through a chooser; the text ends with a space and the app's store
        // page address.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(" https://play.google.com/store/apps/details?id=com.cyritra.nokkat"));

        select(a, R.id.nav_other_apps);
        // Other apps first shows the error toast, since nothing handles the maker page, then opens
        // that page once handle() registers an activity for it.
        assertEquals(a.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        String maker = "https://play.google.com/store/apps/developer?id=Cyritra";
        handle(a, maker);
        select(a, R.id.nav_other_apps);
        assertEquals(maker, next(a).getDataString());
    }

    @Test
    public void menuOpensListsAndSearchGoesToSearchScreen() throws Exception {
        CategoriesActivity a = open(null);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorites));
        assertList(a, "FAVORITE");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_bookmark));
        assertList(a, "BOOKMARK");

        // Robolectric's SearchManager has no searchable info: check the manifest.
        SearchView search = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        assertEquals(a.getString(R.string.search_hint), search.getQueryHint().toString());
        PackageManager pm = a.getPackageManager();
        // The category screen names the search screen as its default searchable activity.
        assertEquals(".SearchActivity", pm.getActivityInfo(a.getComponentName(), PackageManager.GET_META_DATA)
                .metaData.getString("android.app.default_searchable"));
        ActivityInfo target = pm.resolveActivity(new Intent(Intent.ACTION_SEARCH).setPackage(a.getPackageName()),
                PackageManager.GET_META_DATA).activityInfo;
        // An ACTION_SEARCH intent within the package resolves to the search screen, which carries
        // the searchable configuration.
        assertEquals(SearchActivity.class.getName(), target.name);
        assertEquals(R.xml.searchable, target.metaData.getInt("android.app.searchable"));
    }
}
