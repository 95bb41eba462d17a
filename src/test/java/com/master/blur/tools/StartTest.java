/*
 * Robolectric tests of the launch path. The first run shows a three-page tutorial, whose skip
 * marks it seen and leads home; later runs go straight home. The skip label reads start now only
 * on the last page, and each home button opens its screen. A promoted app opens the store app, or
 * a web page when nothing handles the store intent. Analytics events are checked through the
 * FirebaseAnalytics log tag.
 */
package com.master.blur.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.blur.tools.ads.AdsActivity;
import com.master.blur.tools.shape.dslrcamera.blureffects.EffectsActivity;
import com.master.blur.tools.shape.dslrcamera.blureffects.SavedHistoryActivity;
import com.master.blur.tools.shape.dslrcamera.media.PreferenceStore;
import com.master.blur.tools.tutorial.TutorialDialogFragment;
import com.tools.blur.master.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start, the tutorial, the home screen and the promoted apps, as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static TutorialDialogFragment tutorial(LandingActivity landing) {
		// Idles first so the fragment's pending commit is done before the lookup; null means no
		// tutorial was shown.
		idle();
		return (TutorialDialogFragment) landing.getSupportFragmentManager().findFragmentByTag("tutorial");
	}

	static boolean logged(String text) {
		// True when any line logged under this tag contains text.
		return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains(text));
	}

	@Test
	public void firstRunShowsTutorialAndSkipLandsOnHome() throws Exception {
		// Robolectric starts each test with empty preferences, so this launch is a first run.
		LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
		TutorialDialogFragment dialog = tutorial(landing);
		assertTrue(dialog.getDialog().isShowing());
		ViewPager pager = dialog.getView().findViewById(R.id.viewPager);
		// Three pages; the first page's text is the first entry of tutorial_descriptions.
		assertEquals(3, pager.getAdapter().getCount());
		TextView description = pager.getChildAt(0).findViewById(R.id.tvDescription);
		assertEquals(landing.getResources().getStringArray(R.array.tutorial_descriptions)[0], description.getText());
		ImageView image = pager.getChildAt(0).findViewById(R.id.imgTutorial);
		// The page image arrives later than the text, so the test polls for it.
		SaveTest.await(() -> image.getDrawable() != null);

		// Skipping from the first page ends the tutorial early.
		dialog.getView().findViewById(R.id.tvSkip).performClick();
		idle();
		assertFalse(dialog.isAdded());
		assertTrue(PreferenceStore.isTutorialShown(landing));
		assertTrue(landing.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
		// Skipping also logs this analytics event.
		assertTrue(logged("point_blur_from_tuto"));
	}

	@Test
	public void laterRunsGoStraightToHome() {
		// Marked as seen before launch, so onCreate takes the home branch.
		PreferenceStore.setTutorialShown(RuntimeEnvironment.getApplication());
		LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
		// No tutorial fragment was added, and landing finished after starting MainActivity.
		assertNull(tutorial(landing));
		assertTrue(landing.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startNowLabelOnTheLastPageOnly() {
		LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
		TutorialDialogFragment dialog = tutorial(landing);
		ViewPager pager = dialog.getView().findViewById(R.id.viewPager);
		TextView skip = dialog.getView().findViewById(R.id.tvSkip);
		pager.setCurrentItem(1);
		// Page 1 is not the last, so the label still reads skip.
		assertEquals(landing.getString(R.string.skip), skip.getText().toString());
		pager.setCurrentItem(2);
		// Page 2 is the last of three and reads start now.
		assertEquals(landing.getString(R.string.start_now), skip.getText().toString());
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = { R.id.btnEffects, R.id.btnSaved, R.id.btnAds };
		Class<?>[] screens = { EffectsActivity.class, SavedHistoryActivity.class, AdsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			// Each click starts one activity, which is taken off the queue before the next click,
			// so the checks do not mix.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void promotedAppOpensStoreOrWebPageWithoutStore() {
		AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
		RecyclerView list = ads.findViewById(R.id.recyclerAds);
		// Six promoted apps are listed.
		assertEquals(6, list.getAdapter().getItemCount());
		// Activity checks are still off, so the store intent is simply recorded as started.
		list.getChildAt(0).performClick();
		Intent store = shadowOf(ads).getNextStartedActivity();
		// The package name is read back from the id parameter of the store uri.
		String packageName = store.getData().getQueryParameter("id");
		assertEquals("market://details?id=" + packageName, store.getDataString());
		// The click also logs an event that names the package.
		assertTrue(logged(packageName));

		// From here on, starting an intent that nothing resolves throws, so the store intent fails
		// and the web fallback runs.
		shadowOf(ads.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web intent resolves, to a browser entry made up for the test.
		shadowOf(ads.getPackageManager()).addResolveInfoForIntent(web, browser);
		list.getChildAt(0).performClick();
		// The second click opens the web page for the same package.
		assertEquals(web.getData(), shadowOf(ads).getNextStartedActivity().getData());
	}
}
