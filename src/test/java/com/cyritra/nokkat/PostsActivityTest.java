/*
 * Tests PostsActivity, the list of one category's posts. The list is reached from
 * CategoriesActivity either by tapping a row or through Navigator.openCategory with a post
 * position. In the list, row 0 is a header message and row 1 is a native ad, so a post at position
 * n sits in row n + 2. Tests set up edge cases by writing straight into the nokkat.db file with
 * sql(), and treat AdManager log lines as proof that an ad was requested. The promotion tests work
 * through static state (CategoriesActivity.otherApps, otherAppsPromoted and AdCounter.count) and
 * through intents registered with the package manager by store().
 */
package com.cyritra.nokkat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v7.widget.*;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.*;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.cyritra.nokkat.models.Category;
import com.cyritra.nokkat.utils.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.util.*;

public class PostsActivityTest extends AppTest {
    /**
     * Adding an app id to STORE gives the store page Uri that store() registers and the promotion
     * tests expect to see opened.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private static final String M = "com.cyritra.nokkat.models.";

    /**
     * The post argument becomes the position passed to openCategory. The tests pass -1 when no
     * post should be scrolled to.
     */
    private PostsActivity open(int id, int post) {
        CategoriesActivity c = start(CategoriesActivity.class, null);
        Navigator.openCategory(c, repository.getCategory(id), 0, post);
        return follow(c, PostsActivity.class);
    }

    private static RecyclerView list(Activity a) {
        // The two activities hold their lists under different view ids.
        return a.findViewById(a instanceof PostsActivity ? R.id.rv_posts : R.id.recyclerView);
    }

    private static CharSequence title(Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int shown(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    private static boolean logged(String m) {
        // Only an exact match of the message counts.
        return ShadowLog.getLogsForTag("AdManager").stream().anyMatch(e -> e.msg.equals(m));
    }

    private static void sql(String s, Object... args) {
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE. The database is closed after every statement.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("nokkat.db").getPath(), null, 0);
        db.execSQL(s, args);
        db.close();
    }

    @Test
    public void tappedCategoryShowsHeaderAdAndPostsScrolledToShakenPost() throws Exception {
        CategoriesActivity c = start(CategoriesActivity.class, null);
        row(list(c), 0).performClick();
        PostsActivity p = follow(c, PostsActivity.class);
        RecyclerView l = list(p);
        assertEquals("Classics", title(p));
        // Five items: the header row, the ad row, then the posts starting at row 2.
        assertEquals(5, l.getAdapter().getItemCount());
        assertEquals("Jokes everybody knows.", text(row(l, 0), R.id.tv_message));
        ImageView image = row(l, 0).findViewById(R.id.iv_category);
        // The header image loads through Glide asynchronously, so the test waits for a Glide
        // bitmap before asserting.
        waitFor(() -> image.getDrawable() instanceof GlideBitmapDrawable);
        assertTrue(image.getDrawable() instanceof GlideBitmapDrawable);
        assertNotNull(row(l, 1).findViewById(R.id.adsNatif));
        assertTrue(logged("native NATIVE_PLACEMENT_ID"));
        assertEquals("The late student", text(row(l, 2), R.id.tv_title));

        // Thirty extra posts make category 1 long enough to scroll. Post position 2 then maps to
        // row 4, because of the two leading rows.
        for (int i = 0; i < 30; i++) sql("INSERT INTO post (content, category_id, parent_id) VALUES (?, ?, ?)", "More " + i, 1, 1);
        l = list(open(1, 2));
        assertEquals(4, ((LinearLayoutManager) l.getLayoutManager()).findFirstVisibleItemPosition()); // the post's row on top
        l.getAdapter().notifyDataSetChanged(); // the shake ran on drawing; bind again to see it
        assertNotNull(row(l, 4).findViewById(R.id.tv_title).getAnimation());
        // Only the row for the given post is shaken; the row above it has no animation.
        assertNull(row(l, 3).findViewById(R.id.tv_title).getAnimation());

        sql("DELETE FROM post WHERE category_id = ?", 6);
        // With every post of category 6 deleted, only two rows remain, and the header shows the
        // empty-list message.
        l = list(open(6, -1));
        assertEquals(2, l.getAdapter().getItemCount());
        assertEquals(p.getString(R.string.list_null_message), text(row(l, 0), R.id.tv_message));
    }

    @Test
    public void postRowsShowTheirPartsOpenThePostAndToggleBookmarks() {
        // Post 3 is marked read beforehand, so its row (row 4) gets the dark card colour, while
        // unread rows get colorSecondary.
        repository.updateRead(repository.getPost(3));
        PostsActivity p = open(1, -1);
        RecyclerView l = list(p);
        View r = row(l, 2);
        assertEquals(View.VISIBLE, shown(r, R.id.iv_text));
        assertEquals(View.VISIBLE, shown(r, R.id.tv_note));
        assertEquals(View.GONE, shown(r, R.id.iv_image));
        assertEquals(View.GONE, shown(r, R.id.iv_bookmark));
        assertEquals(p.getColor(R.color.colorSecondary), ((CardView) r).getCardBackgroundColor().getDefaultColor());
        String plain = "Doctor, I feel like a pair of curtains. Pull yourself together!";
        // In the list, the content's line break shows as a space, so the content matches the title
        // exactly.
        assertEquals(plain, text(row(l, 3), R.id.tv_title));
        assertEquals(plain, text(row(l, 3), R.id.tv_content));
        r = row(l, 4);
        assertEquals(View.VISIBLE, shown(r, R.id.iv_image));
        assertEquals(p.getColor(R.color.colorSecondaryDark), ((CardView) r).getCardBackgroundColor().getDefaultColor());

        r.performClick();
        Intent post = shadowOf(p).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), post.getComponent().getClassName());
        // Clicking row 4 opens post 3 with position 2, which is its row number minus the two
        // leading rows.
        assertEquals(3, post.getIntExtra(M + "Post.ID", 0));
        assertEquals("", post.getStringExtra("com.cyritra.nokkat.FROM"));
        assertEquals(2, post.getIntExtra("com.cyritra.nokkat.POST_POSITION", 0));

