/*
 * Tests ContentActivity, the screen for a single post, by launching it with intents from post()
 * that carry a post id, the screen the post was opened from and a list position. Most checks read
 * what the activity stored through repository rather than only its views, and start the same post
 * a second time to show that the stored flags and text size carry over. The audio test moves time
 * forward on the main looper and gives ShadowMediaPlayer a fixed duration, so the player's timers
 * can be checked at exact points. share() and shared() depend on the order Robolectric records
 * things in: share() takes the latest dialog, and shared() takes the next started activity.
 */
package com.cyritra.nokkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyritra.nokkat.models.Post;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

public class ContentActivityTest extends AppTest {

    /**
     * The position extra is always 2, so the back-navigation test can check that this value
     * reaches PostsActivity. An empty FROM means the post was not opened from favourites or
     * bookmarks.
     */
    private static Intent post(int id, String from) {
        return new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("com.cyritra.nokkat.models.Post.ID", id)
                .putExtra("com.cyritra.nokkat.FROM", from)
                .putExtra("com.cyritra.nokkat.POST_POSITION", 2);
    }

    private static Menu menu(ContentActivity activity) {
        // Pending main-thread work is run first so that the toolbar menu is read only after that
        // work has finished.
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static String text(ContentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPostAndTogglesStoredFlagsAndTextSize() {
        ContentActivity activity = start(ContentActivity.class, post(2, ""));
        // The title matches the content with its line break replaced by a space.
        assertEquals("Doctor, I feel like a pair of curtains. Pull yourself together!", text(activity, R.id.tv_title));
        assertEquals("Doctor, I feel like a pair of curtains.\nPull yourself together!", text(activity, R.id.tv_content));
        assertEquals(14f, ((TextView) activity.findViewById(R.id.tv_content)).getTextSize(), 0.1f);

        Menu menu = menu(activity);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_favorite));
        activity.onOptionsItemSelected(menu.findItem(R.id.action_read));
        // Each menu item is a toggle, and all three change stored state: favourite, read and the
        // content text size.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_format));
        assertEquals(R.drawable.ic_favorite_24dp, shadowOf(menu.findItem(R.id.action_favorite).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_check_box_black_24dp, shadowOf(menu.findItem(R.id.action_read).getIcon()).getCreatedFromResId());
        Post stored = repository.getPost(2);
        assertEquals(1, stored.getFavorite());
        assertEquals(1, stored.getRead());

        // A second launch of the same post shows that the text size changed from 14 to 20 and the
        // favourite flag were stored, not just set on the first activity's views.
        ContentActivity again = start(ContentActivity.class, post(2, ""));
        assertEquals(20f, ((TextView) again.findViewById(R.id.tv_content)).getTextSize(), 0.1f);
        Menu menuAgain = menu(again);
        assertEquals(R.drawable.ic_favorite_24dp, shadowOf(menuAgain.findItem(R.id.action_favorite).getIcon()).getCreatedFromResId());
        // Selecting read a second time clears the flag, which turns the stored value from 1 back
        // to 0.
        again.onOptionsItemSelected(menuAgain.findItem(R.id.action_read));
        assertEquals(0, repository.getPost(2).getRead());
    }

    private static boolean loaded(ImageView image) {
        // The image counts as loaded once it has a drawable that was not created from the
        // no_image_available placeholder.
        return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.no_image_available;
    }

    @Test
    public void showsNoteAndImage() throws Exception {
        ContentActivity noted = start(ContentActivity.class, post(1, ""));
        assertEquals("Told in every school.", text(noted, R.id.tv_note));
        // Post 1 has a note and no picture, so the image view is hidden.
        assertEquals(android.view.View.GONE, noted.findViewById(R.id.iv_image).getVisibility());

        ContentActivity pictured = start(ContentActivity.class, post(3, ""));
        ImageView image = pictured.findViewById(R.id.iv_image);
        // Post 3's picture loads asynchronously, so the test polls until loaded() is true before
        // asserting.
        waitFor(() -> loaded(image));
        assertTrue(loaded(image));
    }

    @Test
    public void backReturnsToWhereThePostWasOpenedFrom() {
        ContentActivity fromFavorites = start(ContentActivity.class, post(1, "com.cyritra.nokkat.models.Post.TYPE_FAVORITE"));
        // From favourites, back starts SearchActivity and passes the same type value on as the
        // Post.TYPE extra.
        fromFavorites.onBackPressed();
        Intent next = shadowOf(fromFavorites).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.cyritra.nokkat.models.Post.TYPE_FAVORITE", next.getStringExtra("com.cyritra.nokkat.models.Post.TYPE"));

        ContentActivity fromBookmarks = start(ContentActivity.class, post(1, "com.cyritra.nokkat.models.Post.TYPE_BOOKMARK"));
        fromBookmarks.onBackPressed();
        assertEquals("com.cyritra.nokkat.models.Post.TYPE_BOOKMARK",
                shadowOf(fromBookmarks).getNextStartedActivity().getStringExtra("com.cyritra.nokkat.models.Post.TYPE"));

        // With an empty FROM, back goes to the PostsActivity of post 8's category, "Short ones",
        // and keeps the position 2 from post().
        ContentActivity fromSubcategory = start(ContentActivity.class, post(8, ""));
        fromSubcategory.onBackPressed();
        PostsActivity posts = follow(fromSubcategory, PostsActivity.class);
        assertEquals("Short ones", ((Toolbar) posts.findViewById(R.id.toolbar)).getTitle());
        assertEquals(2, posts.getIntent().getIntExtra("com.cyritra.nokkat.POST_POSITION", 0));
    }

    @Test
    public void audioPlaysPausesSeeksCompletesAndNotifies() {
        // Every media source reports a duration of 2100 ms. The end timer therefore shows 00:02,
        // which is whole seconds with the remainder dropped.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2100, 0));
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, post(4, "")).setup();
        ContentActivity activity = controller.get();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_player).getVisibility());
        assertEquals("00:02", text(activity, R.id.tv_end_timer_player));

        ImageButton play = activity.findViewById(R.id.ib_play_pause_player);
        play.performClick();
        assertEquals(R.drawable.ic_pause_circle_outline_72dp, shadowOf(play.getDrawable()).getCreatedFromResId());
        // After 1050 ms of looper time, one full second of playback has passed, so the start timer
        // reads 00:01.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1050));
        assertEquals("00:01", text(activity, R.id.tv_start_timer_player));

        SeekBar seekBar = activity.findViewById(R.id.sb_player);
        // Setting the bar to 200 and then touching it seeks near the start, so the next tick shows
        // 00:00.
        seekBar.setProgress(200);
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("00:00", text(activity, R.id.tv_start_timer_player));

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pausing the activity while audio plays posts exactly one notification.
        controller.pause();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        controller.resume();
        // Three seconds of looper time passes the 2100 ms duration, so playback completes. The
        // timer resets to "0:00", which is a different format from the "00:00" shown while
        // ticking, and the button goes back to the play icon.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0:00", text(activity, R.id.tv_start_timer_player));
        assertEquals(R.drawable.ic_play_circle_outline_72dp, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Starting the post again removes the notification posted when the first activity paused.
        start(ContentActivity.class, post(4, ""));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        play.performClick();
        // Tearing down the first activity while it plays sets its button back to the play icon.
        controller.pause().stop().destroy();
        assertEquals(R.drawable.ic_play_circle_outline_72dp, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoPostCuesItsVideoInPlaceOfTheImage() {
        ContentActivity activity = start(ContentActivity.class, post(5, ""));
        idle();
        // A video post hides the image view and places a child view in youtube_frame. That child
        // is read here as a TextView whose text names the video id.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.iv_image).getVisibility());
        TextView player = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.youtube_frame)).getChildAt(0);
        assertTrue(player.getText().toString().contains("M7lc1UVf-VE"));
    }

    private static Dialog share(ContentActivity activity) {
        // The storage permission is granted before the fab is clicked, so the click opens the
        // share dialog instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.fab).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static Intent shared(ContentActivity activity, Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // The share is started through a chooser, so the intent that is actually sent sits under
        // EXTRA_INTENT.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareDialogSendsWhatThePostHas() throws Exception {
        ContentActivity textPost = start(ContentActivity.class, post(2, ""));
        // Before the permission is granted, a click on the fab only requests
        // WRITE_EXTERNAL_STORAGE.
        textPost.findViewById(R.id.fab).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(textPost).getLastRequestedPermission().requestedPermissions[0]);
        Dialog dialog = share(textPost);
        // A post with only text disables the image, video and audio share buttons.
        assertFalse(dialog.findViewById(R.id.ibShareImage).isEnabled());
        assertFalse(dialog.findViewById(R.id.ibShareYoutube).isEnabled());
        assertFalse(dialog.findViewById(R.id.ibShareAudio).isEnabled());
        assertEquals("Doctor, I feel like a pair of curtains. Pull yourself together!",
                shared(textPost, dialog, R.id.ibShareText).getStringExtra(Intent.EXTRA_TEXT));
        // A second dialog is opened because the first share click was recorded as a started
        // activity. The app share text ends with the app's store page address.
        assertTrue(shared(textPost, share(textPost), R.id.ibShareApp).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.cyritra.nokkat"));

        ContentActivity video = start(ContentActivity.class, post(5, ""));
        assertEquals("https://www.youtube.com/watch?v=M7lc1UVf-VE",
                shared(video, share(video), R.id.ibShareYoutube).getStringExtra(Intent.EXTRA_TEXT));

        ContentActivity audio = start(ContentActivity.class, post(4, ""));
        Uri sound = shared(audio, share(audio), R.id.ibShareAudio).getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing audio attaches a file stream. Its 9030-byte length is the size of post 4's audio
        // file.
        assertEquals(9030, new File(sound.getPath()).length());

        ContentActivity picture = start(ContentActivity.class, post(3, ""));
        // The image has to be loaded before sharing, because the shared file is written under an
        // image folder and named after post id 3.
        waitFor(() -> loaded(picture.findViewById(R.id.iv_image)));
        Uri image = shared(picture, share(picture), R.id.ibShareImage).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.getPath().endsWith("/com.cyritra.nokkat/image/3.jpg"));
        assertTrue(new File(image.getPath()).length() > 0);
    }
}
