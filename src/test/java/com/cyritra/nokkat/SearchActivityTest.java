/*
 * Tests SearchActivity in three modes: a text query sent as ACTION_SEARCH, a Post.TYPE extra that
 * lists favourites or bookmarks, and searches started from ContentActivity's other-post bar. Row 0
 * of the results is always a header message, usually a count such as "8 posts", and posts start at
 * row 1. The image() helper reads private fields through reflection to find which address a row's
 * picture was requested from.
 */
package com.cyritra.nokkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class SearchActivityTest extends AppTest {
    private static final String TYPE = "com.cyritra.nokkat.models.Post.TYPE";

    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    private static View row(SearchActivity screen, int position) {
        return row((RecyclerView) screen.findViewById(R.id.recyclerView), position);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The header text, or the title of a post row. */
    private static String text(SearchActivity screen, int position) {
        return text(row(screen, position).findViewById(position == 0 ? R.id.tv_message : R.id.tv_title));
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field has to be declared there.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The image address the row's picture is loaded from. */
    private static Object image(View row) throws Exception {
        // Follows the private field full, then model, of the object stored in the image view's
        // tag.
        return field(field(row.findViewById(R.id.iv_post).getTag(), "full"), "model");
    }

    private static int card(View row) {
        return ((CardView) row.findViewById(R.id.cv_post)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void queryListsMatchingPostsThatOpenOrBookmark() throws Exception {
        // The mixed-case query "tHE" matches eight posts, so the match ignores case.
        SearchActivity screen = start(SearchActivity.class, search("tHE"));
        assertEquals("8 posts", text(screen, 0));
        View first = row(screen, 1);
        assertEquals("The late student", text(screen, 1));
        // Row 1 uses an address under category_images, while row 3 uses one under post_images.
        assertEquals("file:///android_asset/category_images/classics.png", image(first));
        assertEquals(View.GONE, first.findViewById(R.id.iv_bookmark).getVisibility());
        assertEquals(ContextCompat.getColor(screen, R.color.colorSecondary), card(first));
        assertEquals(screen.getString(R.string.no_title), text(screen, 2));
        assertEquals("file:///android_asset/post_images/picture.png", image(row(screen, 3)));
        assertEquals("Teacher", text(screen, 6));
        assertEquals(ContextCompat.getColor(screen, R.color.colorSecondaryDark), card(row(screen, 6)));

        // A long click on row 1 bookmarks post 1, and the rebound row shows the bookmark icon.
        first.performLongClick();
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.iv_bookmark).getVisibility());
        assertEquals(1, repository.getPost(1).getIsBookmarked());

        row(screen, 1).performClick();
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1, post.getIntExtra("com.cyritra.nokkat.models.Post.ID", 0));
        // A post opened from search carries the search type as its FROM value.
        assertEquals(TYPE + "_SEARCH", post.getStringExtra("com.cyritra.nokkat.FROM"));
    }

    @Test
    public void backAndHomeReturnToTopLevelCategories() {
        SearchActivity screen = start(SearchActivity.class, search("doctor"));
        // Back and home both open CategoriesActivity without extras, which shows the four
        // top-level rows.
        screen.onBackPressed();
        CategoriesActivity categories = follow(screen, CategoriesActivity.class);
        assertNull(categories.getIntent().getExtras());
        assertEquals(4, ((RecyclerView) categories.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_home));
        assertNull(follow(screen, CategoriesActivity.class).getIntent().getExtras());
    }

    @Test
    public void resultsStopAt128AndNewQueriesReplaceThem() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("nokkat.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // 130 posts whose content is "zzz" push the result count past the cap.
        for (int i = 0; i < 130; i++) {
            db.execSQL("INSERT INTO post (title, content, category_id, parent_id) VALUES (?, ?, ?, ?)",
                    new Object[]{"Z" + i, "zzz", 1, 1});
        }
        db.close();
        SearchActivity screen = start(SearchActivity.class, search("ZZZ"));
        // Results stop at 128, and the header adds a line saying so. That gives 129 items: the
        // header plus 128 posts.
        assertEquals("128 posts\n" + screen.getString(R.string.search_max_result), text(screen, 0));
        assertEquals(129, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Each new intent replaces the earlier results. A query with no match shows the empty-list
        // message.
        screen.onNewIntent(search("no such joke"));
        assertEquals(screen.getString(R.string.list_null_message), text(screen, 0));
        screen.onNewIntent(search("PULL"));
        assertEquals("1 posts", text(screen, 0));
        assertEquals(screen.getString(R.string.no_title), text(screen, 1));
    }

    @Test
    public void favouritesAndBookmarksListStoredPosts() {
        // One favourite and two bookmarks give the counts "1 posts" and "2 posts" in the two list
        // modes.
        repository.updateFavorite(repository.getPost(5));
        repository.updateBookmark(repository.getPost(4));
        repository.updateBookmark(repository.getPost(9));
        SearchActivity favourites = start(SearchActivity.class, new Intent().putExtra(TYPE, TYPE + "_FAVORITE"));
        assertEquals("1 posts", text(favourites, 0));
        assertEquals("Video night", text(favourites, 1));
        SearchActivity bookmarks = start(SearchActivity.class, new Intent().putExtra(TYPE, TYPE + "_BOOKMARK"));
        assertEquals("2 posts", text(bookmarks, 0));
        assertEquals("Sound of laughter", text(bookmarks, 1));
        assertEquals("The long road", text(bookmarks, 2));
    }

    @Test
    public void otherPostsOpenSearchForTheirTitle() {
        // Post 1's other-post bar holds two entries. Clicking "Doctor" starts a search with that
        // text as the query, which finds three posts.
        ContentActivity content = start(ContentActivity.class, new Intent()
                .putExtra("com.cyritra.nokkat.models.Post.ID", 1).putExtra("com.cyritra.nokkat.FROM", ""));
        ViewGroup bar = content.findViewById(R.id.contenair_otherpost);
        assertEquals(2, bar.getChildCount());
        assertEquals("Teacher", text(bar.getChildAt(0)));
        assertEquals("Doctor", text(bar.getChildAt(1)));
        bar.getChildAt(1).performClick();
        SearchActivity screen = follow(content, SearchActivity.class);
        assertEquals(Intent.ACTION_SEARCH, screen.getIntent().getAction());
        assertEquals("Doctor", screen.getIntent().getStringExtra(SearchManager.QUERY));
        assertEquals("3 posts", text(screen, 0));
    }
}
