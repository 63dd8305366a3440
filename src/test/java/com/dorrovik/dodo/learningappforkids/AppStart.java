package com.dorrovik.dodo.learningappforkids;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dorrovik.dodo.animalsandbirds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the launcher activity in Robolectric, the app's host here, and prints what its screen
 * shows. A runner for the README's start command, kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		System.out.println("Title: " + toolbar.getTitle());
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
		// Tall enough for every tile, as if the grid were scrolled through.
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 4000);
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("Tile: " + ((TextView) grid.getChildAt(i).findViewById(R.id.category_name)).getText());
		}
	}
}
