/*
 * Start screen that prepares the post database in the background and then lets the user pick a
 * language, which is stored in the static language field before the category screen opens.
 * onCreate logs an analytics event, wires the vote link at once and starts DatabaseInitTask. The
 * language buttons get their click listener only in onPostExecute, and only if createDatabase
 * succeeded. onClick dispatches by comparing the tapped view with the stored fields.
 */
package com.cyritra.nokkat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyritra.nokkat.database.CategoryRepository;
import com.cyritra.nokkat.utils.Navigator;

import java.io.IOException;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
	private ImageButton helloButton;
	private ImageButton bonjourButton;
	private ImageButton marhabaButton;
	private TextView voteView;

	private FirebaseAnalytics analytics;
	private Bundle eventParams;

	/**
	 * Set by onClick before the category screen opens: hello and bonjour store an empty string,
	 * marhaba stores "ar".
	 */
	public static String language;

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == helloButton) {
			language = "";
			Navigator.openCategory(this, null);
		} else if (v == bonjourButton) {
			language = "";
			Navigator.openCategory(this, null);
		} else if (v == marhabaButton) {
			language = "ar";
			Navigator.openCategory(this, null);
		}
		else if (v == voteView){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(
				"https://play.google.com/store/apps/details?id=com.example.app"));
			// queryIntentActivities checks that some activity can handle the view intent; without
			// one, startActivity would throw ActivityNotFoundException, so an error toast is shown
			// instead.
			PackageManager manager = getPackageManager();
			List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
			if (infos.size() > 0) {
				// An installed app can open the store link
				startActivity(intent);
			} else {
				Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_activity);

		analytics = FirebaseAnalytics.getInstance(this);
		eventParams = new Bundle();
		analytics.logEvent("splash_activity",eventParams);

		helloButton = findViewById(R.id.ib_hello);
		bonjourButton = findViewById(R.id.ib_bonjour);
		marhabaButton = findViewById(R.id.ib_marhaba);
		voteView = findViewById(R.id.tvVote);
		// The vote link works right away, whatever happens in the database task.
		voteView.setOnClickListener(this);

		// Hide the buttons whose language value is empty
		if ("".equals("")) helloButton.setVisibility(View.GONE);
		if ("".equals("")) bonjourButton.setVisibility(View.GONE);
		if ("ar".equals("")) marhabaButton.setVisibility(View.GONE);

		// The argument is ignored by doInBackground.
		new DatabaseInitTask().execute("");
	}

	private class DatabaseInitTask extends AsyncTask<String, Integer, String> {
		/**
		 * The repository is built when the task is constructed on the main thread; only
		 * createDatabase runs in the background.
		 */
		final CategoryRepository database = new CategoryRepository(SplashActivity.this);

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... strings) {
			// A failed creation returns its error, and onPostExecute then leaves the buttons off.
			try {
				database.createDatabase();
			} catch (IOException e) {
				e.printStackTrace();
				return e.toString();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(String s) {
			// The buttons only react once the database is ready.
			if (s != null) {
				// Shows the error text and returns before any language listener is set.
				Toast.makeText(SplashActivity.this, s, Toast.LENGTH_LONG).show();
				return;
			}
			helloButton.setOnClickListener(SplashActivity.this);
			bonjourButton.setOnClickListener(SplashActivity.this);
			marhabaButton.setOnClickListener(SplashActivity.this);
		}
	}
}
