/*
 * Static helpers that build the intent for each screen, keying every extra by a fixed string. The
 * tests check several of these keys, so they and the screens must use the same strings. Two
 * helpers stay on the current screen instead: openAbout shows a dialog, and openOtherApps may show
 * a toast.
 */
package com.cyritra.nokkat.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.cyritra.nokkat.CategoriesActivity;
import com.cyritra.nokkat.ContentActivity;
import com.cyritra.nokkat.PostsActivity;
import com.cyritra.nokkat.R;
import com.cyritra.nokkat.SearchActivity;
import com.cyritra.nokkat.models.Category2;
import com.cyritra.nokkat.models.Post;

/**
 * Opens the app's screens with the extras each of them reads.
 */
public class Navigator {

    /**
     * Opens the category screen at the list the category was picked from: its parent's
     * subcategories, or the top level (also for a null category).
     */
    public static void openCategory(Context context, Category2 category) {
        Intent intent = new Intent(context, CategoriesActivity.class);
        // With CLEAR_TOP, screens above an existing category screen in the task are closed, so
        // back from the new one does not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Top-level categories have parent 0 and get no extra. A category with parent 3 reopens
        // the list of category 3's subcategories.
        if (category != null && category.getParentId() != 0) {
            intent.putExtra("com.cyritra.nokkat.models.Category.ID", category.getParentId());
        }
        context.startActivity(intent);
    }

    /** Opens the posts of the category, scrolled to the post at postPosition. */
    public static void openCategory(Context context, Category2 category, int categoryPosition, int postPosition) {
        Intent intent = new Intent(context, PostsActivity.class);
        // The category's own id, unlike the overload above, which sends the parent's id under the
        // same key.
        intent.putExtra("com.cyritra.nokkat.models.Category.ID", category.getId());
        intent.putExtra("com.cyritra.nokkat.models.Category.POSITION", categoryPosition);
        intent.putExtra("com.cyritra.nokkat.POST_POSITION", postPosition);
        context.startActivity(intent);
    }

    /** Opens the search screen listing the posts of the type: favorites or bookmarks. */
    public static void openPosts(Context context, String type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("com.cyritra.nokkat.models.Post.TYPE", type);
        context.startActivity(intent);
    }

    /** Opens the search screen searching for the post's title. */
    public static void openPosts(Context context, Post post, String type, int position) {
        Intent intent = new Intent(context, SearchActivity.class);
        // ACTION_SEARCH with SearchManager.QUERY is the standard search launch, so the search
        // screen receives the post's title as the query.
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, post.getTitle());
        intent.putExtra("com.cyritra.nokkat.models.Post.TYPE", type);
        context.startActivity(intent);
    }

    /** Opens the post screen; from is the list it was opened from, position the post's place there. */
    public static void openPost(Context context, Post post, String from, int position) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("com.cyritra.nokkat.models.Post.ID", post.getId());
        intent.putExtra("com.cyritra.nokkat.FROM", from);
        intent.putExtra("com.cyritra.nokkat.POST_POSITION", position);
        context.startActivity(intent);
    }

    public static void openAbout(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .show();
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the user pick the target each time; the tests read the text back from
        // the chooser's EXTRA_INTENT.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_chooser_title)));
    }

    /** Opens the maker's store page, or shows the error toast when nothing can open it. */
    public static void openOtherApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Cyritra"));
        // With no matching activity, startActivity would throw ActivityNotFoundException, so the
        // toast is shown instead. Tests register a handler to reach the other branch.
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    /** Leaves the app, finishing every screen of it. */
    public static void exitApp(Activity activity) {
        // Finishes this activity and every one below it in the task that shares its affinity.
        activity.finishAffinity();
    }
}
