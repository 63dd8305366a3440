package com.dorrovik.dodo.learningappforkids;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
		// setup runs create, start and resume, so the grid has its adapter before it is read.
		CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		System.out.println("Title: " + toolbar.getTitle());
		// Without this layout the grid has no children and no tile is printed.
		RecyclerView grid = CategoryListActivityTest.layOutAllTiles(activity);
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("Tile: " + ((TextView) grid.getChildAt(i).findViewById(R.id.category_name)).getText());
		}
	}
}
