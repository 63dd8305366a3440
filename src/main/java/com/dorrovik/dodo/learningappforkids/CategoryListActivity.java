/*
 * Main screen of the app: a two-column grid of categories, a navigation drawer with store, share,
 * feedback, language and upgrade actions, and banner and interstitial ads in the free build.
 * onCreate applies the saved language before inflating the layout, then builds the toolbar,
 * drawer, grid and ads in that order. Tapping a cell either opens a store or social link, chosen
 * by comparing the cell's name with localized strings, or starts the item viewer with the cell's
 * position. Preferences keep the chosen language and a launch counter that drives a rating prompt.
 */
package com.dorrovik.dodo.learningappforkids;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calveto.helper.storage.PrefsHelper;
import com.dorrovik.dodo.animalsandbirds.R;
import com.dorrovik.dodo.learningappforkids.util.AppConfig;
import com.dorrovik.dodo.learningappforkids.util.CategoryRegistry;
import com.dorrovik.dodo.learningappforkids.util.PrefKeys;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

import java.util.Locale;

public class CategoryListActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Supplies categoryList, which is used both to build the adapter and to look up a tapped
	 * cell's name by its position.
	 */
	CategoryRegistry categories;
	private RecyclerView recyclerView;
	private RecyclerView.Adapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	private AdView adView;
	private InterstitialAd interstitialAd;
	private PrefsHelper prefs;
	private FirebaseAnalytics analytics;
	/**
	 * Counts categories opened by this instance; showInterstitial reads it before the increment,
	 * so an ad can appear on the 1st, 3rd, 5th opening, and the count restarts at 0 whenever the
	 * activity is recreated.
	 */
	private int categoryOpenCount = 0;

	/**
	 * Any exception thrown while starting the view intent is caught and ignored, so a link with no
	 * handling app leaves the user on this screen with no message.
	 */
	private void openUrl(String url) {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(url));
			startActivity(browserIntent);
		} catch (Exception e) {
		}
	}


	// SEND FEEDBACK
	private void sendFeedback() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// If starting the chooser throws ActivityNotFoundException, a short toast is shown
		// instead.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.text_notranslate_email)});
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - " + getString(R.string.text_translate_feedbacksubject));
		intent.putExtra(Intent.EXTRA_TEXT, "");

		try {
			startActivity(Intent.createChooser(intent, getString(R.string.text_translate_feedback)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, R.string.text_translate_noemailclient_msg, Toast.LENGTH_SHORT).show();
		}
	}

	// OPEN FACEBOOK
	private void openFacebook() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(AppConfig.getFacebookUrl(this)));
		startActivity(intent);
	}

	// SHARE APP LINK
	private void shareApp() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - " + getString(R.string.text_translate_email_subject));
		// The store URL is appended directly after the localized body text, so the body string
		// itself must supply any separating space.
		sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_translate_email_body) + AppConfig.getStoreUrl(this));
		startActivity(sendIntent);
	}

	private void showLanguageDialog() {
		// The two arrays are parallel: the label at position i is saved as codes[i], so both must
		// keep the same order and length.
		final CharSequence[] languages = {"English", "हिंदी (Hindi)", "Français (French)", "Italiano (Italian)", "Deutsch (German)", "Español (Spanish)", "日本語 (Japanese)", "한국어 (Korean)", "Nederlands (Dutch)", "Português (Portuguese)", "русский (Russian)", "中文 (Chinese)", "العربية (Arabic)"};
		final String[] codes = {"en", "hi", "fr", "it", "de", "es", "ja", "ko", "nl", "pt", "ru", "zh", "ar"};
		// Preselects the stored row; with nothing stored getInt returns 0, so the first entry is
		// checked.
		int selected = prefs.getInt(PrefKeys.LOCALE_INDEX);
		AlertDialog.Builder builder = new AlertDialog.Builder(CategoryListActivity.this);
		builder.setTitle(R.string.text_select_language);
		// No list listener: a tap only moves the check mark, and the choice is read when the
		// positive button is pressed.
		builder.setSingleChoiceItems(languages,
				selected, null);

		builder.setNegativeButton(R.string.text_translate_cancel, null);

		builder.setPositiveButton(R.string.action_change_language, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int selectedPosition) {
				// The which argument is replaced by the list's checked position; the code and its
				// index are both saved so the next dialog opens on the same row, e.g. row 2 saves
				// "fr" and 2.
				selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
				prefs.putString(PrefKeys.LOCALE, codes[selectedPosition]);
				prefs.putInt(PrefKeys.LOCALE_INDEX, selectedPosition);
				// Restarting the activity makes onCreate run applyLocale with the new code and
				// reinflate every view in that language.
				Intent intent = new Intent(CategoryListActivity.this, CategoryListActivity.class);
				startActivity(intent);
				finish();
			}
		});
		builder.show();
	}

	/**
	 * Uses the saved language code, or the device default when none is saved, records which case
	 * applied as an analytics user property, and sets the locale both as the JVM default and in
	 * this context's resource configuration.
	 */
	private void applyLocale() {
		String locale = prefs.getStringWithDefault(PrefKeys.LOCALE, PrefKeys.LOCALE_NOT_SET);
		Locale myLocale;
		if (locale.equals(PrefKeys.LOCALE_NOT_SET)) {
			myLocale = Locale.getDefault();
			analytics.setUserProperty("default_locale", myLocale.getDisplayLanguage());
		} else {
			myLocale = new Locale(locale);
			analytics.setUserProperty("selected_locale", myLocale.getDisplayLanguage());
		}
		Locale.setDefault(myLocale);
		// A fresh Configuration carrying only the locale is passed to updateConfiguration, so
		// later string lookups and layout inflation on this context use that language.
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Free builds only: initializes the ads SDK, requests a banner unless the store URL contains
	 * the given substring, and always preloads one interstitial.
	 */
	private void setupAds() {
		MobileAds.initialize(this, AppConfig.getAdMobAppId(this));

		adView = findViewById(R.id.adview);

		if (!AppConfig.getStoreUrl(this).contains("slideme")) {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AppConfig.getInterstitialAdUnitId(this));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialRequest);
	}

	private void showInterstitial() {
		// Shows only when loading has finished and the open counter is even; after showing, a new
		// request is sent because an interstitial can be shown once per load.
		if (interstitialAd.isLoaded() && categoryOpenCount % 2 == 0) {
			interstitialAd.show();
			AdRequest interstitialRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(interstitialRequest);
		}
	}

	private void setupRecycler() {
		recyclerView = findViewById(R.id.my_recycler_view);

		// Paid builds zero the list's margins; free builds keep the margins from the layout.
		if (!AppConfig.isFreeVersion()) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
			p.setMargins(0, 0, 0, 0);
			recyclerView.setLayoutParams(p);
		}
		// use this setting to improve performance if you know that changes
		// in content do not change the layout size of the RecyclerView
		recyclerView.setHasFixedSize(true);
		// use a two-column grid layout manager
		layoutManager = new GridLayoutManager(this, 2);
		recyclerView.setLayoutManager(layoutManager);
		// adapter
		adapter = new CategoryAdapter(this, categories.categoryList);
		((CategoryAdapter) adapter).setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				Log.i("Kids", " Item " + position);
				// Special cells are recognized by their display name matching localized strings,
				// so each check depends on the registry naming that cell with the same resource.
				String categoryName = categories.categoryList.get(position).name;
				if (categoryName.equals(getString(R.string.text_upgrade))) {
					String url = AppConfig.getStoreUrl(getApplicationContext());
					if (!url.contains("facebook") && !url.startsWith("fb://")) {
						url += ".pro";
					}
					openUrl(url);
				} else if (categoryName.equals(getString(R.string.text_download_all_categories))) {
					String url = AppConfig.getStoreUrl(getApplicationContext());
					// All-categories link: strips any ".pro", then drops everything from the last
					// dot on, e.g. "x.y.app.pro" becomes "x.y.app" and then "x.y".
					if (!url.startsWith("fb://")) {
						url = url.replace(".pro", "");
						url = url.substring(0, url.lastIndexOf("."));
					}
					openUrl(url);
				} else if (categoryName.equals(getString(R.string.action_facebook))) {
					String url = AppConfig.getFacebookUrl(getApplicationContext());
					openUrl(url);
				} else {
					// The grid position is passed as categoryIndex and ItemViewActivity uses it to
					// index the registry's class and name arrays, so categoryList and those arrays
					// must share positions.
					Intent intent = new Intent(CategoryListActivity.this, ItemViewActivity.class);
					intent.putExtra("categoryIndex", position);
					startActivity(intent);
					// The ad check runs after the viewer is started and before the counter
					// increments, which is what makes the first opening eligible.
					if (AppConfig.isFreeVersion()) {
						showInterstitial();
					}
					categoryOpenCount++;
				}
			}
		});
		recyclerView.setAdapter(adapter);
		// on scroll
		JazzyRecyclerViewScrollListener scrollListener = new JazzyRecyclerViewScrollListener();
		recyclerView.setOnScrollListener(scrollListener);
		// add decoration
		recyclerView.addItemDecoration(new SpacingDecoration(20));
	}

	/**
	 * Counts launches in preferences and offers a rating dialog on every tenth; a missing count
	 * reads as 0, so the first prompt comes at launch ten (9 becomes 10, 10 % 10 == 0), then
	 * twenty. A restart after a language change also counts, since it runs onCreate again.
	 */
	private void showRatingPrompt() {
		int counts = prefs.getInt(PrefKeys.LAUNCH_COUNT);
		counts++;
		prefs.putInt(PrefKeys.LAUNCH_COUNT, counts);
		if (counts % 10 == 0) {
			new SweetAlertDialog(CategoryListActivity.this, SweetAlertDialog.SUCCESS_TYPE)
					.setTitleText(getString(R.string.text_rating_prompt_title))
					.setContentText(getString(R.string.text_rating_prompt_msg))
					.setCancelText(getString(R.string.text_translate_cancel))
					.setConfirmText(getString(R.string.text_translate_yes))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							String url = AppConfig.getStoreUrl(getApplicationContext());
							openUrl(url);
							sweetAlertDialog.dismiss();
						}
					})
					.show();
		}
	}


	public void setActionBarTitle() {
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayShowTitleEnabled(true);
			bar.setTitle(getString(R.string.app_name));
		}
	}

	/**
	 * The upgrade item builds the same paid-store URL as the upgrade grid cell, so the two rules
	 * must change together; the drawer is closed and true returned for every id, matched or not.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		if (id == R.id.nav_rating) {
			openUrl(AppConfig.getStoreUrl(this));
		} else if (id == R.id.nav_share) {
			shareApp();
		} else if (id == R.id.nav_facebook) {
			openFacebook();
		} else if (id == R.id.nav_feedback) {
			sendFeedback();
		} else if (id == R.id.nav_language) {
			showLanguageDialog();
		} else if (id == R.id.nav_upgrade) {
			String url = AppConfig.getStoreUrl(this);
			if (!url.contains("facebook") && !url.startsWith("fb://")) {
				url += ".pro";
			}
			openUrl(url);
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(Gravity.START);
		return true;
	}

	/**
	 * Back first closes an open drawer; otherwise it asks for confirmation and finishes only when
	 * Yes is pressed.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else {
			new SweetAlertDialog(CategoryListActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
					.setTitleText(getString(R.string.text_translate_exit))
					.setContentText(getString(R.string.text_translate_exit_msg))
					.setCancelText(getString(R.string.text_translate_cancel))
					.setConfirmText(getString(R.string.text_translate_yes))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							finish();
						}
					})
					.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//init shared preference helper
		prefs = new PrefsHelper(this, PrefKeys.PREFS_NAME);

		// obtain the FirebaseAnalytics instance.
		analytics = FirebaseAnalytics.getInstance(this);
		// Runs after analytics is obtained, because applyLocale records a user property, and
		// before setContentView, so the layout inflates in the chosen language.
		applyLocale();
		setContentView(R.layout.activity_category_list);
		//load categories
		categories = new CategoryRegistry(this);

		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// sets the title
		setActionBarTitle();

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow_light));
		navigationView.setNavigationItemSelectedListener(this);
		if (!AppConfig.isFreeVersion()) {
			Menu navMenu = navigationView.getMenu();
			// Paid builds hide the drawer entry at index 5 by position, so reordering the menu
			// resource changes which item disappears.
			navMenu.getItem(5).setVisible(false);
		}

		setupRecycler();
		if (AppConfig.isFreeVersion()) {
			setupAds();
		}

		showRatingPrompt();

		//if locale is not set
		String locale = prefs.getStringWithDefault(PrefKeys.LOCALE, PrefKeys.LOCALE_NOT_SET);
		// With no saved language the picker opens on every start until one is confirmed; Cancel
		// leaves the key unset.
		if (locale.equals(PrefKeys.LOCALE_NOT_SET)) {
			showLanguageDialog();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu resource, so the toolbar's options menu stays
		// empty.
		return true;
	}

	@Override
	public void onDestroy() {
		// Only the banner has a destroy call; the interstitial's reference is just cleared.
		if (adView != null) {
			adView.destroy();
		}
		if (interstitialAd != null) {
			interstitialAd = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Reload interstitial ad when comes back from the items view
		if (interstitialAd != null && !interstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
		super.onResume();

	}

	/**
	 * Recycler view spacing decoration
	 */
	public class SpacingDecoration extends RecyclerView.ItemDecoration {
		private int spacing;

		public SpacingDecoration(int spacing) {
			this.spacing = spacing;
		}

		/**
		 * Applies the same inset on all four sides of every item regardless of position, so edge
		 * items also get it against the list border.
		 */
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

			outRect.left = spacing;
			outRect.right = spacing;
			outRect.bottom = spacing;
			outRect.top = spacing;
		}
	}
}
