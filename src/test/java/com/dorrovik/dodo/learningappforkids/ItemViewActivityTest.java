/*
 * Opens the card screen the way the launcher does, by tapping a tile and starting the intent it
 * sends, then checks the title, shown word, speech through Robolectric's TextToSpeech shadow,
 * button and swipe navigation with wraparound, random picks, spelling on tapping the word, the
 * sound switch kept in preferences, and engine shutdown on leaving. Helpers read the small word
 * label, the spoken list of the static engine, the private menu field by reflection and the card's
 * background colour, and synthesize a swipe from three touch events.
 */
package com.dorrovik.dodo.learningappforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calveto.helper.storage.PrefsHelper;
import com.dorrovik.dodo.animalsandbirds.R;
import com.dorrovik.dodo.learningappforkids.util.PrefKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ItemViewActivityTest {

	/**
	 * Only the length is used, to check that random picks reach all five animals.
	 */
	static final String[] ANIMALS = {"A for Ant", "B for Bear", "C for Cat", "D for Dog", "L for Lion"};
	PrefsHelper prefs;

	@Before
	public void setUp() {
		// Same preferences file as the app, so the locale saved here is read when the screen
		// starts.
		prefs = new PrefsHelper(RuntimeEnvironment.getApplication(), PrefKeys.PREFS_NAME);
		prefs.putString(PrefKeys.LOCALE, "en");
		// The engine is static; an earlier test's screen may still hold one.
		ItemViewActivity.tts = null;
	}

	/**
	 * Taps the category's tile on the launcher and starts the card screen it asks for.
	 */
	static ActivityController<ItemViewActivity> open(int tile) {
		// Reuses the launcher helpers so the intent, with its category index extra, is the one the
		// launcher really sends.
		CategoryListActivity list = CategoryListActivityTest.start();
		CategoryListActivityTest.clickTile(list, tile);
		ActivityController<ItemViewActivity> controller =
				Robolectric.buildActivity(ItemViewActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static String word(ItemViewActivity activity) {
		return ((TextView) activity.findViewById(R.id.txtItemSmall)).getText().toString();
	}

	static List<String> spoken() {
		// tts is static and set only when a card screen starts, so call this after open().
		return shadowOf(ItemViewActivity.tts).getSpokenTextList();
	}

	static Menu menu(ItemViewActivity activity) throws ReflectiveOperationException {
		// menu is a private field of ItemViewActivity; renaming it breaks this reflection at run
		// time.
		Field menu = ItemViewActivity.class.getDeclaredField("menu");
		menu.setAccessible(true);
		return (Menu) menu.get(activity);
	}

	static int background(ItemViewActivity activity) {
		// Expects the background to be a GradientDrawable with a solid colour; another drawable
		// type makes the cast throw.
		return ((GradientDrawable) activity.findViewById(R.id.image_layout).getBackground()).getColor().getDefaultColor();
	}

	static void swipe(ItemViewActivity activity, float dx, float dy) {
		View main = activity.findViewById(R.id.layoutMain);
		long t = SystemClock.uptimeMillis();
		// Down at (400, 400), a move halfway and the lift at the full offset, 20 ms apart: a 300
		// px swipe over 40 ms is far beyond SwipeTouchListener's 100 px and 100 px/s limits.
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400 + dx / 2, 400 + dy / 2, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400 + dx, 400 + dy, 0));
	}

	@Test
	public void openingATileShowsAndSpeaksItsFirstItem() throws InterruptedException {
		prefs.putString(PrefKeys.LOCALE, "fr");
		ItemViewActivity activity = open(0).get();
		// Robolectric's engine does not report that it is ready; the test does, as the device would.
		ShadowTextToSpeech engine = shadowOf(ItemViewActivity.tts);
		// Reporting SUCCESS lets the screen set the engine's language, which must follow the saved
		// "fr".
		engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(new Locale("fr"), engine.getCurrentLanguage());
		assertEquals("ANIMALS", activity.getSupportActionBar().getTitle());
		assertEquals("A for Ant", word(activity));
		// The spoken text is the shown word in lower case: "A for Ant" is said as "a for ant".
		assertEquals("a for ant", spoken().get(spoken().size() - 1));
		PicassoTextView card = (PicassoTextView) activity.findViewById(R.id.imgItem);
		// Picasso decodes on its own thread and hands the picture over after its batch delay.
		for (int i = 0; i < 100 && card.getCompoundDrawables()[1] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertNotNull(card.getCompoundDrawables()[1]);
	}

	@Test
	public void buttonsAndSwipesMoveThroughTheItemsAndWrapAround() {
		ItemViewActivity activity = open(0).get();
		// Previous from the first item wraps to the last: Lion is shown, its word is said, then
		// the last-item message.
		activity.findViewById(R.id.btnPrevious).performClick();
		assertEquals("L for Lion", word(activity));
		List<String> said = spoken();
		assertEquals("l for lion", said.get(said.size() - 2));
		assertEquals(activity.getString(R.string.text_speech_last_item), said.get(said.size() - 1));
		// Backgrounds cycle through four colours by index: Lion is index 4, 4 % 4 = 0, the same
		// colour as Ant at index 0, while Bear at index 1 differs.
		int lastBackground = background(activity);
		activity.findViewById(R.id.btnNext).performClick();
		assertEquals("A for Ant", word(activity));
		assertEquals(lastBackground, background(activity));
		// A leftward swipe moves to the next item and a rightward one back.
		swipe(activity, -300, 0);
		assertEquals("B for Bear", word(activity));
		assertTrue(lastBackground != background(activity));
		assertEquals("b for bear", spoken().get(spoken().size() - 1));
		swipe(activity, 300, 0);
		assertEquals("A for Ant", word(activity));
	}

	@Test
	public void randomReachesEveryItem() {
		ItemViewActivity activity = open(0).get();
		Set<String> seen = new HashSet<>();
		// If each pick were uniform and independent, the chance that a given item is never seen in
		// 100 taps would be (4/5)^100, about 2e-10.
		for (int i = 0; i < 100; i++) {
			activity.findViewById(R.id.btnRandom).performClick();
			seen.add(word(activity));
		}
		assertEquals(ANIMALS.length, seen.size());
		int before = spoken().size();
		swipe(activity, 0, -300);
		// The lift repeats the word, then the swipe moves and speaks the new one.
		assertTrue(spoken().size() > before + 1);
		assertTrue(spoken().subList(before + 1, spoken().size()).contains(word(activity).toLowerCase()));
	}

	@Test
	public void tappingTheWordSpellsWhatFollowsFor() {
		ItemViewActivity activity = open(0).get();
		activity.findViewById(R.id.txtItemSmall).performClick();
		List<String> said = spoken();
		// Tapping "A for Ant" spells the word after "for", letter by letter: A as "ay", then N and
		// T.
		assertEquals("[ay, N, T]", said.subList(said.size() - 3, said.size()).toString());
	}

	@Test
	public void soundItemSwitchesSpeechOffAndKeepsTheChoice() throws ReflectiveOperationException {
		// Tile 1 is birds. Switching sound off swaps the icon, saves false under SOUND_ENABLED and
		// silences next and word taps; a reopened screen reads the saved choice and stays silent.
		ItemViewActivity activity = open(1).get();
		shadowOf(activity).clickMenuItem(R.id.action_sound);
		assertEquals(R.drawable.ic_sound_off, shadowOf(menu(activity).getItem(0).getIcon()).getCreatedFromResId());
		assertFalse(prefs.getBooleanWithDefault(PrefKeys.SOUND_ENABLED, true));
		int before = spoken().size();
		activity.findViewById(R.id.btnNext).performClick();
		activity.findViewById(R.id.txtItemSmall).performClick();
		assertEquals(before, spoken().size());
		ItemViewActivity reopened = open(1).get();
		assertEquals(before, spoken().size());
		assertEquals(R.drawable.ic_sound_off, shadowOf(menu(reopened).getItem(0).getIcon()).getCreatedFromResId());
		// Switched back on, the reopened screen starts at parrot, so next shows and says "owl".
		shadowOf(reopened).clickMenuItem(R.id.action_sound);
		reopened.findViewById(R.id.btnNext).performClick();
		assertEquals("owl", spoken().get(spoken().size() - 1));
	}

	@Test
	public void upAndBackCloseTheScreenAndStopSpeech() {
		ActivityController<ItemViewActivity> controller = open(0);
		ShadowTextToSpeech engine = shadowOf(ItemViewActivity.tts);
		// Up finishes the screen; the controller then runs pause, stop and destroy, after which
		// the engine must be shut down.
		shadowOf(controller.get()).clickMenuItem(android.R.id.home);
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertTrue(engine.isShutdown());
		ItemViewActivity activity = open(0).get();
		engine = shadowOf(ItemViewActivity.tts);
		// Back both finishes the screen and shuts the engine down, with no lifecycle steps run by
		// the test.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertTrue(engine.isShutdown());
	}
}
