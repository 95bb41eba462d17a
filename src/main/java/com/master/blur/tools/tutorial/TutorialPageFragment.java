package com.master.blur.tools.tutorial;

import android.os.Bundle;
import android.supporta.v4.app.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.e_2;
import com.tools.blur.master.editor.R;

public class TutorialPageFragment extends i {
	private ImageView imageView;
	private TextView descriptionView;
	private int imageRes;
	private String description;

	/**
	 * Values travel in the arguments Bundle under the keys "resource" and "des", which a(Bundle)
	 * reads back, so both spellings must match.
	 */
	public static TutorialPageFragment newInstance(int imageRes, String description) {
		TutorialPageFragment fragment = new TutorialPageFragment();
		Bundle args = new Bundle();
		args.putInt("resource", imageRes);
		args.putString("des", description);
		fragment.g(args);
		return fragment;
	}

	@Override public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// With no arguments, imageRes stays 0 and description stays null.
		if (j() != null) {
			imageRes = j().getInt("resource");
			description = j().getString("des");
		}
	}

	@Override public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(com.facebook.R.string.com_facebook_tooltip_default, container, false);
		bindViews(rootView);
		bindData();
		return rootView;
	}

	private void bindViews(View rootView) {
		imageView = (ImageView) rootView.findViewById(R.id.imgTutorial);
		descriptionView = (TextView) rootView.findViewById(R.id.tvDescription);
	}

	private void bindData() {
		// Uses the fields filled from the arguments in a(Bundle).
		descriptionView.setText(description);
		e_2.a(this).a(Integer.valueOf(imageRes)).a(imageView);
	}
}
