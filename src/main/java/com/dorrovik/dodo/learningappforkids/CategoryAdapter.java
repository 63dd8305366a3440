/*
 * Binds a list of CategoryRegistry.Category entries to grid tiles inflated from item_category,
 * setting each tile's name and picture from the entry at its position. Each ViewHolder makes
 * itself its tile's click listener and forwards taps, with the current adapter position and the
 * tapped view, to the single OnItemClickListener stored on the adapter. Taps made before a
 * listener is set are dropped. getItemCount and binding both read the list passed to the
 * constructor, so changes to that list show up at the next bind.
 */
package com.dorrovik.dodo.learningappforkids;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrovik.dodo.animalsandbirds.R;
import com.dorrovik.dodo.learningappforkids.util.CategoryRegistry;

import java.util.List;

/**
 * Grid adapter: a tile shows a category's picture and name and reports taps by position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

	/**
	 * position comes from getAdapterPosition at tap time, so it can be RecyclerView.NO_POSITION
	 * while the adapter has changes not yet laid out.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position, View v);
	}

	private Context context;
	private List<CategoryRegistry.Category> categories;
	private OnItemClickListener listener;

	public CategoryAdapter(Context context, List<CategoryRegistry.Category> categories) {
		this.context = context;
		this.categories = categories;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the view itself; passing parent
		// still applies the layout params of the XML root.
		View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.name.setText(categories.get(position).name);
		holder.image.setImageResource(categories.get(position).imageRes);
	}

	@Override
	public int getItemCount() {
		return categories.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView name;
		ImageView image;

		public ViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.category_name);
			image = itemView.findViewById(R.id.category_image);
			// The listener is set once per holder, so a recycled tile reports whatever position it
			// is bound to when tapped, not the one it was created for.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Without this check a tap before setOnItemClickListener would throw
			// NullPointerException.
			if (listener != null) {
				listener.onItemClick(getAdapterPosition(), v);
			}
		}
	}
}
