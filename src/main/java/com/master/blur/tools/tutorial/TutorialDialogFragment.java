/*
 * Shows the tutorial as a full-screen dialog with a transparent background, a paged set of slides
 * and a dot indicator. onCreateView inflates the layout, binds the views, attaches the pager
 * adapter and listeners, then styles the dialog window. Views must be bound before the pager setup
 * and listeners use them. The skip button closes the dialog, notifies a hosting LandingActivity,
 * may open MainActivity, and logs an event. Reaching the last page switches the skip text to the
 * start label.
 */
package com.master.blur.tools.tutorial;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.master.blur.tools.AppUtils;
import com.master.blur.tools.LandingActivity;
import com.master.blur.tools.MainActivity;
import com.master.blur.tools.analytics.ContentAnalytics;
import com.master.blur.tools.view.CirclePageIndicator;
import com.tools.blur.master.editor.R;

public class TutorialDialogFragment extends DialogFragment {
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private TextView skipView;
	private TutorialPagerAdapter adapter;

	public static TutorialDialogFragment newInstance() {
		return new TutorialDialogFragment();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tutorial_dialog_fragment, container);
		bindViews(rootView);
		setupViewPager();
		setupListeners();
		// The no-title feature is requested before the view is returned, which is before the
		// dialog sets its content.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (getDialog().getWindow() != null) {
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Outside taps won't cancel the dialog, so the skip button is the path that runs the close
		// handling below.
		getDialog().setCanceledOnTouchOutside(false);
		return rootView;
	}

	private void bindViews(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		skipView = (TextView) view.findViewById(R.id.tvSkip);
	}

	private void setupViewPager() {
		adapter = new TutorialPagerAdapter(getChildFragmentManager(), getActivity());
		viewPager.setAdapter(adapter);
		// A limit of 5 keeps up to five pages on each side alive, so swiping across the slides
		// doesn't recreate their fragments.
		viewPager.setOffscreenPageLimit(5);
		indicator.setViewPager(viewPager);
	}

	private void setupListeners() {
		skipView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismiss();
				// The instanceof check lets other activities host the dialog without needing the
				// callback.
				if (getActivity() instanceof LandingActivity) {
					((LandingActivity) getActivity()).onTutorialClosed();
				}

				if (AppUtils.shouldOpenMain(getActivity())) {
					startActivity(new Intent(getActivity(), MainActivity.class));
				}
				ContentAnalytics.logSelectContent(getActivity(), "point_blur_from_tuto");
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageSelected(int position) {
				// The text only ever changes one way; swiping back from the last page leaves the
				// start label in place.
				if (position == adapter.getCount() - 1) {
					skipView.setText(TutorialDialogFragment.this.getString(R.string.start_now));
				}
			}

			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override public void onPageScrollStateChanged(int state) {
			}
		});

	}

}
