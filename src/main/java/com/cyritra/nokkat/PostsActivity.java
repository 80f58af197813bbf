/*
 * Shows the posts of one category as a single-column list, opened through an intent that carries
 * the category id, the category position and the index of a post to highlight. onCreate loads the
 * category and its posts from CategoryRepository and builds the nested PostsAdapter over that
 * list. It then either requests an interstitial ad or, at most once per session, promotes another
 * app from the list held in CategoriesActivity. The adapter puts a header at row 0, a native ad at
 * row 1 and one post per row from row 2 on, so a post's list index is its adapter position minus
 * two. The activity and adapter share the posts list, the postPosition that picks the title to
 * shake, and the analytics instance used by the long-press handler.
 */
package com.cyritra.nokkat;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyritra.nokkat.config.AppConfig;
import com.cyritra.nokkat.adapters.MyGridLayoutManager;
import com.cyritra.nokkat.database.CategoryRepository;
import com.cyritra.nokkat.models.Category2;
import com.cyritra.nokkat.models.Post;
import com.cyritra.nokkat.utils.AdCounter;
import com.cyritra.nokkat.utils.AdManager;
import com.cyritra.nokkat.utils.CategoryNavigator;
import com.cyritra.nokkat.utils.Navigator;

import java.util.List;

public class PostsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Repository the category and its posts are read from; the adapter opens its own instance for
     * bookmark updates.
     */
    private CategoryRepository db;
    private Category2 category;
    private PostsAdapter adapter;
    private List<Post> posts;
    /**
     * Index into posts taken from the intent, defaulting to 0; it sets the initial scroll target
     * and which row's title shakes.
     */
    private int postPosition;
    /**
     * Replaced with a fresh empty Bundle before each analytics event, so the events logged here
     * carry no parameters.
     */
    private Bundle bundle;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Receives the category position only for categories of type 0.
     */
    private CategoryNavigator navigator;
    private AdManager adManager;

    static {
        // Runs once when the class loads and lets AppCompat inflate vector drawables from
        // resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * Reads the package name from the "id" query parameter of a store URL and asks PackageManager
     * for it. Example: "...details?id=a.b" checks "a.b". A URL without an id returns false, and a
     * NameNotFoundException means the package is not installed.
     */
    private boolean isPackageInstalled(String storeUrl) {
        boolean found = true;
        String packageName = Uri.parse(storeUrl).getQueryParameter("id");
        if (packageName == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so default back handling never runs; back always logs an event and
        // opens the category screen through Navigator.
        bundle = new Bundle();
        mFirebaseAnalytics.logEvent("button_back", bundle);
        Navigator.openCategory(PostsActivity.this, category);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.posts_activity);
        adManager=new AdManager(PostsActivity.this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(PostsActivity.this);

        bundle = new Bundle();
        mFirebaseAnalytics.logEvent("posts_activity", bundle);

        // A missing extra yields 0, so the first post becomes the target.
        postPosition = getIntent().getIntExtra("com.cyritra.nokkat.POST_POSITION", 0);

        navigator = new CategoryNavigator(PostsActivity.this);
        toolbar = findViewById(R.id.toolbar);
        db = new CategoryRepository(PostsActivity.this);
        // The rest of onCreate reads this category's type, id, title and description, so the id
        // extra must match a stored category.
        category = db.getCategory(getIntent().getIntExtra("com.cyritra.nokkat.models.Category.ID", 0));

        // The position extra is read again for the check; a negative value, or any category type
        // other than 0, leaves the navigator's position untouched.
        if (getIntent().getIntExtra("com.cyritra.nokkat.models.Category.POSITION", 0) >= 0 && category.getType() == 0) {
            navigator.setPosition(getIntent().getIntExtra("com.cyritra.nokkat.models.Category.POSITION", 0));
        }

        // getPosts gets 1 as its second argument for categories of type 0 and 0 for every other
        // type.
        if (category.getType() == 0) {
            posts = db.getPosts(category.getId(), 1);
        } else {
            posts = db.getPosts(category.getId(), 0);
        }

        RecyclerView postsRecyclerView = findViewById(R.id.rv_posts);
        postsRecyclerView.setHasFixedSize(false);
        // The adapter gets the same list instance as the posts field, so bookmark toggles made in
        // the adapter also change the activity's list.
        adapter = new PostsAdapter(posts, category);
        postsRecyclerView.setAdapter(adapter);
        // A span count of 1 gives one column; the layout manager also gets the posts list.
        MyGridLayoutManager manager = new MyGridLayoutManager(PostsActivity.this, 1, posts);
        manager.setScrollEnabled(true);
        postsRecyclerView.setLayoutManager(manager);

        // Concatenating with "" shows the text "null" for a null title instead of passing null to
        // setTitle.
        toolbar.setTitle("" + category.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar arrow goes through onBackPressed, so it logs the same back event and opens
        // the same category screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
              //Ads
        if(AdCounter.count%5==0){
            // AdCounter.count is a static counter raised at the end of every onCreate here; the
            // interstitial is requested whenever it is a multiple of 5. Example: counts 5 and 10
            // request an ad, while 6 to 9 take the promotion branch below.
            adManager.showInterstitial("INTERSTITIAL_PLACEMENT_ID");
        }
        else {
            //Other Apps Interstitial Dialog
            //Show a dialog window (Interstitial) to open other Apps, only once per session
            if (!AppConfig.otherAppsConfig.equals("") && !CategoriesActivity.otherAppsPromoted) {
                // The flag is set before the loop, so the promotion is tried at most once per
                // session even when no listed app qualifies.
                CategoriesActivity.otherAppsPromoted = true;
                if (CategoriesActivity.otherApps != null && CategoriesActivity.otherApps.size() > 0) {
                    // Walks the list in order and acts only on the first app that is enabled and
                    // not already installed; the break further down stops the loop after it.
                    for (int i = 0; i < CategoriesActivity.otherApps.size(); i++) {
                        if (CategoriesActivity.otherApps.get(i).isEnabled()) {
                            // Built as a store URL with an id parameter so isPackageInstalled can
                            // read the package name back out of it.
                            final String storeUrl = "https://play.google.com/store/apps/details?id=" + CategoriesActivity.otherApps.get(i).getPackageName();
                            if (isPackageInstalled(storeUrl)) {
                                continue;
                            }
                            // Apps flagged as interstitial get a dialog with Yes and No buttons;
                            // any other qualifying app opens its store page straight away without
                            // asking.
                            if (CategoriesActivity.otherApps.get(i).isInterstitial()) {
                                final Dialog dialog = new Dialog(PostsActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.other_apps_interstitiel_dialog);

                                ImageView ivLogo = dialog.findViewById(R.id.ivLogo);
                                TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                                TextView tvDescription = dialog.findViewById(R.id.tvDescription);
                                Button btnNo = dialog.findViewById(R.id.btnNo);
                                Button btnYes = dialog.findViewById(R.id.btnYes);

                                // Loads the app logo into the dialog, showing the placeholder
                                // drawable until the image arrives.
                                Glide.with(PostsActivity.this)
                                        .load(CategoriesActivity.otherApps.get(i).getLogo())
                                        .centerCrop()
                                        .placeholder(R.drawable.no_image_available)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(ivLogo);

                                tvTitle.setText(CategoriesActivity.otherApps.get(i).getTitle());
                                tvDescription.setText(CategoriesActivity.otherApps.get(i).getDescription());

                                btnNo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                // Yes starts the store intent only if some installed activity can
                                // handle ACTION_VIEW for that URL, and dismisses the dialog in
                                // either case.
                                btnYes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent gotoAppStoreIntent = new Intent(Intent.ACTION_VIEW);
                                        gotoAppStoreIntent.setData(Uri.parse(storeUrl));
                                        //Check whether Google Play store is installed or not:
                                        if (getPackageManager().queryIntentActivities(gotoAppStoreIntent, 0).size() > 0) {
                                            startActivity(gotoAppStoreIntent);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                // Cancelable, so back or a tap outside closes the dialog the same
                                // way No does.
                                dialog.setCancelable(true);
                                dialog.show();
                            } else {
                                final Intent gotoAppStoreIntent = new Intent(Intent.ACTION_VIEW);
                                gotoAppStoreIntent.setData(Uri.parse(storeUrl));
                                //Check whether Google Play store is installed or not:
                                if (getPackageManager().queryIntentActivities(gotoAppStoreIntent, 0).size() > 0) {
                                    startActivity(gotoAppStoreIntent);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Raised after either branch, so each visit to this screen moves the counter toward the
        // next multiple of 5.
        AdCounter.count++;

        //Scroll to the selected post, whose row follows the header and ad rows; -1 scrolls nowhere
        manager.scrollToPosition(postPosition < 0 ? postPosition : postPosition + 2);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_posts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item still falls through to super, whose result is returned.
        switch (item.getItemId()) {
            case R.id.action_home:
                Navigator.openCategory(PostsActivity.this, category);
                break;
            case R.id.action_favorites:
                // Favorites and bookmarks open the post list screen, told apart only by the type
                // string passed to Navigator.
                Navigator.openPosts(PostsActivity.this, "com.cyritra.nokkat.models.Post.TYPE_FAVORITE");
                break;
            case R.id.action_bookmark:
                Navigator.openPosts(PostsActivity.this, "com.cyritra.nokkat.models.Post.TYPE_BOOKMARK");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.PostViewHolder> {

        private List<Post> posts;
        /**
         * Shared by every row and overwritten on each bind; the click handlers reload it from
         * posts before using it, so they never act on a post from a later bind.
         */
        private Post post;
        private CategoryRepository db;
        private Category2 category;
        private Animation shakeAnimation;
        private int colorSecondary;
        private int colorSecondaryDark;
        private String title;


        public PostsAdapter(List<Post> posts, Category2 category) {
            this.posts = posts;
            db = new CategoryRepository(PostsActivity.this);
            this.category = category;
            // The animation and both card colors are loaded once per adapter and reused for every
            // row.
            shakeAnimation = AnimationUtils.loadAnimation(PostsActivity.this, R.anim.shake_horizontal);
            colorSecondary = ContextCompat.getColor(PostsActivity.this, R.color.colorSecondary);
            colorSecondaryDark = ContextCompat.getColor(PostsActivity.this, R.color.colorSecondaryDark);

        }

        @Override
        public int getItemCount() {
            // Two extra rows for the header and the ad; an empty list still yields those two rows,
            // and the header then shows the empty-list message.
            return posts.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header, 1 is the ad row and 2 covers every post row.
            if (position == 0) return 0;
            return (position==1)?1:2;
        }

        @Override
        public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView;
            LayoutInflater layoutInflater = (LayoutInflater) PostsActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            switch (viewType) {
                case 0:
                    itemView = layoutInflater.inflate(R.layout.posts_header, parent, false);
                    break;
                case 1:
                    itemView = layoutInflater.inflate(R.layout.posts_ads, parent, false);
                    break;
                default:
                    itemView = layoutInflater.inflate(R.layout.posts_row, parent, false);
            }

            return new PostViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(final PostViewHolder holder, final int position) {

            // Each bind of the ad row asks AdManager to load a native ad into that row's
            // container.
            if (holder.getItemViewType() == 1){
                //Ad
                adManager.loadNativeAd(holder.adsContainer, "NATIVE_PLACEMENT_ID");
            }
            else if (holder.getItemViewType() == 0) {
                if (db.getPosition(category) < 0) {
                }

                // With no posts the header shows the empty-list string; otherwise it shows the
                // category description.
                if (posts.size() == 0) {
                    holder.messageText.setText(R.string.list_null_message);
                } else {
                    holder.messageText.setText(category.getDescription());
                }

                if (category.getImage() != null && !category.getImage().equals("")) {
                    if (category.getImage().contains("http://") || category.getImage().contains("https://")) {
                        Glide.with(PostsActivity.this)
                                .load(category.getImage())
                                .placeholder(R.drawable.no_image_available)
                                .centerCrop()
                                .animate(R.anim.popin)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(holder.categoryIcon);
                    } else {
                        Glide.with(PostsActivity.this)
                                .load("file:///android_asset/category_images/" + category.getImage())

                                .placeholder(R.drawable.no_image_available)
                                .centerCrop()
                                .animate(R.anim.popin)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(holder.categoryIcon);
                    }
                } else {
                    // A null or empty image value shows the placeholder as the icon background
                    // instead of loading anything.
                    holder.categoryIcon.setBackgroundResource(R.drawable.no_image_available);
                }

            } else {

                if (posts.size() > 0) {
                    // Adapter position 2 maps to posts.get(0), position 3 to posts.get(1), and so
                    // on.
                    post = posts.get(position - 2);

                    // Both handlers capture this bind's position, so a click opens the post at
                    // position - 2 and passes that index to Navigator.
                    holder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            post = posts.get(position - 2);
                            Navigator.openPost(PostsActivity.this, post, "", position - 2);
                        }
                    });

                    holder.view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            bundle = new Bundle();
                            mFirebaseAnalytics.logEvent("button_bookmark", bundle);

                            post = posts.get(position - 2);
                            // The stored bookmark is updated first, then the in-memory flag is
                            // flipped: 0 becomes 1 and any other value becomes 0.
                            db.updateBookmark(post);
                            if (post.getIsBookmarked() == 0) {
                                post.setIsBookmarked(1);
                            } else {
                                post.setIsBookmarked(0);
                            }
                            posts.set(position - 2, post);
                            // Rebinds every row so the bookmark icon of the pressed row reflects
                            // the new flag.
                            adapter.notifyDataSetChanged();
                            return true;
                        }
                    });

                    // Content type 1 is treated as HTML and reduced to plain text with
                    // Html.fromHtml; other types show the raw content. Empty content shows the
                    // category description and hides the text icon.
                    if (post.getContent() != null && !post.getContent().equals("")) {
                        holder.textIcon.setVisibility(View.VISIBLE);
                        if (post.getContentType() == 1) { //HTML post
                            holder.contentText.setText(Html.fromHtml(post.getContent()).toString());
                        } else {
                            holder.contentText.setText(post.getContent());
                        }
                    } else {
                        holder.contentText.setText(category.getDescription());
                        holder.textIcon.setVisibility(View.GONE);

                    }

                    if (post.getImage() != null && !post.getImage().equals("")) {
                        holder.imageIcon.setVisibility(View.VISIBLE);
                        holder.postImage.setVisibility(View.VISIBLE);
                        if (post.getImage().contains("http://") || post.getImage().contains("https://")) {
                            String imageUrl = post.getImage();

                            // Each urlPatterns[i] is replaced by urlReplacements[i] in order, so
                            // the two arrays are paired by index and urlReplacements needs at
                            // least as many entries as urlPatterns. Example: a pattern "a" with
                            // replacement "b" turns ".../a/x.jpg" into ".../b/x.jpg".
                            for (int i = 0; i < AppConfig.urlPatterns.length; i++) {
                                imageUrl = imageUrl.replace(AppConfig.urlPatterns[i], AppConfig.urlReplacements[i]);
                            }
                            // thumbnail(0.2f) shows a copy at 20 percent of the full size while
                            // the full image loads.
                            Glide.with(PostsActivity.this)
                                    .load(imageUrl)
                                    .placeholder(R.drawable.no_image_available_thumbnail)
                                    .thumbnail(0.2f)
                                    .centerCrop()
                                    .crossFade()
                                    .into(holder.postImage);
                        } else {
                            // Non-URL image values are file names under the post_images assets.
                            Glide.with(PostsActivity.this)
                                    .load("file:///android_asset/post_images/" + post.getImage())
                                    .placeholder(R.drawable.no_image_available_thumbnail)
                                    .thumbnail(0.2f)
                                    .centerCrop()
                                    .crossFade()
                                    .into(holder.postImage);
                        }
                    } else {
                        holder.imageIcon.setVisibility(View.GONE);
                        holder.postImage.setVisibility(View.GONE);
                    }

                    // The title falls back to the content, as plain text when it is HTML, and then
                    // to the no_title string when both are empty.
                    title = post.getTitle();
                    if (title == null || title.equals("")) {
                        if (post.getContent() != null && !post.getContent().equals("")) {
                            if (post.getContentType() == 1) {//HTML post - extracting plain text
                                title = Html.fromHtml(post.getContent()).toString();
                            } else {
                                title = post.getContent();
                            }
                        } else {
                            title = PostsActivity.this.getString(R.string.no_title);
                        }
                    }
                    holder.titleText.setText(title);

                    // Only the row at postPosition shakes; the other branch clears the animation
                    // so a recycled holder stops carrying it into another row.
                    if (postPosition == position - 2) { //Shake Animation - Call attention to a post
                        holder.titleText.startAnimation(shakeAnimation);
                    } else {
                        holder.titleText.setAnimation(null);
                    }

                    // Every visibility and color below is set in both branches because holders are
                    // recycled; setting only one branch would leave icons from an earlier post
                    // showing.
                    if (post.getIsNew() == 1) { //New post
                        holder.noteText.setVisibility(View.VISIBLE);
                    } else {
                        holder.noteText.setVisibility(View.GONE);
                    }

                    // Posts with read equal to 1 get the darker card color, all others the normal
                    // one.
                    if (post.getRead() == 1) {//Visited post (Used as a background color identifier)
                        holder.postCard.setCardBackgroundColor(colorSecondaryDark);
                    } else {
                        holder.postCard.setCardBackgroundColor(colorSecondary);
                    }

                    if (post.getIsBookmarked() == 1) {
                        holder.bookmarkIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.bookmarkIcon.setVisibility(View.GONE);
                    }

                    if (post.getAudio() != null && !post.getAudio().equals("")) {
                        holder.audioIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.audioIcon.setVisibility(View.GONE);
                    }

                    if (post.getYoutubeId() != null && !post.getYoutubeId().equals("")) {
                        holder.youtubeIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.youtubeIcon.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * One holder type serves all three layouts; findViewById returns null for ids missing from
         * the inflated layout, so only the fields that belong to the row's type are usable.
         */
        public class PostViewHolder extends RecyclerView.ViewHolder {
            private View view;
            private ImageView categoryIcon;
            private ImageView bookmarkIcon;
            private ImageView youtubeIcon;
            private ImageView imageIcon;
            private ImageView textIcon;
            private ImageView audioIcon;
            private TextView noteText;
            private TextView titleText;
            private TextView contentText;
            private TextView messageText;
            private ImageView postImage;
            private CardView postCard;
            private RelativeLayout adsContainer;

            public PostViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                // Found only in the ad row layout; header and post rows leave it null.
                adsContainer=view.findViewById(R.id.adsNatif);
                categoryIcon = view.findViewById(R.id.iv_category);
                bookmarkIcon = view.findViewById(R.id.iv_bookmark);
                youtubeIcon = view.findViewById(R.id.iv_youtube);
                imageIcon = view.findViewById(R.id.iv_image);
                textIcon = view.findViewById(R.id.iv_text);
                audioIcon = view.findViewById(R.id.iv_audio);
                noteText = view.findViewById(R.id.tv_note);
                titleText = view.findViewById(R.id.tv_title);
                contentText = view.findViewById(R.id.tv_content);
                messageText = view.findViewById(R.id.tv_message);
                postImage = view.findViewById(R.id.iv_post);
                postCard = view.findViewById(R.id.cv_post);


            }
        }
    }
}
