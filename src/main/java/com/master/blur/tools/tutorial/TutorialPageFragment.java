/*
 * Displays one tutorial slide made of an image resource and a description. newInstance packs both
 * values into the arguments, onCreate unpacks them into fields, and onCreateView inflates the page
 * and fills it. Because the values travel in the arguments Bundle, they survive the fragment being
 * recreated.
 */
package com.master.blur.tools.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tools.blur.master.editor.R;

public class TutorialPageFragment extends Fragment {
	private ImageView imageView;
	private TextView descriptionView;
	private int imageRes;
	private String description;

	/**
	 * Values travel in the arguments Bundle under the keys "resource" and "des", which onCreate(Bundle)
	 * reads back, so both spellings must match.
	 */
	public static TutorialPageFragment newInstance(int imageRes, String description) {
		TutorialPageFragment fragment = new TutorialPageFragment();
		Bundle args = new Bundle();
		args.putInt("resource", imageRes);
		args.putString("des", description);
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the fields keep their defaults: an image id of 0 and a null
		// description.
		if (getArguments() != null) {
			imageRes = getArguments().getInt("resource");
			description = getArguments().getString("des");
		}
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the pager attaches the page view itself.
		View rootView = inflater.inflate(R.layout.tutorial_page_fragment, container, false);
		bindViews(rootView);
		bindData();
		return rootView;
	}

	private void bindViews(View rootView) {
		imageView = (ImageView) rootView.findViewById(R.id.imgTutorial);
		descriptionView = (TextView) rootView.findViewById(R.id.tvDescription);
	}

	private void bindData() {
		// Uses the fields filled from the arguments in onCreate(Bundle).
		descriptionView.setText(description);
		// Glide takes the resource id boxed as an Integer and ties the request to this fragment's
		// lifecycle.
		Glide.with(this).load(Integer.valueOf(imageRes)).into(imageView);
	}
}
