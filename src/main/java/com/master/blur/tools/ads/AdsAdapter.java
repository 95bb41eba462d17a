/*
 * Feeds a RecyclerView with six promotion cards held in a list. The list is shuffled once in the
 * constructor, so the order varies between adapter instances but stays fixed for one adapter's
 * life. Creating a holder inflates a card and hands it the click listener and that same list.
 * Binding loads the card's drawable with Glide. A click maps the holder's current adapter position
 * back into the list and reports that entry's package name to the listener.
 */
package com.master.blur.tools.ads;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tools.blur.master.editor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter {

	private List<AdItem> items = new ArrayList<>();
	private OnAdClickListener listener;

	public AdsAdapter(OnAdClickListener listener) {
		items.add(new AdItem(R.drawable.ad_call, "com.example.promo.one"));
		items.add(new AdItem(R.drawable.ad_character, "com.example.promo.two"));
		items.add(new AdItem(R.drawable.ad_face, "com.example.promo.three"));
		items.add(new AdItem(R.drawable.ad_sketch, "com.example.promo.four"));
		items.add(new AdItem(R.drawable.ad_bokeh, "com.example.promo.five"));
		items.add(new AdItem(R.drawable.ad_remove, "com.example.promo.six"));
		// Shuffling before any holder exists keeps the bound images and the click lookups in step,
		// since both index this one list.
		Collections.shuffle(items);
		this.listener = listener;
	}

	public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new AdViewHolder(
				inflater.inflate(R.layout.item_ads, parent, false), listener, items);
	}

	/**
	 * Only the image is bound here. The click handler reads the package name from the list at
	 * click time rather than from anything stored on the holder.
	 */
	public void bindViewHolder(AdViewHolder holder, int position) {
		Glide.with(holder.itemView.getContext())
				.load(Integer.valueOf(items.get(position).getImageResId()))
				.into(holder.imageView);
	}

	@Override public int getItemCount() {
		return items.size();
	}

	static class AdViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageView;

		AdViewHolder(View itemView, final OnAdClickListener listener, final List<AdItem> items) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.imgAds);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (listener != null) {
						// items is the same shuffled list the adapter binds from, so the index
						// from getAdapterPosition() refers to the shuffled order; the listener may be null.
						listener.onAdClick(items.get(getAdapterPosition()).getPackageName());
					}
				}
			});
		}
	}

	/**
	 * Receives the package name of the card that was clicked.
	 */
	interface OnAdClickListener {
		void onAdClick(String packageName);
	}

	/**
	 * The cast holds because onCreateViewHolder is the only shown creator of holders and always returns an
	 * AdViewHolder.
	 */
	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((AdViewHolder) holder, position);
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createAdViewHolder(parent, viewType);
	}
}
