/*
 * Shows a list of posts that match a typed search, or the favorite or bookmarked posts, chosen by
 * a type string in the starting intent. onCreate picks the mode. In search mode it passes the
 * intent to handleSearchIntent, which runs filterPosts against every post from CategoryRepository,
 * and onNewIntent repeats this for later searches. The inner adapter reads the shared
 * searchResults list, puts a count header at position 0 and one row per post after it, and opens a
 * post on click or toggles its bookmark on long press. Back press and the toolbar's navigation
 * button log an analytics event and open the category screen.
 */
package com.cyritra.nokkat;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyritra.nokkat.adapters.MyGridLayoutManager;
import com.cyritra.nokkat.config.AppConfig;
import com.cyritra.nokkat.database.CategoryRepository;
import com.cyritra.nokkat.utils.AdCounter;
import com.cyritra.nokkat.utils.AdManager;
import com.cyritra.nokkat.utils.Navigator;
import com.cyritra.nokkat.models.Category2;
import com.cyritra.nokkat.models.Post;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

	/**
	 * Reloaded from the database on each filterPosts call and read only there.
	 */
	private List<Post> allPosts = new ArrayList<>();
	/**
	 * Backs the adapter and the layout manager. In favorite and bookmark modes onCreate replaces
	 * it with a database list before either is built, while filterPosts only clears and refills
	 * it, so the object they hold stays the same.
	 */
	private List<Post> searchResults = new ArrayList<>();

	private RecyclerView recyclerView;
	private SearchAdapter adapter;

	private CategoryRepository postDatabase;
	private Toolbar toolbar;

	/**
	 * One of the three TYPE strings compared below; it decides how the list is filled and which
	 * header text is shown.
	 */
	private String postType;

	private AdManager adManager;
	private RelativeLayout adsBanner;

	private FirebaseAnalytics analytics;
	private Bundle eventParams;

	static {
		// Lets support-library vector drawables be inflated from resources on older platform
		// versions; set once when the class loads.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Case-insensitive substring match of searchText against each post's content, after reloading
	 * all posts so results follow the current database. Posts with null or empty content are
	 * skipped. Once 128 matches are held, later matches are ignored, though the loop still runs to
	 * the end. It must run after the adapter exists, since it ends with notifyDataSetChanged.
	 */
	private void filterPosts(String searchText) {
		searchResults.clear();
		allPosts = postDatabase.getPosts();
		for (int i = 0; i < allPosts.size(); i++) {
			// Keep at most 128 results.
			if (searchResults.size() < 128) {
				if (allPosts.get(i).getContent() != null && !allPosts.get(i).getContent().equals("")) {
					if (allPosts.get(i).getContent().toLowerCase().contains(searchText.toLowerCase())) {
						searchResults.add(allPosts.get(i));
					}
				}
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Only ACTION_SEARCH intents are filtered; any other intent leaves the list unchanged. The
	 * query also becomes the toolbar title.
	 */
	private void handleSearchIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String searchTerm = intent.getStringExtra(SearchManager.QUERY);
			toolbar.setTitle(searchTerm + "");
			filterPosts(searchTerm);
		}
	}

	@Override
	public void onBackPressed() {
		// Super is not called, so back does not finish the activity; it logs and opens the
		// category screen instead.
		eventParams = new Bundle();
		analytics.logEvent("button_back",eventParams);

		Navigator.openCategory(this, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);

		adManager = new AdManager(this);
		analytics = FirebaseAnalytics.getInstance(this);
		eventParams = new Bundle();
		analytics.logEvent("search_activity",eventParams);

		Intent intent = getIntent();

		// The extra is compared with equals below, so only the exact TYPE_FAVORITE, TYPE_BOOKMARK
		// or TYPE_SEARCH strings select a mode.
		postType = intent.getStringExtra("com.cyritra.nokkat.models.Post.TYPE");

		/**
		 * When the activity is started without a type, it defaults to search.
		 */
		if (postType == null) {
			postType = "com.cyritra.nokkat.models.Post.TYPE_SEARCH";
		}

		toolbar = findViewById(R.id.toolbar);
		adsBanner = findViewById(R.id.adsBanner);

		postDatabase = new CategoryRepository(this);
		if (postType.equals("com.cyritra.nokkat.models.Post.TYPE_FAVORITE")) {
			toolbar.setTitle(getString(R.string.favorites));
			// The argument 1 is passed as is. The returned list replaces searchResults before the
			// adapter and layout manager are built, so both see it.
			searchResults = postDatabase.getFavoritePosts(1);
		} else if (postType.equals("com.cyritra.nokkat.models.Post.TYPE_BOOKMARK")) {
			toolbar.setTitle(getString(R.string.action_posts_bookmark));
			searchResults = postDatabase.getBookmarkedPosts(1);
		}


		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(false);

		adapter = new SearchAdapter();
		recyclerView.setAdapter(adapter);


		// Given the current searchResults object; later filtering changes that same list in place.
		MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1, searchResults);
		layoutManager.setScrollEnabled(true);
		recyclerView.setLayoutManager(layoutManager);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// The toolbar's up button does the same as onBackPressed: log, then open the category
		// screen.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventParams = new Bundle();
				analytics.logEvent("button_back",eventParams);

				Navigator.openCategory(SearchActivity.this, null);
			}
		});

		// Search mode filters on the launch intent here, after the adapter exists; the other modes
		// already loaded their list above.
		if (postType.equals("com.cyritra.nokkat.models.Post.TYPE_SEARCH")) {
			handleSearchIntent(getIntent());
		}

		// The interstitial is requested when the shared counter is a multiple of 5 before the
		// increment: counts 0, 5 and 10 show it, counts 1 to 4 do not. The banner loads on every
		// open.
		if(AdCounter.count % 5 ==0) {
			adManager.showInterstitial("YOUR_FACEBOOK_PLACEMENT_ID");
		}
		adManager.loadBanner(adsBanner, "YOUR_ADMOB_BANNER_UNIT_ID");
		AdCounter.count++;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		MenuItem menuItem = menu.findItem(R.id.action_search);

		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
		// Ties the SearchView to the searchable info registered for this activity's component.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setQueryHint(getString(R.string.search_hint));

		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent keeps getIntent in step with the newest search, so later reads see this query
		// and not the launch one.
		setIntent(intent);
		handleSearchIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			// Opens the category screen, then still falls through to super, whose result is
			// returned.
			case R.id.action_home:
				Navigator.openCategory(this, null);
				break;

			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Position 0 is a header row with the result count or an empty message; position p above 0
	 * shows searchResults.get(p - 1). With 3 results getItemCount is 4, and position 3 binds the
	 * third post.
	 */
	public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.PostViewHolder> {

		/**
		 * Shared field overwritten on every bind and click, so the listeners re-read their post
		 * from searchResults.
		 */
		private Post post;
		private String title;

		/**
		 * Both colors are read once, when the adapter is created.
		 */
		private int secondaryColor = ContextCompat.getColor(SearchActivity.this, R.color.colorSecondary);
		private int secondaryDarkColor = ContextCompat.getColor(SearchActivity.this, R.color.colorSecondaryDark);

		public class PostViewHolder extends RecyclerView.ViewHolder{
			private ImageView postImage;
			private TextView titleView;
			private TextView messageView;
			private ImageView bookmarkIcon;
			private CardView cardView;
			private View rootView;
			public PostViewHolder(View itemView) {
				super(itemView);
				rootView = itemView;

				bookmarkIcon = itemView.findViewById(R.id.iv_bookmark);
				titleView = itemView.findViewById(R.id.tv_title);
				messageView = itemView.findViewById(R.id.tv_message);
				postImage = itemView.findViewById(R.id.iv_post);

				cardView = itemView.findViewById(R.id.cv_post);
			}
		}

		@Override
		public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = (LayoutInflater) SearchActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View itemLayoutView;

			// viewType 0 inflates the header layout and every other type the post row. Both use
			// one holder class; header rows bind only messageView.
			if (viewType == 0) {
				itemLayoutView = layoutInflater.inflate(R.layout.search_header, parent, false);
			} else {
				itemLayoutView = layoutInflater.inflate(R.layout.search_posts_row, parent, false);
			}

			return new PostViewHolder(itemLayoutView);

		}

		@Override
		public void onBindViewHolder(PostViewHolder holder, final int position) {
			if (holder.getItemViewType() == 0) {
				// An empty list shows the empty message in every mode.
				if (searchResults.size() == 0) {
					holder.messageView.setText(R.string.list_null_message);
				} else if (postType.equals("com.cyritra.nokkat.models.Post.TYPE_SEARCH")) {

					// When the limit reached, show limitation message.
					if (searchResults.size() == 128) {
						// A size of exactly 128 means filterPosts reached its cap, so the count is
						// followed by the max-result note.
						holder.messageView.setText(String.format(getString(R.string.list_search_size_message) + "\n" +
										getString(R.string.search_max_result),
								searchResults.size()));
					} else {
						holder.messageView.setText(String.format(getString(R.string.list_search_size_message), searchResults.size()));
					}
				} else if (postType.equals("com.cyritra.nokkat.models.Post.TYPE_FAVORITE")) {
					holder.messageView.setText(String.format(getString(R.string.list_search_size_message), searchResults.size()));
				} else if (postType.equals("com.cyritra.nokkat.models.Post.TYPE_BOOKMARK")) {
					holder.messageView.setText(String.format(getString(R.string.list_search_size_message), searchResults.size()));
				}
			} else {
				if (searchResults.size() > 0) {
					post = searchResults.get(position - 1);
					// position is captured at bind time. The click re-reads the post at position -
					// 1 so it opens this row's post and not whatever the shared field last held.
					holder.rootView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							post = searchResults.get(position - 1);
							Navigator.openPost(SearchActivity.this, post, postType, -1);
						}
					});

					// Toggle the bookmark of the post when the row is long pressed
					holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							eventParams = new Bundle();
							analytics.logEvent("button_bookmark",eventParams);

							post = searchResults.get(position - 1);
							// The database update runs before the local flag is flipped. The
							// flipped post is then stored back and the whole list redrawn, so the
							// bookmark icon follows.
							postDatabase.updateBookmark(post);

							if (post.getIsBookmarked() == 0) {
								post.setIsBookmarked(1);
							} else {
								post.setIsBookmarked(0);
							}
							searchResults.set(position - 1, post);
							adapter.notifyDataSetChanged();

							return true;
						}
					});

					// Get the category, whose image is used when the post has none.
					Category2 category;

					// When a post's category equals its parent, the parent id is looked up,
					// otherwise the post's own category id. The category only supplies the
					// fallback image below.
					if (post.getCategoryId() == post.getParentCategoryId()) {
						category = postDatabase.getCategory(post.getParentCategoryId());
					} else {
						category = postDatabase.getCategory(post.getCategoryId());
					}

					if (post.getImage() != null && !post.getImage().equals("")) {
						// Remote URLs have each urlPatterns entry replaced by the urlReplacements
						// entry at the same index, so urlReplacements must be at least as long. Other
						// values are read as asset file names.
						if (post.getImage().contains("http://") || post.getImage().contains("https://")) {
							String url = post.getImage();

							// Replacements run in array order, so a later pattern can also match
							// text inserted by an earlier one.
							for (int i = 0; i < AppConfig.urlPatterns.length; i++) {
								url = url.replace(AppConfig.urlPatterns[i], AppConfig.urlReplacements[i]);
							}
							// Glide shows the placeholder while loading and a one-tenth-size
							// thumbnail first, then the center-cropped image with a cross-fade.
							Glide.with(SearchActivity.this)
									.load(url)
									.placeholder(R.drawable.no_image_available_thumbnail)
									.thumbnail(0.1f)
									.centerCrop()
									.crossFade()
									.into(holder.postImage);
						} else {
							// A name without a scheme is loaded from the app's post_images asset
							// folder.
							Glide.with(SearchActivity.this)
									.load("file:///android_asset/post_images/" + post.getImage())
									.placeholder(R.drawable.no_image_available_thumbnail)
									.thumbnail(0.1f)
									.centerCrop()
									.crossFade()
									.into(holder.postImage);
						}
					} else if (category.getImage() != null && !category.getImage().equals("")) {

						// The same rule applies to the category image, with category_images as its
						// asset folder.
						if (category.getImage().contains("http://") || category.getImage().contains("https://")) {
							String url = category.getImage();
							for (int i = 0; i < AppConfig.urlPatterns.length; i++) {
								url = url.replace(AppConfig.urlPatterns[i], AppConfig.urlReplacements[i]);
							}
							Glide.with(SearchActivity.this)
									.load(url)
									.placeholder(R.drawable.no_image_available_thumbnail)
									.thumbnail(0.1f)
									.centerCrop()
									.crossFade()
									.into(holder.postImage);
						} else {
							Glide.with(SearchActivity.this)
									.load("file:///android_asset/category_images/" + category.getImage())
									.placeholder(R.drawable.no_image_available_thumbnail)
									.thumbnail(0.1f)
									.centerCrop()
									.crossFade()
									.into(holder.postImage);
						}
					}


					// Set title of each post or replace with no title available string
					title = post.getTitle();
					if (title != null && !title.equals("")) {
						holder.titleView.setText(title);
					} else {
						holder.titleView.setText(getString(R.string.no_title));
					}

					/**
					 * Darker background for posts of type 1, lighter for the others.
					 */
					if (post.getType() == 1) {
						holder.cardView.setCardBackgroundColor(secondaryDarkColor);
					} else {
						holder.cardView.setCardBackgroundColor(secondaryColor);
					}

					// Show bookmark icon when the content is bookmarked.
					if (post.getIsBookmarked() == 1) {
						holder.bookmarkIcon.setVisibility(View.VISIBLE);
					} else {
						holder.bookmarkIcon.setVisibility(View.GONE);
					}
				}
			}


		}

		@Override
		public int getItemCount() {
			// Plus one for the header, so the header shows even with no results.
			return searchResults.size() + 1;
		}

		@Override
		public int getItemViewType( int position ) {
			// Only 0 and 2 are returned, and onCreateViewHolder tests for 0 alone.
			if (position == 0) {
				return 0;
			} else {
				return 2;
			}
		}
	}
}
