/*
 * Drives CategoryListActivity under Robolectric after saving English as the locale, and checks the
 * launcher: title, grid, banner, the first-run language dialog, tile and drawer actions, the
 * rating prompt and back handling. Static helpers start the activity, lay the grid out so every
 * tile has a view holder, click a tile, finish drawer slides and read the next started intent's
 * URL; ItemViewActivityTest and AppStart reuse them. Results are read through Robolectric shadows
 * of the activity, the main looper, dialogs and toasts.
 */
package com.dorrovik.dodo.learningappforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calveto.helper.storage.PrefsHelper;
import com.dorrovik.dodo.animalsandbirds.R;
import com.dorrovik.dodo.learningappforkids.util.PrefKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

	/**
	 * Store listing of this package; the paid listing is expected at this URL plus ".pro".
	 */
	static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.dorrovik.dodo.animalsandbirds";
	PrefsHelper prefs;

	@Before
	public void setUp() {
		// Writes to the same preferences file the app reads, so values put here before start() are
		// what the activity sees.
		prefs = new PrefsHelper(RuntimeEnvironment.getApplication(), PrefKeys.PREFS_NAME);
		// A saved language keeps the first-run language dialog away; tests that need the dialog
		// overwrite this with LOCALE_NOT_SET.
		prefs.putString(PrefKeys.LOCALE, "en");
	}

	static CategoryListActivity start() {
		// setup() runs create, start, resume and makes the activity visible.
		CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
		// Runs work the activity posted during start, so dialogs and layout it queued exist before
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Lays the grid out tall enough to hold every tile, as if it were scrolled through.
	 */
	static RecyclerView layOutAllTiles(CategoryListActivity activity) {
		// Without a measured and laid-out grid no view holders exist and
		// findViewHolderForAdapterPosition returns null. 1080 by 4000 px with two columns leaves
		// room for all five tiles.
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 4000);
		return grid;
	}

	static void clickTile(CategoryListActivity activity, int position) {
		// performClick goes through the ViewHolder's onClick and the adapter's listener, the same
		// path as a real tap.
		layOutAllTiles(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	/**
	 * Lets the drawer's slide finish; Robolectric does not draw, so its scroll step is run here.
	 */
	static void settle(DrawerLayout drawer) {
		// Advancing the clock by one second outlasts the slide; computeScroll then runs the
		// drawer's settling step that drawing would call, and the last idle runs the callbacks
		// that step posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String nextUrl(CategoryListActivity activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees only intents
		// started since the previous call.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void startShowsTitleGridBannerAndSavedLocale() {
		// Overrides the "en" from setUp to check that a saved language is applied to the
		// resources.
		prefs.putString(PrefKeys.LOCALE, "fr");
		CategoryListActivity activity = start();
		assertEquals("Animals and Birds", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
		assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		// Five tiles: two categories, upgrade (free build), all categories and Facebook.
		assertEquals(5, grid.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adview).getVisibility());
		assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());
		// No dialog at all: the saved language skips the language dialog and a fresh launch count
		// is far from the rating prompt.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void firstRunAsksForLanguageAndRestartsInIt() {
		// LOCALE_NOT_SET makes the activity ask for a language; until one is chosen its resources
		// keep the system default, checked next.
		prefs.putString(PrefKeys.LOCALE, PrefKeys.LOCALE_NOT_SET);
		Locale system = Locale.getDefault();
		CategoryListActivity activity = start();
		assertEquals(system, activity.getResources().getConfiguration().locale);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog preselects index 0; checking index 2 and confirming saves "fr" with index 2,
		// starts a new CategoryListActivity and finishes this one.
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		dialog.getListView().setItemChecked(2, true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("fr", prefs.getString(PrefKeys.LOCALE));
		assertEquals(2, prefs.getInt(PrefKeys.LOCALE_INDEX));
		assertEquals(CategoryListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The next start reads the saved "fr".
		assertEquals("fr", start().getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void cancellingTheLanguageDialogChangesNothing() {
		prefs.putString(PrefKeys.LOCALE, PrefKeys.LOCALE_NOT_SET);
		CategoryListActivity activity = start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The default "unset" tells a missing key apart from the kept LOCALE_NOT_SET, so this
		// proves the stored value is unchanged.
		assertEquals(PrefKeys.LOCALE_NOT_SET, prefs.getStringWithDefault(PrefKeys.LOCALE, "unset"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void categoryTileOpensCardsWithAnInterstitialEveryOtherTime() {
		CategoryListActivity activity = start();
		// getShownDialogs counts every dialog shown since the test began, and each interstitial
		// adds one: after the first tap 1, after the second still 1, after the third 2.
		int[] shownAfter = {1, 1, 2};
		for (int shown : shownAfter) {
			clickTile(activity, 1);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(ItemViewActivity.class.getName(), intent.getComponent().getClassName());
			// The extra carries the tapped position, 1 (birds), which the card screen uses to pick
			// its category.
			assertEquals(1, intent.getIntExtra("categoryIndex", -1));
			assertEquals(shown, ShadowDialog.getShownDialogs().size());
		}
	}

	@Test
	public void specialTilesOpenTheirLinks() {
		CategoryListActivity activity = start();
		// Positions 2, 3 and 4 are upgrade, all categories and Facebook only in the free build.
		clickTile(activity, 2);
		assertEquals(STORE_URL + ".pro", nextUrl(activity));
		clickTile(activity, 3);
		assertEquals("https://play.google.com/store/apps/details?id=com.dorrovik.dodo", nextUrl(activity));
		clickTile(activity, 4);
		assertEquals(activity.getString(R.string.facebook_url), nextUrl(activity));
	}

	@Test
	public void drawerEntriesOpenTheirTargetsAndCloseTheDrawer() {
		CategoryListActivity activity = start();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);
		// Each round opens the drawer without animation, fires one menu entry, finishes the slide
		// and checks the drawer closed; the language entry starts nothing and shows the language
		// dialog instead.
		int[] entries = {R.id.nav_rating, R.id.nav_share, R.id.nav_facebook, R.id.nav_feedback, R.id.nav_language, R.id.nav_upgrade};
		Intent[] started = new Intent[entries.length];
		for (int i = 0; i < entries.length; i++) {
			drawer.openDrawer(Gravity.START, false);
			navigation.getMenu().performIdentifierAction(entries[i], 0);
			settle(drawer);
			assertFalse(drawer.isDrawerOpen(Gravity.START));
			started[i] = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(STORE_URL, started[0].getDataString());
		assertEquals("text/plain", started[1].getType());
		assertTrue(started[1].getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_URL));
		assertEquals(activity.getString(R.string.facebook_url), started[2].getDataString());
		// The started intent carries the email intent in EXTRA_INTENT, as a chooser intent does.
		Intent feedback = started[3].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", feedback.getType());
		assertEquals("kids@dorrovik.com", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertNull(started[4]);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(STORE_URL + ".pro", started[5].getDataString());
	}

	@Test
	public void feedbackWithoutAnEmailAppShowsAToast() {
		CategoryListActivity activity = start();
		// With checkActivities(true) Robolectric throws ActivityNotFoundException for an intent
		// nothing resolves, so the feedback entry reaches its no-email-app toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_feedback, 0);
		assertEquals(activity.getString(R.string.text_translate_noemailclient_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everyTenthLaunchAsksForARating() {
		// With 8 saved, the first start() shows no prompt and the second shows the
		// SweetAlertDialog, which is the tenth launch if each start counts one.
		prefs.putInt(PrefKeys.LAUNCH_COUNT, 8);
		start();
		assertNull(ShadowDialog.getLatestDialog());
		CategoryListActivity activity = start();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof SweetAlertDialog);
		// Confirming the rating prompt opens the store listing.
		prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertEquals(STORE_URL, nextUrl(activity));
	}

	@Test
	public void backClosesTheDrawerThenAsksToExit() {
		CategoryListActivity activity = start();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		drawer.openDrawer(Gravity.START, false);
		// The first back press only closes the open drawer; no dialog appears until the second
		// press.
		activity.onBackPressed();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertNull(ShadowDialog.getLatestDialog());
		activity.onBackPressed();
		// Confirming the exit dialog finishes the activity.
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertTrue(activity.isFinishing());
	}
}
