/*
 * Shows one category's items one at a time: a picture or text, the word beneath it, a cycling
 * background and optional speech. onCreate loads the category named by the categoryIndex extra
 * into a static list, then bindViews shows and speaks the first item. Buttons and swipes call
 * moveTo, which wraps the index, slides the panel in, redraws and speaks; tapping the word spells
 * it. The list, indexes and speech engine are static, shared across instances, and reset by
 * loadCategory and by closeActivity or onDestroy.
 */
package com.dorrovik.dodo.learningappforkids;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calveto.helper.storage.PrefsHelper;
import com.dorrovik.dodo.animalsandbirds.R;
import com.dorrovik.dodo.learningappforkids.data.CategoryItem;
import com.dorrovik.dodo.learningappforkids.data.CategoryProvider;
import com.dorrovik.dodo.learningappforkids.util.AppConfig;
import com.dorrovik.dodo.learningappforkids.util.CategoryRegistry;
import com.dorrovik.dodo.learningappforkids.util.ColorPalette;
import com.dorrovik.dodo.learningappforkids.util.PrefKeys;
import com.dorrovik.dodo.learningappforkids.util.SpeechMessage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class ItemViewActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance; loadCategory replaces it as a whole.
	 */
	private static ArrayList<CategoryItem> items = new ArrayList<>();
	/**
	 * Index of the shown item; moveTo keeps it within 0..size-1 by wrapping.
	 */
	private static int currentIndex = 0;
	private static int lastIndex = 0;
	/**
	 * Static engine created once by initTts and shut down and set to null on close or destroy, so
	 * the next viewer creates a fresh one.
	 */
	protected static TextToSpeech tts;
	protected static ColorPalette colors = new ColorPalette();
	int startIndex = 0;
	CategoryRegistry categoryRegistry;
	private CharSequence title;
	private PicassoTextView imageView;
	private TextView wordText;
	private RelativeLayout imageLayout;
	private Class categoryClass;
	private ImageView randomButton;
	private ImageView previousButton;
	private ImageView nextButton;
	private AdView adView;
	private Menu menu;
	RelativeLayout mainLayout;
	PrefsHelper prefs;

	/**
	 * Takes the provider class and display name from the registry at the same index, resets both
	 * indexes, then creates the provider through its no-argument constructor and takes its items.
	 * If creation throws, the trace is printed and the previous static list is kept.
	 */
	private void loadCategory(int categoryIndex) {
		categoryClass = categoryRegistry.getClasses()[categoryIndex];
		title = categoryRegistry.getNames()[categoryIndex].toUpperCase();
		setActionBarTitle();
		lastIndex = 0;
		currentIndex = 0;
		try {
			CategoryProvider c = (CategoryProvider) categoryClass.newInstance();
			c.load(this);
			items = c.getItems();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the engine only when none exists; onInit reads prefs, so prefs must be assigned
	 * first, and on success sets the saved language or the device default.
	 */
	private void initTts() {

		if (tts == null) {
			tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
				public void onInit(int status) {
					if (status != TextToSpeech.ERROR) {
						String locale = prefs.getStringWithDefault(PrefKeys.LOCALE, PrefKeys.LOCALE_NOT_SET);
						Locale myLocale;
						if (locale.equals(PrefKeys.LOCALE_NOT_SET)) {
							myLocale = Locale.getDefault();
						} else {
							myLocale = new Locale(locale);
						}
						tts.setLanguage(myLocale);
					}
				}
			});
		}
	}

	/**
	 * to is a step: +1 next, -1 previous, 0 random. The step is added, a random index replaces it
	 * for 0, then the ends wrap: with 5 items, +1 at index 4 gives 5, which becomes 0, and -1 at 0
	 * gives -1, which becomes 4.
	 */
	private void moveTo(int to) {
		currentIndex += to;

		if (to == 0) {
			Random r = new Random();
			currentIndex = r.nextInt(items.size());
		}

		if (currentIndex == -1) {
			currentIndex = items.size() - 1;
		} else if (currentIndex == items.size()) {
			currentIndex = 0;
		}
		lastIndex = currentIndex;
		applyBackground(lastIndex);
		animateSlide(to);
		// An imageRes of -1 marks a text-only item, which the view shows as text instead of a
		// loaded image.
		if (items.get(currentIndex).imageRes != -1) {
			Picasso.with(this)
					.load(items.get(currentIndex).imageRes)
					.into(imageView);
		} else {
			imageView.setText(items.get(currentIndex).text);
		}
		wordText.setText(items.get(currentIndex).word);
		speakWord();

		// On the last item, however it was reached, the message is queued with QUEUE_ADD so it
		// plays after the word instead of replacing it.
		if (currentIndex == items.size() - 1) {
			if (prefs.getBooleanWithDefault(PrefKeys.SOUND_ENABLED, true)) {
				if (tts != null) {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
						tts.speak(new SpeechMessage(this).getText(), TextToSpeech.QUEUE_ADD, null, null);
					} else {
						tts.speak(new SpeechMessage(this).getText(), TextToSpeech.QUEUE_ADD, null);
					}
				}
			}
		}
	}

	/**
	 * Stops and releases the shared engine before finishing, so speech ends at once; onDestroy
	 * then finds tts already null.
	 */
	private void closeActivity() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
		finish();
	}

	/**
	 * Slides the panel in from the left for -1 and from the right otherwise, starting half the
	 * main width plus the panel width away; e.g. 1080 px and 600 px give a 1140 px start offset,
	 * covered in 300 ms.
	 */
	private void animateSlide(int to) {
		Animation animation;
		if (to == -1) {
			animation = new TranslateAnimation((mainLayout.getWidth() / 2 + imageLayout.getWidth()) * -1, 0, 0, 0);
		} else {
			animation = new TranslateAnimation(mainLayout.getWidth() / 2 + imageLayout.getWidth(), 0, 0, 0);
		}
		animation.setDuration(300);// animation duration
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		imageLayout.startAnimation(animation);
	}

	/**
	 * Finds and wires views, shows and speaks the current item when the list is not empty, and
	 * maps swipes: left is next, right is previous, up is random, down does nothing.
	 */
	private void bindViews() {
		imageView = findViewById(R.id.imgItem);
		wordText = findViewById(R.id.txtItemSmall);
		wordText.setOnClickListener(this);
		imageLayout = findViewById(R.id.image_layout);
		mainLayout = findViewById(R.id.layoutMain);
		randomButton = findViewById(R.id.btnRandom);
		previousButton = findViewById(R.id.btnPrevious);
		nextButton = findViewById(R.id.btnNext);
		randomButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		if (!items.isEmpty()) {
			// The image-or-text test reads item 0 while the display reads currentIndex; both are 0
			// right after loadCategory.
			if (items.get(0).imageRes != -1) {
				Picasso.with(this)
						.load(items.get(currentIndex).imageRes)
						.into(imageView);
			} else {
				imageView.setText(items.get(currentIndex).text);
			}
			wordText.setText(items.get(currentIndex).word);
			speakWord();
		}
		mainLayout.setOnTouchListener(new SwipeTouchListener(this) {
			@Override
			public void onSwipeLeft() {
				moveTo(+1);
			}

			@Override
			public void onSwipeRight() {
				moveTo(-1);
			}

			@Override
			public void onSwipeTop() {
				moveTo(0);
			}

			@Override
			public void onSwipeBottom() {
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On each finger lift the current word is spoken before the gesture detector sees
				// the event, so a swipe first speaks the old word and moveTo then speaks the new
				// one.
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					speakWord();
				}
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Apply background drawable
	 */
	private void applyBackground(int i) {
		// Cycles through the palette by index modulo its size; with 4 backgrounds, item 6 uses
		// background 2.
		int id = colors.backgrounds.get(i % colors.backgrounds.size());

		// setBackground needs API 16; older versions use setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			imageLayout.setBackground(ContextCompat.getDrawable(ItemViewActivity.this, id));
		} else {
			imageLayout.setBackgroundDrawable(ContextCompat.getDrawable(ItemViewActivity.this, id));
		}
	}

	private void speakWord() {
		if (prefs.getBooleanWithDefault(PrefKeys.SOUND_ENABLED, true)) {
			// The word is lowercased with hyphens turned into spaces, and a lone "a" is sent as
			// "ay".
			String word = items.get(currentIndex).word.toLowerCase().replace("-", " ");
			if (word.equalsIgnoreCase("a")) {
				word = "ay";
			}
			if (tts != null) {
				// On Lollipop and later QUEUE_FLUSH replaces any speech still playing; older
				// versions append with QUEUE_ADD.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, null);
				} else {
					tts.speak(word, TextToSpeech.QUEUE_ADD, null);
				}
			}
		}
	}

	private void spellWord() {
		if (prefs.getBooleanWithDefault(PrefKeys.SOUND_ENABLED, true)) {
			String word = items.get(currentIndex).word.toUpperCase();
			word = word.replace("-", " ");
			// Only text after " FOR " is spelled: "A-for-Apple" becomes "A FOR APPLE", then
			// "APPLE", spoken as ay, P, P, L, E.
			if (word.contains(" FOR ")) {
				word = word.substring(word.indexOf(" FOR ") + 5);
			}
			// The split pattern breaks before every character except the first, giving one string
			// per character, spaces included; every one is queued with QUEUE_ADD so they play in
			// order.
			final String[] letters = word.split("(?!^)");
			for (String letter : letters) {
				if (letter.equalsIgnoreCase("a")) {
					letter = "ay";
				}
				if (tts != null) {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
						tts.speak(letter, TextToSpeech.QUEUE_ADD, null, null);
					} else {
						tts.speak(letter, TextToSpeech.QUEUE_ADD, null);
					}
				}
			}
		}
	}

	/**
	 * Banner only; no interstitial is loaded on this screen.
	 */
	private void setupAds() {
		MobileAds.initialize(this, AppConfig.getAdMobAppId(this));

		adView = findViewById(R.id.adview);

		if (!AppConfig.getStoreUrl(this).contains("slideme")) {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}
	}

	public void setActionBarTitle() {
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayShowTitleEnabled(true);
			bar.setTitle(title);
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnRandom:
				// +0 is the random step in moveTo.
				moveTo(+0);
				break;
			case R.id.btnPrevious:
				moveTo(-1);
				break;
			case R.id.btnNext:
				moveTo(+1);
				break;
			case R.id.txtItemSmall:
				spellWord();
				break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_view);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		categoryRegistry = new CategoryRegistry(this);
		prefs = new PrefsHelper(this, PrefKeys.PREFS_NAME);
		initTts();
		// A missing extra falls back to category 0.
		loadCategory(getIntent().getIntExtra("categoryIndex", 0));
		bindViews();

		if (AppConfig.isFreeVersion()) {
			setupAds();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.item_view, menu);
		this.menu = menu;
		// The sound item is expected at position 0 of the menu resource; onOptionsItemSelected
		// relies on the same position.
		if (!prefs.getBooleanWithDefault(PrefKeys.SOUND_ENABLED, true)) {
			menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_sound_off));
		}
		return true;
	}

	@Override
	public void onDestroy() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case R.id.action_sound:
				// speakWord and spellWord read this preference on every call, so the toggle
				// applies to the next utterance.
				if (prefs.getBooleanWithDefault(PrefKeys.SOUND_ENABLED, true)) {
					menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_sound_off));
					prefs.putBoolean(PrefKeys.SOUND_ENABLED, false);
				} else {
					menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_sound_on));
					prefs.putBoolean(PrefKeys.SOUND_ENABLED, true);
				}

				return true;

			case android.R.id.home:
				// Home goes through the superclass back handling rather than closeActivity, so the
				// engine is released in onDestroy instead.
				super.onBackPressed();
				break;

		}
		return false;
	}


	@Override
	protected void onPause() {
		// Stops speech in progress when the screen leaves the foreground but keeps the engine for
		// when it returns.
		if (tts != null) {
			tts.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
