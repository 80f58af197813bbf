/*
 * Shows a grid of categories from CategoryRepository: the top level in three columns, or the
 * children of one parent in two columns. Each switch replaces items and rebuilds the adapter and
 * layout manager, and the back button steps from the child level to the top level. savedPosition
 * is persisted through CategoryNavigator; it restores the top-level scroll and marks the last
 * opened parent with a shake. A JSON list of other apps is fetched with Volley into the static
 * otherApps and shown as buttons that open Play Store pages. Drawer and menu items route to
 * Navigator, and several actions log Firebase Analytics events.
 */
package com.cyritra.nokkat;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyritra.nokkat.config.AppConfig;
import com.cyritra.nokkat.adapters.MyGridLayoutManager;
import com.cyritra.nokkat.application.StarterApplication;
import com.cyritra.nokkat.database.CategoryRepository;
import com.cyritra.nokkat.models.Category;
import com.cyritra.nokkat.models.Category2;
import com.cyritra.nokkat.utils.AdCounter;
import com.cyritra.nokkat.utils.AdManager;
import com.cyritra.nokkat.utils.CategoryNavigator;
import com.cyritra.nokkat.utils.Navigator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own drawer listener, so onNavigationItemSelected handles every item chosen
 * in navigationView.
 */
public class CategoriesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shared by all instances. It stays null until a fetch response arrives, and onCreate fetches
     * only while it is null. A non-null list is reused by later instances without a new request,
     * even when it is empty.
     */
    public static ArrayList<Category> otherApps;

    private static String tag = CategoriesActivity.class.getSimpleName();
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private RecyclerView recyclerView;
    private List<Category2> items = new ArrayList<>();
    private CategoryNavigator positionStore;
    /**
     * Index of the last tapped parent tile. It is loaded from CategoryNavigator in onCreate and
     * drives both the top-level scroll position and the shake animation in bindCategory.
     */
    private int savedPosition;
    private MyGridLayoutManager layoutManager;
    /**
     * True while a child list is shown. onBackPressed reads it to decide between returning to the
     * top level and leaving the app.
     */
    private boolean showingSubCategories = false;
    private LinearLayout otherAppsContainer;
    private HorizontalScrollView otherAppsScroll;
    private CategoryAdapter adapter;
    private CategoryRepository repository;
    private FirebaseAnalytics analytics;
    private Bundle bundle;
    private RelativeLayout bannerContainer;
    private AdManager adManager;
    public static boolean otherAppsPromoted = false;

    static {
        // Runs once when the class is loaded, before any instance is created, so vector drawable
        // resources can be inflated on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Builds a Play Store details URL from the package name, for example "a.b" gives
     * ".../details?id=a.b". queryIntentActivities checks that some activity can handle ACTION_VIEW
     * for it, and only then is the intent started; otherwise a toast shows the error string. This
     * keeps startActivity from being called with no handler.
     */
    private View.OnClickListener createStoreListener(final String packageName) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/details?id=" + packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));

                PackageManager packageManager = getPackageManager();
                List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                boolean isIntentSafe = activities.size() > 0;

                if (isIntentSafe) {
                    startActivity(intent);
                } else {
                    Toast.makeText(CategoriesActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Creates a fresh adapter and layout manager around the current items reference. It must run
     * after items is reassigned, because the adapter keeps the list object it receives and never
     * sees a later reassignment. spanCount sets the number of columns, three at the top level and
     * two for children.
     */
    private void setupGrid(int spanCount) {
        adapter = new CategoryAdapter(items);
        recyclerView.setAdapter(adapter);
        layoutManager = new MyGridLayoutManager(this, spanCount, items);
        layoutManager.setVerticalScrollEnabled(false);
        layoutManager.setHorizontalScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void showCategory(Category2 category) {
        // Subcategories use a two-column grid. Setting showingSubCategories makes the back button
        // return to the top level.
        items = repository.getSubCategories(category.getId());
        toolbar.setTitle("" + category.getTitle());
        setupGrid(2);
        showingSubCategories = true;
    }

    /**
     * An ID extra of 0 counts as absent, so a category whose ID is 0 cannot be opened directly
     * from an intent and the top level is shown instead.
     */
    private void handleIntent() {
        if (getIntent().getIntExtra("com.cyritra.nokkat.models.Category.ID", 0) != 0) {
            showCategory(repository.getCategory(getIntent().getIntExtra("com.cyritra.nokkat.models.Category.ID", 0)));
        } else {
            showAllCategories();
        }
    }

    /**
     * The scroll is applied after setupGrid because setupGrid replaces layoutManager, and a scroll
     * set on the old one would be lost.
     */
    private void showAllCategories() {
        items = repository.getCategories();
        toolbar.setTitle(getString(R.string.app_name));
        setupGrid(3);
        showingSubCategories = false;
        layoutManager.scrollToPosition(savedPosition);
    }

    /**
     * Requests AppConfig.url and expects a JSON array of objects. Every listed key is read with
     * getString or getBoolean, so a missing or mistyped key throws JSONException and stops the
     * loop at that entry.
     */
    private void fetchOtherApps() {
        // Creating volley request obj
        JsonArrayRequest arrReq = new JsonArrayRequest(AppConfig.url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // otherApps becomes non-null before parsing. If parsing stops part way, it
                        // keeps the entries read so far, showOtherApps is skipped, and later
                        // onCreate calls reuse this list instead of fetching again.
                        otherApps = new ArrayList<>();

                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jobj = (JSONObject) response.get(i);
                                Category c = new Category();
                                c.setTitle(jobj.getString("title"));
                                c.setDescription(jobj.getString("description"));
                                c.setUrlIcon(jobj.getString("url_icon"));
                                c.setUrlBackground(jobj.getString("url_background"));
                                c.setAppId(jobj.getString("app_id"));
                                c.setUseInBanner(jobj.getBoolean("use_in_banner"));
                                c.setUseInInterstitiel(jobj.getBoolean("use_in_interstitiel"));
                                c.setUsePopup(jobj.getBoolean("use_popup"));
                                otherApps.add(c);
                            }

                            // The bar is built only when at least one entry was parsed, so an
                            // empty array leaves the scroll view in its layout's default
                            // visibility.
                            if (otherApps.size() > 0) showOtherApps();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged and otherApps keeps its previous value. If that value
                // was null, the next onCreate retries the fetch.
                VolleyLog.d(tag, "Error: " + error.getMessage());
            }
        });

        // adding request to request queue
        StarterApplication.getInstance().addToRequestQueue(arrReq);
    }

    /**
     * Each button is 48dp high with wrap-content width; at a display density of 2.0 that is 96
     * pixels. Buttons are appended to otherAppsContainer in list order, and the shared params give
     * each one a right margin taken from a dimension resource.
     */
    private void showOtherApps() {
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        buttonParams.gravity = Gravity.CENTER;
        buttonParams.rightMargin = (int) getResources().getDimension(R.dimen.doubl_half_dimen);

        // The array is sized to all other apps, but slots for entries not shown in the bar stay
        // null.
        ImageButton[] imageButtonsStores = new ImageButton[otherApps.size()];
        for (int i = 0; i < otherApps.size(); i++) {
            // Only entries whose isShownInBar() is true get a button, so the container can end up
            // with fewer children than otherApps has entries, or none at all.
            if (otherApps.get(i).isShownInBar()) {
                imageButtonsStores[i] = new ImageButton(this);
                // Glide shows a placeholder first, then a preview at 20% of full size, and then
                // the full image. DiskCacheStrategy.ALL caches both source and transformed data,
                // so later instances load from disk.
                Glide.with(CategoriesActivity.this)
                        .load(otherApps.get(i).getImageUrl())
                        .placeholder(R.drawable.no_image_available_thumbnail)
                        .thumbnail(0.2f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageButtonsStores[i]);

                imageButtonsStores[i].setAdjustViewBounds(true);
                imageButtonsStores[i].setBackgroundColor(Color.TRANSPARENT);

                int paddingInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                imageButtonsStores[i].setPadding(paddingInPixel, paddingInPixel, paddingInPixel, paddingInPixel);
                // Each button gets its own listener bound to that entry's app ID, so a tap opens
                // the store page for that app only.
                imageButtonsStores[i].setOnClickListener(createStoreListener(otherApps.get(i).getAppId()));
                otherAppsContainer.addView(imageButtonsStores[i], buttonParams);
            }
        }

        // The bar becomes visible only when at least one button was added.
        if (otherAppsContainer.getChildCount() > 0)
            otherAppsScroll.setVisibility(View.VISIBLE);
    }

    /**
     * The checks run in order: an open drawer is closed first, then a child list returns to the
     * top level, and only at the top level does Navigator.exitApp run. The "button_back" event is
     * logged on every press, whichever branch runs.
     */
    @Override
    public void onBackPressed() {
        bundle = new Bundle();
        analytics.logEvent("button_back", bundle);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (showingSubCategories) {
            showAllCategories();
        } else {
            Navigator.exitApp(this);
        }
    }

    /**
     * The order of steps matters. The repository, toolbar, recyclerView and savedPosition must all
     * be set before handleIntent, because showCategory and showAllCategories use each of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adManager = new AdManager(this);
        repository = new CategoryRepository(this);

        // Set the content view
        setContentView(R.layout.categories_activity);
        analytics = FirebaseAnalytics.getInstance(this);

        bundle = new Bundle();
        analytics.logEvent("categories_activity", bundle);

        otherAppsContainer = findViewById(R.id.childContainerOtherApps);
        otherAppsScroll = findViewById(R.id.containerOtherApps);

        // Get the Toolbar object to replace the legacy ActionBar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        positionStore = new CategoryNavigator(this);
        // Read before handleIntent so that showAllCategories can scroll back to the tile the user
        // last opened.
        savedPosition = positionStore.getPosition();

        bannerContainer = findViewById(R.id.adsBanner);
        recyclerView = findViewById(R.id.recyclerView);

        // Add the nav drawer toggle to activate the drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        navigationView = findViewById(R.id.nav_view);
        // syncState after registering the toggle makes the toolbar's drawer indicator match the
        // drawer's current open or closed state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Chooses the first screen: the category named in the intent extra if one is present,
        // otherwise the top level.
        handleIntent();
        recyclerView.setHasFixedSize(false);
        adManager.loadBanner(bannerContainer, "YOUR_PLACEMENT_ID");

        // An empty AppConfig.url turns the feature off and hides the bar. Otherwise the list is
        // fetched once while otherApps is null, or the cached entries are drawn again into this
        // instance's fresh layout.
        if (!AppConfig.url.equals("")) {
            if (otherApps == null) {
                fetchOtherApps();
            } else {
                if (otherApps.size() > 0) {
                    showOtherApps();
                }
            }
        } else {
            otherAppsScroll.setVisibility(View.GONE);
        }
    }

    /**
     * The SearchView reads its configuration from this activity's searchable info, so submitted
     * queries go to whatever activity that configuration names.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_categories, menu);

        // Associate searchable configuration with the SearchView
        final MenuItem item = menu.findItem(R.id.action_search);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(item);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // The hint comes from a string resource, so it follows the device language.
        searchView.setQueryHint(getString(R.string.search_hint));

        return true;
    }

    /**
     * Each drawer item maps to one Navigator call, and about, share and other apps also log an
     * analytics event first. The drawer is closed after any item, and returning true marks the
     * item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle view item clicks here
        int id = item.getItemId();

        if (id == R.id.nav_favorite) {
            Navigator.openPosts(this, "com.cyritra.nokkat.models.Post.TYPE_FAVORITE");
        } else if (id == R.id.nav_bookmark) {
            Navigator.openPosts(this, "com.cyritra.nokkat.models.Post.TYPE_BOOKMARK");
        } else if (id == R.id.nav_about) {
            bundle = new Bundle();
            analytics.logEvent("about", bundle);
            Navigator.openAbout(this);
        } else if (id == R.id.nav_send) {
            bundle = new Bundle();
            analytics.logEvent("share_app", bundle);
            // The share text is the formatted share string with the app name filled in, followed
            // by this app's Play Store URL.
            Navigator.shareText(this, String.format(getString(R.string.shar_this_app), getString(R.string.app_name)) + " https://play.google.com/store/apps/details?id=com.cyritra.nokkat");
        } else if (id == R.id.nav_other_apps) {
            bundle = new Bundle();
            analytics.logEvent("other_apps", bundle);
            Navigator.openOtherApps(this);
        }

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Favorites and bookmarks open the matching post list through Navigator. The result still
     * comes from super, so items not listed here keep the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorites:
                Navigator.openPosts(this, "com.cyritra.nokkat.models.Post.TYPE_FAVORITE");
                break;
            case R.id.action_bookmark:
                Navigator.openPosts(this, "com.cyritra.nokkat.models.Post.TYPE_BOOKMARK");
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Holds the list passed in by setupGrid. The two card colors and the shake animation are
     * loaded once per adapter, so every row shares the same Animation instance.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private final List<Category2> categories;
        private Category2 selectedCategory;
        private int color;
        private int colorDark;
        private Animation shakeAnimation;

        public CategoryAdapter(List<Category2> categories) {
            this.categories = categories;
            shakeAnimation = AnimationUtils.loadAnimation(CategoriesActivity.this, R.anim.shake_horizontal);
            color = ContextCompat.getColor(CategoriesActivity.this, R.color.colorSecondary);
            colorDark = ContextCompat.getColor(CategoriesActivity.this, R.color.colorSecondaryDark);
        }

        @Override
        public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View categoryView = inflater.inflate(R.layout.categories_row, parent, false);
            return new CategoryViewHolder(categoryView);
        }

        @Override
        public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {
            bindCategory(holder, position);
        }

        public void bindCategory(CategoryAdapter.CategoryViewHolder holder, final int position) {
            if (categories.size() > 0) {
                holder.progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(CategoriesActivity.this, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
                selectedCategory = categories.get(position);

                if (selectedCategory.getImage() != null && !selectedCategory.getImage().equals("")) {
                    // contains matches the scheme anywhere in the string, not only at its start.
                    if (selectedCategory.getImage().contains("http://") || selectedCategory.getImage().contains("https://")) {
                        String url_image = selectedCategory.getImage();
                        // urlPatterns and urlReplacements are paired by index and applied in order.
                        // urlReplacements therefore needs at least as many entries as urlPatterns.
                        for (int replaceIndex = 0; replaceIndex < AppConfig.urlPatterns.length; replaceIndex++) {
                            url_image = url_image.replace(AppConfig.urlPatterns[replaceIndex], AppConfig.urlReplacements[replaceIndex]);
                        }

                        // The rewritten URL is loaded with a center crop and a cross-fade from the
                        // placeholder, and it is cached on disk like the other-app icons.
                        Glide.with(CategoriesActivity.this)
                                .load(url_image)
                                .placeholder(R.drawable.no_image_available_thumbnail)
                                .thumbnail(0.2f)
                                .centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.imageView);
                    } else {
                        // The asset path is the image value appended to a fixed folder; for
                        // example "x.png" becomes "category_images/thumbnail/x.png".
                        InputStream in = null;
                        try {
                            in = getAssets().open("category_images/thumbnail/" + selectedCategory.getImage());
                        } catch (IOException e) {
                            holder.imageView.setBackgroundResource(R.drawable.no_image_available);
                            e.printStackTrace();
                        }
                        Bitmap bmp = BitmapFactory.decodeStream(in);
                        holder.imageView.setImageBitmap(bmp);
                        try {
                            if (in != null) in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    holder.imageView.setBackgroundResource(R.drawable.no_image_available);
                }

                holder.titleView.setText(selectedCategory.getTitle());
                // Type 0 gets the lighter card color and no bookmark icon. Any other type gets the
                // dark color with the icon, and the click handler treats type 1 as a parent to
                // drill into.
                if (selectedCategory.getType() == 0) {
                    holder.bookmarkIcon.setVisibility(View.GONE);
                    holder.cardView.setCardBackgroundColor(color);
                } else {
                    holder.bookmarkIcon.setVisibility(View.VISIBLE);
                    holder.cardView.setCardBackgroundColor(colorDark);
                }

                // The repository count is clamped at zero so the progress bar never gets a
                // negative value.
                int readCount = repository.getReadCount(selectedCategory);
                if (readCount < 0)
                    readCount = 0;

                holder.progressBar.setMax(selectedCategory.getPostCount());
                holder.progressBar.setProgress(readCount);
                // The note appears only when every post has been read. For example, 12 posts with
                // 12 read shows it, while 12 with 5 read hides it.
                if ((selectedCategory.getPostCount() - readCount) == 0) {
                    holder.noteView.setVisibility(View.VISIBLE);
                } else {
                    holder.noteView.setVisibility(View.GONE);
                }

                // Only the tile at savedPosition with state 0 shakes. Every other row clears its
                // animation, so a recycled view does not keep shaking.
                if (savedPosition == position && selectedCategory.getState() == 0) {
                    holder.titleView.startAnimation(shakeAnimation);
                } else {
                    holder.titleView.setAnimation(null);
                }

                // Before the counter is incremented, an interstitial is requested whenever
                // AdCounter.count is a multiple of five. If the count starts at 0, taps 1, 6, 11
                // and so on trigger it. A type 1 tile opens its children in place; any other tile
                // opens through Navigator with its position and -1.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AdCounter.count % 5 == 0) {
                            adManager.showInterstitial("YOUR_AD_UNIT_ID");
                        }
                        AdCounter.count++;

                        // The category is read again from the list at click time because
                        // selectedCategory is one field shared by every row, and later binds
                        // overwrite it.
                        selectedCategory = categories.get(position);
                        if (selectedCategory.getType() == 1) {
                            showCategory(selectedCategory);
                            // The position is stored in CategoryNavigator and in savedPosition, so
                            // both returning with back and a later instance can scroll to this
                            // tile and shake it.
                            positionStore.setPosition(position);
                            savedPosition = position;
                        } else {
                            Navigator.openCategory(CategoriesActivity.this, selectedCategory, position, -1);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        /**
         * Looks up each child view of the categories_row layout once when the holder is created,
         * so binding a recycled row does no further findViewById calls.
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private CardView cardView;
            private ProgressBar progressBar;
            private ImageView bookmarkIcon;
            private ImageView imageView;
            private TextView titleView;
            private TextView numberView;
            private TextView noteView;

            public CategoryViewHolder(View parent) {
                super(parent);
                rootView = parent;
                progressBar = parent.findViewById(R.id.pb_read);
                bookmarkIcon = parent.findViewById(R.id.iv_bookmark);
                imageView = parent.findViewById(R.id.iv_image);
                titleView = parent.findViewById(R.id.tv_title);
                numberView = parent.findViewById(R.id.tv_number);
                noteView = parent.findViewById(R.id.tv_note);
                cardView = parent.findViewById(R.id.cvCategory);
            }
        }
    }
}