        // Long clicks on post 1's row toggle its bookmark: first to 1 with the icon shown, then
        // back to 0 with the icon hidden.
        for (int flag : new int[]{1, 0}) {
            row(l, 2).performLongClick();
            assertEquals(flag, repository.getPost(1).getIsBookmarked());
            assertEquals(flag == 1 ? View.VISIBLE : View.GONE, shown(row(l, 2), R.id.iv_bookmark));
        }

        // Clearing post 5's title and content makes its row in category 2 drop the text icon, keep
        // the video icon and show the no_title text.
        sql("UPDATE post SET title = NULL, content = NULL WHERE id = ?", 5);
        l = list(open(2, -1));
        assertEquals(View.VISIBLE, shown(row(l, 2), R.id.iv_audio));
        r = row(l, 3);
        assertEquals(View.VISIBLE, shown(r, R.id.iv_youtube));
        assertEquals(View.GONE, shown(r, R.id.iv_text));
        assertEquals(p.getString(R.string.no_title), text(r, R.id.tv_title));
    }

    @Test
    public void backHomeAndUpReturnToTheListTheCategoryWasPickedFromAndMenuOpensLists() {
        CategoriesActivity c = start(CategoriesActivity.class, null);
        // Row 2 of the top level opens the "Collections" sublist, and row 1 of that sublist opens
        // "Long ones".
        row(list(c), 2).performClick();
        row(list(c), 1).performClick();
        PostsActivity p = follow(c, PostsActivity.class);
        assertEquals("Long ones", title(p));
        // Back returns to the list the category was chosen from, and home starts an intent
        // carrying that parent's id, 3.
        p.onBackPressed();
        c = follow(p, CategoriesActivity.class);
        assertEquals("Collections", title(c));
        assertEquals(2, list(c).getAdapter().getItemCount());
        p.onOptionsItemSelected(new RoboMenuItem(R.id.action_home));
        assertEquals(3, shadowOf(p).getNextStartedActivity().getIntExtra(M + "Category.ID", 0));

        p = open(1, -1);
        Toolbar t = p.findViewById(R.id.toolbar);
        // The toolbar's up button is the ImageButton among its children. For a top-level category
        // it starts CategoriesActivity without a Category.ID.
        for (int i = 0; i < t.getChildCount(); i++) {
            if (t.getChildAt(i) instanceof ImageButton) t.getChildAt(i).performClick();
        }
        Intent back = shadowOf(p).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(back.hasExtra(M + "Category.ID"));

        for (String type : new String[]{"FAVORITE", "BOOKMARK"}) {
            // The favourites and bookmark menu items each open SearchActivity with the matching
            // Post.TYPE value.
            p.onOptionsItemSelected(new RoboMenuItem(type.equals("FAVORITE") ? R.id.action_favorites : R.id.action_bookmark));
            Intent s = follow(p, SearchActivity.class).getIntent();
            assertEquals(M + "Post.TYPE_" + type, s.getStringExtra(M + "Post.TYPE"));
        }
    }

    /**
     * enabled sets the popup flag and dialog sets the interstitial flag on the Category that
     * stands for another app.
     */
    private static Category app(String id, boolean enabled, boolean dialog) {
        Category a = new Category();
        a.setAppId(id);
        a.setTitle(id + " title");
        a.setDescription(id + " text");
        a.setUsePopup(enabled);
        a.setUseInInterstitiel(dialog);
        return a;
    }

    private static void store(String id) {
        // Registers a match for an ACTION_VIEW intent on this id's store page, so that intent
        // resolves in the package manager.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + id)), info);
    }

    @Test
    public void firstEnabledUninstalledAppIsPromotedOncePerProcess() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "a.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        store("c.promo");
        // a.installed is skipped because it is installed, and b.off because it is not enabled.
        // c.promo is the first eligible app, and its dialog flag makes a dialog appear.
        CategoriesActivity.otherApps = new ArrayList<>(Arrays.asList(app("a.installed", true, true),
                app("b.off", false, false), app("c.promo", true, true), app("d.next", true, false)));
        PostsActivity p = open(1, -1);
        Dialog d = ShadowDialog.getLatestDialog();
        View w = d.getWindow().getDecorView();
        assertTrue(d.isShowing());
        assertEquals("c.promo title", text(w, R.id.tvTitle));
        assertEquals("c.promo text", text(w, R.id.tvDescription));
        assertNotNull(((ImageView) w.findViewById(R.id.ivLogo)).getDrawable());
        // Yes dismisses the dialog and opens c.promo's store page.
        w.findViewById(R.id.btnYes).performClick();
        assertFalse(d.isShowing());
        assertEquals(Uri.parse(STORE + "c.promo"), shadowOf(p).getNextStartedActivity().getData());

        // A second opening in the same process shows no new dialog and starts nothing.
        p = open(1, -1);
        assertSame(d, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(p).getNextStartedActivity());

        // Clearing the static flag allows one more promotion. No dismisses the dialog without
        // opening anything.
        CategoriesActivity.otherAppsPromoted = false;
        p = open(1, -1);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnNo).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void plainAppOpensStoreDirectlyAndEveryFifthOpeningShowsInterstitialInstead() {
        store("d.next");
        CategoriesActivity.otherApps = new ArrayList<>(Arrays.asList(app("d.next", true, false)));
        // A count of 4 makes this opening the fifth. On that opening an interstitial is requested
        // instead of the store being opened.
        AdCounter.count = 4;
        CategoriesActivity c = start(CategoriesActivity.class, null);
        row(list(c), 0).performClick();
        PostsActivity p = follow(c, PostsActivity.class);
        assertTrue(logged("interstitial INTERSTITIAL_PLACEMENT_ID"));
        assertNull(shadowOf(p).getNextStartedActivity());

        p = open(1, -1);
        // The next opening shows no dialog, because d.next's dialog flag is false, and its store
        // page opens directly.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Uri.parse(STORE + "d.next"), shadowOf(p).getNextStartedActivity().getData());
    }
}
