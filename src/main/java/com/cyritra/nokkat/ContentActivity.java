/*
 * Displays one post, looked up by the id in the launching intent, with its title, plain or HTML
 * content, optional note, and either a picture or a YouTube video, plus a bundled audio track with
 * its own player, a strip of other posts, ads and a share dialog. onCreate builds everything once.
 * The MediaPlayer field is then shared by togglePlayback, updateProgress, releasePlayer, onPause
 * and the seek bar listener, and a main-thread Handler drives a 100 ms progress tick. Glide fills
 * postBitmap, which the image share option needs. The options menu flips the favorite and read
 * flags through the repository and switches text size through stored settings.
 */
package com.cyritra.nokkat;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyritra.nokkat.config.AppConfig;
import com.cyritra.nokkat.database.CategoryRepository;
import com.cyritra.nokkat.models.Category2;
import com.cyritra.nokkat.models.Post;
import com.cyritra.nokkat.utils.AdCounter;
import com.cyritra.nokkat.utils.AdManager;
import com.cyritra.nokkat.utils.CategoryNavigator;
import com.cyritra.nokkat.utils.Navigator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ContentActivity extends AppCompatActivity {

    static {
        // Set in a static block so it is already on before any instance inflates a layout; it lets
        // AppCompat load vector drawables from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Holds the resolved display title from onCreate, which may be a fallback built from the
     * content. onPause reuses it in the notification text.
     */
    private String title;
    private TextView startTimer, endTimer, titleText, contentText, noteText;
    private SeekBar seekBar;
    private ImageView postImage;
    private ImageButton playPauseButton;
    private HorizontalScrollView otherPostsScroll;
    private RelativeLayout playerLayout, adsContainer;
    private AdManager adManager;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    /**
     * Mirrors the stored text-size setting and selects 20 or 14 for the content text;
     * onOptionsItemSelected keeps the field and the setting in step.
     */
    private boolean largeText;
    /**
     * Length of the audio track in milliseconds, read from the prepared player; it is set only
     * when the post has audio.
     */
    private int duration;
    private CategoryRepository repository;
    private CategoryNavigator settings;
    private Post post;
    private Category2 category;
    private MediaPlayer mediaPlayer;
    /**
     * Filled by the Glide listeners once the picture has loaded. Until then, or if loading fails,
     * it stays null and image sharing shows a toast instead of writing a file.
     */
    private Bitmap postBitmap;
    /**
     * Created during field initialisation on the thread that builds the activity, the main thread,
     * so posted runnables may update views directly.
     */
    private Handler handler=new Handler();
    /**
     * The latest posted progress tick. Each tick replaces it, so removeCallbacks(progressRunnable)
     * targets the pending one.
     */
    private Runnable progressRunnable;
    private FirebaseAnalytics analytics;
    /**
     * A fresh empty Bundle is created before each analytics event; no parameters are ever put into
     * it.
     */
    private Bundle bundle;


    // Method to create an OnClickListener, so we can navigate to the Search screen
    // with a search string, when a topic is clicked.
    private View.OnClickListener createSearchListener(final Post post) {
        // The listener captures the clicked post and opens the posts screen with the search type
        // string and -1.
        return new View.OnClickListener() {
            public void onClick(View v) {
                Navigator.openPosts(ContentActivity.this,post,"com.cyritra.nokkat.models.Post.TYPE_SEARCH",-1);
            }
        };
    }

    //Method to be used by the timer to update the SeekBar's progress
    private void updateProgress() {
        // Ticks are scheduled only while audio is playing. After a pause, stop or completion, the
        // next call posts nothing and the loop ends by itself.
        if(mediaPlayer.isPlaying()){
            progressRunnable = new Runnable() {

                @Override
                public void run() {

                    // Calling back into updateProgress first schedules the next tick, so the loop
                    // keeps running at about ten updates per second for as long as playback
                    // continues.
                    updateProgress();
                    int timer = mediaPlayer.getCurrentPosition();
                    String currentTime;
                    int second = (timer / 1000) % 60;
                    // Formats milliseconds as mm:ss, e.g. 75000 ms gives second = 75 % 60 = 15 and
                    // minutes = 1, so "01:15".
                    currentTime = String.valueOf((timer / 60000 < 10 ? "0" : "") + timer / 60000 + ":" + (second < 10 ? "0" : "") + second);

                    startTimer.setText(currentTime);
                }
            };
            // Progress is in milliseconds because togglePlayback sets the bar's max to the track
            // duration.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // The first tick runs 100 ms after this call, and each later tick reposts itself with
            // the same delay.
            handler.postDelayed(progressRunnable,100);
        }

    }

    //Method responsible for releasing the media player if it's not null
    private void releasePlayer() {
        // The null check makes this do nothing for posts without audio and for repeat calls once
        // the player is gone.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field lets later null checks see that no player exists.
            mediaPlayer = null;
            // Starts a repeating fade-in on the timer, the same blink used when playback is
            // paused. A repeat count of -1 repeats it indefinitely.
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1000); //You can manage the blinking time with this parameter
            anim.setStartOffset(20);
            anim.setRepeatCount(-1);
            startTimer.startAnimation(anim);
            playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_72dp);
        }
        // Runs even when there is no player, so any pending tick is dropped before the activity
        // goes away.
        handler.removeCallbacks(progressRunnable);
    }

    //Method to play or pause the mediaPlayer, according to the current state
    private void togglePlayback() {
        // The max is reset on every toggle so the millisecond progress written by updateProgress
        // covers the whole track.
        seekBar.setMax(mediaPlayer.getDuration());
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();

            playPauseButton.setImageResource(R.drawable.ic_pause_circle_outline_72dp);
            // Stops the blink that pausing or releasing the player started.
            startTimer.clearAnimation();
        } else {
            mediaPlayer.pause();
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1000); //You can manage the blinking time with this parameter
            anim.setStartOffset(20);
            anim.setRepeatCount(-1);
            startTimer.startAnimation(anim);
            playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_72dp);
        }
        // When starting, this begins the tick loop. When pausing, isPlaying is already false, so
        // nothing new is posted.
        updateProgress();
    }

    //Method responsible for sharing the current content
    private void showShareDialog() {
        // Logs the event, then builds a dialog with five share buttons. Each button is enabled
        // only when the post has the matching kind of data.
        bundle = new Bundle();
        analytics.logEvent("share_content", bundle);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the AlertDialog supplies the container when the view
        // is set on it.
        View dialogView = getLayoutInflater().inflate(R.layout.content_dialog_share, null);

        builder.setView(dialogView);

        ImageButton shareImage = dialogView.findViewById(R.id.ibShareImage);
        ImageButton shareText = dialogView.findViewById(R.id.ibShareText);
        ImageButton shareYoutube = dialogView.findViewById(R.id.ibShareYoutube);
        ImageButton shareAudio = dialogView.findViewById(R.id.ibShareAudio);
        ImageButton shareApp = dialogView.findViewById(R.id.ibShareApp);
        final TextView tvTitle = dialogView.findViewById(R.id.tvDialogYesNoTitle);
        tvTitle.setText(R.string.type_share_message);

        // The dialog is created before the listeners are attached so that each listener can
        // dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                analytics.logEvent("share_app", bundle);

                // The message is the formatted share string plus the app's store page link;
                // sharing the app does not depend on the post's data.
                String message = String.format(ContentActivity.this.getString(R.string.shar_this_app), ContentActivity.this.getString(R.string.app_name)) + " https://play.google.com/store/apps/details?id=com.cyritra.nokkat";
                Navigator.shareText(ContentActivity.this,message);
                dialog.dismiss();
            }
        });

        // Image sharing is disabled when there is no image, and also when a YouTube id exists. In
        // that case onCreate hides the picture and never loads postBitmap.
        if (post.getImage() == null || post.getImage().equals("") || (post.getYoutubeId() != null && !post.getYoutubeId().equals("")))
        {
            shareImage.setEnabled(false);
            // Disabled buttons are also greyed with the secondary text colour so they look
            // inactive.
            shareImage.setColorFilter(ContextCompat.getColor(ContentActivity.this, R.color.textColorSecondary));
        }
        else
        {
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bundle = new Bundle();
                    analytics.logEvent("share_content_image", bundle);

                    String fileName;
                    // postBitmap is null while Glide is still loading or after a failed load, so
                    // the else branch tells the user there is no image to share.
                    if(postBitmap != null) {
                        File root = Environment.getExternalStorageDirectory();
                        // Writes under a folder in the external storage root; mkdirs creates it if
                        // it is missing, and its result is not checked.
                        File sd = new File(root.getAbsolutePath() + "/com.cyritra.nokkat/image/");
                        sd.mkdirs();

                        // The file is named after the post id, so sharing the same post again
                        // overwrites the same file; for example, id 42 gives "42.jpg".
                        File imageFile = new File(sd, post.getId() + ".jpg");
                        fileName = imageFile.getName();
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");

                            OutputStream fOut = new FileOutputStream(imageFile);
                            try {
                                // Picks the format from the text after the last dot. For "42.jpg"
                                // that text is "jpg", so the bitmap is written as JPEG at quality
                                // 90.
                                if (fileName.substring(fileName.lastIndexOf(".") + 1).equalsIgnoreCase("jpg")) {
                                    postBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                                } else {
                                    postBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                                }
                                fOut.flush();
                            } finally {
                                // Closing in finally releases the file even if compress or flush
                                // throws; the exception still reaches the outer catch.
                                fOut.close();
                            }

                            // The chooser receives a file Uri that points at the copy just
                            // written.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_chooser_title)));

                        } catch (Exception e) {

                            // Any failure here, from opening the stream to starting the chooser,
                            // is logged and shown as a toast with the exception message.
                            e.printStackTrace();
                            Toast.makeText(ContentActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(ContentActivity.this, getString(R.string.not_image_share), Toast.LENGTH_SHORT).show();
                    }
                    // The dialog closes whether or not a file was written.
                    dialog.dismiss();
                }
            });
        }

        // Text sharing needs non-empty content.
        if (post.getContent() == null || post.getContent().equals(""))
        {
            shareText.setEnabled(false);
            shareText.setColorFilter(ContextCompat.getColor(ContentActivity.this, R.color.textColorSecondary));
        }
        else
        {
            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bundle = new Bundle();
                    analytics.logEvent("share_content_text", bundle);

                    String message;
                    // Content type 1 is treated as HTML and reduced to plain text for sharing; any
                    // other type is sent as stored.
                    if (post.getContentType() == 1)
                        message = Html.fromHtml(post.getContent()).toString();
                    else
                        message = post.getContent();

                    Navigator.shareText(ContentActivity.this,message);
                    dialog.dismiss();
                }
            });
        }

        // YouTube sharing needs a non-empty video id.
        if (post.getYoutubeId() == null || post.getYoutubeId().equals(""))
        {
            shareYoutube.setEnabled(false);
            shareYoutube.setColorFilter(ContextCompat.getColor(ContentActivity.this, R.color.textColorSecondary));
        }
        else
        {
            shareYoutube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bundle = new Bundle();
                    analytics.logEvent("share_content_youtube", bundle);

                    // Builds the public watch link from the id; for id "abc" the text is the watch
                    // URL ending in "v=abc".
                    String message = "https://www.youtube.com/watch?v=" + post.getYoutubeId();
                    Navigator.shareText(ContentActivity.this,message);
                    dialog.dismiss();
                }
            });
        }

        // Audio sharing needs a non-empty asset file name.
        if (post.getAudio() == null || post.getAudio().equals(""))
        {
            shareAudio.setEnabled(false);
            shareAudio.setColorFilter(ContextCompat.getColor(ContentActivity.this, R.color.textColorSecondary));
        }
        else
        {
            shareAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bundle = new Bundle();
                    analytics.logEvent("share_content_audio", bundle);

                    InputStream in = null;
                    OutputStream out = null;

                    try
                    {
                        in = getResources().getAssets().open("post_audio/" + post.getAudio());

                        // Copies the bundled asset out to a real file on external storage so that
                        // a file Uri can be attached to the share intent.
                        File root = Environment.getExternalStorageDirectory();
                        File sd = new File(root.getAbsolutePath() + "/com.cyritra.nokkat/audio/");
                        sd.mkdirs();

                        // Output stream to write file
                        File file = new File(sd,post.getAudio());
                        out = new FileOutputStream(file);

                        // Copies in 1 KB chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }

                        // The chooser is started only when the whole copy finished without an
                        // IOException.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("audio/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_chooser_title)));

                    }
                    catch (IOException e)
                    {
                        // An IOException is only logged, and the dialog is still dismissed below.
                        e.printStackTrace();
                    }
                    finally
                    {
                        // Each stream is closed on its own and close errors are ignored, so a
                        // failure on one does not stop the other from closing.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    @Override
    public void onBackPressed()
    {
        bundle = new Bundle();
        analytics.logEvent("button_back", bundle);

        // The FROM extra picks where back goes: the favorites list, the bookmarks list, or
        // otherwise the post's category together with the POST_POSITION extra (default 0).
        // super.onBackPressed is never called here.
        if (getIntent().getStringExtra("com.cyritra.nokkat.FROM").equals("com.cyritra.nokkat.models.Post.TYPE_FAVORITE"))
            Navigator.openPosts(ContentActivity.this, "com.cyritra.nokkat.models.Post.TYPE_FAVORITE");
        else if (getIntent().getStringExtra("com.cyritra.nokkat.FROM").equals("com.cyritra.nokkat.models.Post.TYPE_BOOKMARK"))
            Navigator.openPosts(ContentActivity.this, "com.cyritra.nokkat.models.Post.TYPE_BOOKMARK");
        else
            Navigator.openCategory(ContentActivity.this,category,-1,getIntent().getIntExtra("com.cyritra.nokkat.POST_POSITION", 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Call the parent onCreate from AppCompatActivity
        super.onCreate(savedInstanceState);
        //set the content layout
        setContentView(R.layout.content_activity);
        //Initialize the ads Manager
        adManager = new AdManager(this);
        //Initialize the tracker
        analytics = FirebaseAnalytics.getInstance(this);

        bundle = new Bundle();
        analytics.logEvent("content_activity", bundle);

        // Clears the "now listening" notification that onPause posts under the same id, so
        // reopening the post removes it.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(231284785);

        //Initialize the categoty navigator to read stored settings
        settings = new CategoryNavigator(this);
        //Get the text large boolean value
        largeText = settings.isLargeText();
        //Initialize the repository
        repository = new CategoryRepository(this);
        // Loads the post by the id extra, defaulting to 0 when the extra is missing.
        post = repository.getPost(getIntent().getIntExtra("com.cyritra.nokkat.models.Post.ID", 0));

        // The first branch runs only when the two ids are equal, so both branches look up the
        // category by the post's own category id. onBackPressed uses the result.
        if (post.getCategoryId() == post.getParentCategoryId())
        {
            category = repository.getCategory(post.getParentCategoryId());
        }
        else
        {
            category = repository.getCategory(post.getCategoryId());
        }

        otherPostsScroll = findViewById(R.id.containerOtherPosts);
        adsContainer = findViewById(R.id.adsNatif);
        toolbar = findViewById(R.id.toolbar);
        playerLayout = findViewById(R.id.ll_player);
        startTimer = findViewById(R.id.tv_start_timer_player);
        endTimer = findViewById(R.id.tv_end_timer_player);
        seekBar = findViewById(R.id.sb_player);
        playPauseButton = findViewById(R.id.ib_play_pause_player);

        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        noteText = findViewById(R.id.tv_note);

        postImage = findViewById(R.id.iv_image);

        // The note view is hidden when the note is null or empty.
        if (post.getNote() != null && !post.getNote().equalsIgnoreCase(""))
            noteText.setText(post.getNote());
        else
            noteText.setVisibility(View.GONE);

        // Title fallback: use the post title, otherwise the content as plain text (stripped when
        // the type is 1), otherwise the no_title string. For example, an empty title with HTML
        // content "<b>Hi</b>" gives "Hi".
        title = post.getTitle();
        if (title == null || title.equals("")) {
            if (post.getContent() != null && !post.getContent().equals("")) {
                if (post.getContentType() == 1)
                    title = Html.fromHtml(post.getContent()).toString();
                else
                    title = post.getContent();
            }
            else
                title = getString(R.string.no_title);

        }

        // The same resolved title goes to both the toolbar and the heading view.
        toolbar.setTitle(title);

        titleText.setText(title);

        if (post.getContent() != null && !post.getContent().equals(""))
        {
            if (post.getContentType() == 1) {
                String content = post.getContent();

                // htmlPatterns and htmlReplacements are parallel arrays applied in order before
                // the HTML is rendered, so the replacements array must be at least as long as the
                // patterns array.
                int l = AppConfig.htmlPatterns.length;
                for (int i = 0; i < l; i++)
                {
                    content = content.replace(AppConfig.htmlPatterns[i], AppConfig.htmlReplacements[i]);
                }
                contentText.setText(Html.fromHtml(content));
            }
            else
                contentText.setText(post.getContent());
        }
        else
            contentText.setVisibility(View.GONE);

        //Setting TextView Size //

        if(largeText){
            // The sizes 20 and 14 match the ones the format menu item sets, so the stored choice
            // and the live toggle look the same.
            contentText.setTextSize(20);

        }else{
            contentText.setTextSize(14);

        }

        fab = findViewById(R.id.fab);

        // The empty branch leaves mediaPlayer null and the player layout as the XML defines it;
        // every later use of the player depends on the post having audio.
        if (post.getAudio() == null || post.getAudio().equals("")) {
        } else {
            // Configurer le lecteur //
            playerLayout.setVisibility(View.VISIBLE);
            mediaPlayer = new MediaPlayer();

            try {
                // The audio is read straight from the APK assets through a file descriptor with
                // offset and length, so nothing is copied for playback.
                AssetFileDescriptor assetFileD = getAssets().openFd("post_audio/" + post.getAudio());
                mediaPlayer.setDataSource(assetFileD.getFileDescriptor(), assetFileD.getStartOffset(), assetFileD.getLength());
                assetFileD.close();
                // Synchronous prepare, so the duration is available at once for the end timer.
                mediaPlayer.prepare();
                String timer;

                //timer heard
                duration = mediaPlayer.getDuration();
                int second = (duration / 1000) % 60;
                // Same mm:ss format as the running timer, e.g. 200000 ms gives "03:20".
                timer = String.valueOf((duration / 60000 < 10 ? "0" : "") + duration / 60000 + ":" + (second < 10 ? "0" : "") + second);
                endTimer.setText(timer);

                // The play button gets its listener only after preparation succeeds; if setup
                // throws, the button stays without a handler.
                playPauseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle = new Bundle();
                        analytics.logEvent("play_play", bundle);

                        togglePlayback();
                    }
                });
            } catch (IllegalStateException e) {
                // IllegalStateException is only logged, while any other failure shows its message
                // in a toast.
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(ContentActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Scales the buffered percentage to the bar's range; for example, with a max
                    // of 200000 ms and 50 percent, the secondary progress is 100000.
                    seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the track the UI returns to its initial state and the pending
                    // tick is removed, so the loop stops.
                    playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_72dp);
                    seekBar.setProgress(0);
                    startTimer.setText("0:00");
                    handler.removeCallbacks(progressRunnable);
                }
            });
        }
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Check permission for android 6

                        if (ActivityCompat.checkSelfPermission(ContentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1 is the one onRequestPermissionsResult handles. The
                            // share dialog opens only once write access is already granted,
                            // because sharing writes files to external storage.
                            ActivityCompat.requestPermissions(ContentActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                        }else {
                            showShareDialog();
                        }
                    }
                });

        // While playing, each touch seeks the player to the bar's current progress in
        // milliseconds. Returning false lets the SeekBar still handle the touch and move its
        // thumb.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer.isPlaying()) {
                    SeekBar seekBar = (SeekBar) v;
                    int playPosition = seekBar.getProgress();
                    mediaPlayer.seekTo(playPosition);
                }
                return false;
            }
        });

        // The toolbar becomes the action bar with an up arrow, and its navigation click reuses
        // onBackPressed so it follows the same FROM-based routing.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Posts without a YouTube id show the picture, if any, and load ads. Posts with one hide
        // the picture and embed the video player instead.
        if (post.getYoutubeId() == null || post.getYoutubeId().equals(""))
        {
            if (post.getImage() == null || post.getImage().equals(""))
                postImage.setVisibility(View.GONE);
            else {
                postImage.setVisibility(View.VISIBLE);
                // Links containing http or https are loaded remotely after rewriting; any other
                // value is treated as a file name under the post_images assets.
                if (post.getImage().contains("http://") || post.getImage().contains("https://"))
                {
                    String link = post.getImage();

                    // urlPatterns and urlReplacements are parallel arrays applied in order to
                    // remote image links only.
                    int l = AppConfig.urlPatterns.length;
                    for (int i = 0; i < l; i++)
                    {
                        link = link.replace(AppConfig.urlPatterns[i], AppConfig.urlReplacements[i]);
                    }

                    // Loads as a Bitmap so the listener can keep a copy for sharing. The
                    // placeholder shows until the load finishes, and SOURCE caches the original
                    // downloaded data on disk.
                    Glide
                            .with(this)
                            .load(link)
                            .asBitmap()
                            .placeholder(R.drawable.no_image_available)
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Returning false lets Glide handle the failure itself;
                                    // postBitmap stays null.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Storing the bitmap and returning false means Glide still
                                    // puts the image into postImage.
                                    postBitmap = resource;
                                    return false;
                                }
                            })
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(postImage);
                } else {
                    Glide
                            .with(this)
                            .load("file:///android_asset/post_images/" + post.getImage())
                            .asBitmap()
                            .placeholder(R.drawable.no_image_available)
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    postBitmap = resource;
                                    return false;
                                }
                            })
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(postImage);
                }
            }
            // Native ads and interstitials are requested only for posts without a YouTube video.
            adManager.loadNativeAd(adsContainer,"YOUR_NATIVE_AD_UNIT_ID");

            // Show an interstitial on every fifth opened post
            if (AdCounter.count % 5 == 0) {
                // AdCounter.count is checked before it is incremented, so the counts 0, 5, 10 and
                // so on trigger an interstitial. Only posts opened through this branch advance the
                // counter.
                adManager.showInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID");
            }
            AdCounter.count++;

        }
        else
        {
            postImage.setVisibility(View.GONE);

            // A new player fragment is placed into youtube_frame each time onCreate runs,
            // replacing whatever that frame held before.
            YouTubePlayerSupportFragment playerFragment=YouTubePlayerSupportFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.youtube_frame, playerFragment).commit();

            // Initialise la vidéo
            playerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                    // When wasRestored is true, the player has brought back its earlier state, so
                    // the video is not cued and started again.
                    if (!wasRestored) {
                        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                        player.setFullscreen(false);
                        // Indiquer l'ID de la vidéo youtube
                        player.cueVideo(post.getYoutubeId());
                        // Lancer la vidéo
                        player.play();
                    }
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult err) {
                    // A failed initialisation shows the result as a long toast and writes it to
                    // the debug log.
                    String errorMessage = err.toString();
                    Toast.makeText(ContentActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    Log.d("errorMessage:", errorMessage);
                }
            });

        }

        // Builds one centred, accent-coloured TextView per other post, each 48 dp high with a
        // half_dimen right margin. All of them share a single LayoutParams object, and each click
        // opens a search for that post.
        List<Post> otherPosts = repository.getOtherPosts();
        LinearLayout otherPostsContainer = findViewById(R.id.contenair_otherpost);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.half_dimen);
        TextView[] viewOtherPosts = new TextView[otherPosts.size()];

        for (int i=0; i<otherPosts.size(); i++) {
            viewOtherPosts[i] = new TextView(this);
            viewOtherPosts[i].setBackgroundColor(Color.TRANSPARENT);
            viewOtherPosts[i].setPadding(0, 0, 0, 0);
            // The title is trimmed so stray spaces do not widen the label in the horizontal strip.
            viewOtherPosts[i].setText(otherPosts.get(i).getTitle().trim());
            viewOtherPosts[i].setGravity(Gravity.CENTER);
            viewOtherPosts[i].setTextColor(ContextCompat.getColor(ContentActivity.this, R.color.colorAccent));

            viewOtherPosts[i].setOnClickListener(createSearchListener(otherPosts.get(i)));
            //Add the view to the layout

            otherPostsContainer.addView(viewOtherPosts[i], layoutParams);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_content, menu);

        // The icons reflect the post's stored flags: 0 shows the outline icon and any other value
        // the filled one.
        MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
        MenuItem readItem = menu.findItem(R.id.action_read);
        if (post.getFavorite() == 0)
            favoriteItem.setIcon(R.drawable.ic_favorite_outline_24dp);
        else
            favoriteItem.setIcon(R.drawable.ic_favorite_24dp);

        if (post.getRead() == 0)
            readItem.setIcon(R.drawable.ic_check_box_outline_blank_black_24dp);
        else
            readItem.setIcon(R.drawable.ic_check_box_black_24dp);
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the player and removes the pending tick before the activity is torn down, so no
        // tick runs against dead views.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle item selection
        switch (item.getItemId()) {

            case R.id.action_favorite: {
                // The repository is called while the post still holds its previous favorite value.
                // The in-memory flag is flipped afterwards so that the icon and the next toggle
                // stay in step.
                repository.updateFavorite(post);

                bundle = new Bundle();
                analytics.logEvent("button_favorite", bundle);

                if (post.getFavorite() == 0) {
                    post.setFavorite(1);
                    item.setIcon(R.drawable.ic_favorite_24dp);
                    Toast.makeText(ContentActivity.this, getString(R.string.post_is_favorite), Toast.LENGTH_SHORT).show();
                }
                else {
                    post.setFavorite(0);
                    item.setIcon(R.drawable.ic_favorite_outline_24dp);
                    Toast.makeText(ContentActivity.this, getString(R.string.post_is_not_favorite), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.action_read: {
                bundle = new Bundle();
                analytics.logEvent("button_read_content", bundle);

                if (post.getRead() == 0)
                {
                    // As with favorite, updateRead is called in both branches before the local
                    // flag is flipped.
                    repository.updateRead(post);
                    post.setRead(1);
                    item.setIcon(R.drawable.ic_check_box_black_24dp);
                    Toast.makeText(ContentActivity.this, getString(R.string.post_is_read), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    repository.updateRead(post);
                    post.setRead(0);
                    item.setIcon(R.drawable.ic_check_box_outline_blank_black_24dp);
                    Toast.makeText(ContentActivity.this, getString(R.string.post_is_not_read), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.action_format: {

                // Flips both the stored setting and the field, and resizes the content at once
                // with the same 14 and 20 used in onCreate.
                if (largeText)
                {
                    // enregistrer comme petit
                    settings.setLargeText(false);
                    largeText = false;
                    contentText.setTextSize(14);

                }
                else
                {
                    // enregistrer comme large
                    settings.setLargeText(true);
                    largeText = true;
                    contentText.setTextSize(20);

                }
                bundle = new Bundle();
                analytics.logEvent("button_text_size", bundle);
                break;
            }
            default:
                break;
        }
        // Every case falls through to super, which returns false for items this switch handles
        // itself.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A notification is posted only when the post has audio and it is still playing as the
        // activity pauses; it uses the same id that onCreate cancels.
        if (post.getAudio() != null && !post.getAudio().equals("") && mediaPlayer.isPlaying()) {
            // Tapping the notification reuses this activity's intent with SINGLE_TOP and
            // CLEAR_TOP, and FLAG_CANCEL_CURRENT replaces any earlier pending intent for it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, getIntent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
            // setWhen(0) and auto-cancel are set, so the entry disappears once it is tapped.
            Notification notif = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(getString(R.string.app_name))
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setStyle(inbox)
                    .setContentIntent(pendingIntent)
                    .setContentText(String.format(getString(R.string.lesting_music), title))
                    .build();

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int id = 231284785;
            notificationManager.notify(id, notif);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // After a grant the activity is finished and restarted with the same intent, and
                // the user must tap the share button again. After a denial nothing happens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        finish();
                        startActivity(getIntent());
                }
                return;
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();

    }


    @Override
    public void onStop(){
        super.onStop();

    }
}
