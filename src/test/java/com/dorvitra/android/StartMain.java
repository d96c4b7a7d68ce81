package com.dorvitra.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/**
 * The start command (not a test: its name keeps it out of the test run). Starts the stand-in
 * server, lets Robolectric create MRApplication and the manifest's launcher activity, walks the
 * first-run guide as a user would, runs the main looper until the main screen shows and prints
 * the visible texts of each screen by view.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = startActivity(launch);
		print(activity);
		Intent next;
		int page = 0;
		while ((next = shadowOf(activity).getNextStartedActivity()) == null) {
			// The first run shows the guide; its pages are tapped through in order.
			View guide = activity.findViewById(R.id.lanchViewPage);
			if (guide != null && guide.isShown()) {
				tapGuidePage((ViewGroup) guide, page++);
			}
			run(100);
		}
		activity = startActivity(next);
		run(3000);
		print(activity);
	}

	static Activity startActivity(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		run(100);
		return activity;
	}

	/** Runs the main looper for about that long, letting background work finish meanwhile. */
	static void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/** Taps the button of that page; the pager lays its pages out one width apart. */
	static void tapGuidePage(ViewGroup pager, int page) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View view = pager.getChildAt(i);
			if (view.getLeft() == page * pager.getWidth() && view.findViewById(R.id.clickView) != null) {
				System.out.println("(tap guide page " + (page + 1) + ")");
				view.findViewById(R.id.clickView).performClick();
				return;
			}
		}
	}

	static void print(Activity activity) {
		System.out.println("=== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), activity.getResources());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("=== dialog");
				print(dialog.getWindow().getDecorView(), activity.getResources());
			}
		}
	}

	static void print(View view, Resources res) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String id = "";
			if (view.getId() != View.NO_ID) {
				try {
					id = " #" + res.getResourceEntryName(view.getId());
				} catch (Resources.NotFoundException e) {
				}
			}
			System.out.println("  " + view.getClass().getSimpleName() + id + ": "
					+ ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), res);
			}
		}
	}
}
