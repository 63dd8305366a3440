// Stand-in for JazzyListView's RecyclerView listener, which no registry here serves: tiles that
// scroll into view slide in from the side they enter by.
package com.twotoasters.jazzylistview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class JazzyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
	private int firstVisible = RecyclerView.NO_POSITION;
	private int lastVisible = RecyclerView.NO_POSITION;

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int count = recyclerView.getChildCount();
		if (count == 0) {
			return;
		}
		int first = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
		int last = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(count - 1));
		if (firstVisible != RecyclerView.NO_POSITION) {
			for (int i = 0; i < count; i++) {
				View child = recyclerView.getChildAt(i);
				int position = recyclerView.getChildAdapterPosition(child);
				if (position < firstVisible || position > lastVisible) {
					child.setTranslationY(position < firstVisible ? -child.getHeight() : child.getHeight());
					child.animate().translationY(0).setDuration(300).start();
				}
			}
		}
		firstVisible = first;
		lastVisible = last;
	}
}
