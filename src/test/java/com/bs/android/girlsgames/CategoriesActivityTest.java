/*
 * Robolectric tests of the app's launch screen against the rows that TestApp.games writes: launch
 * shows a progress dialog until the categories load, a missing network shows an alert instead, a
 * scheduled alarm posts a reminder notification, and back presses can start EvaluationDialog. Each
 * test starts the app through TestApp.launch and drives the main looper with await or idle,
 * because loading runs on worker threads.
 */
package com.bs.android.girlsgames;

import static com.bs.android.girlsgames.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.bs.android.girlsgames.util.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

	@Test
	public void launchListsEachCategoryOnceAndDismissesTheProgressDialog() throws Exception {
		// Three games in two categories, Cooking twice, so the list must collapse the duplicate to
		// two rows.
		games(new String[] { "Cake", "", "http://g/1", "Cooking" },
				new String[] { "Gown", "", "http://g/2", "Dress up" },
				new String[] { "Pizza", "", "http://g/3", "Cooking" });
		Activity activity = launch();
		// Right after launch the latest dialog is expected to be the progress dialog; await polls
		// until the loading thread dismisses it.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		await(() -> !dialog.isShowing());

		assertFalse(dialog.isShowing());
		ListView lv = activity.findViewById(R.id.lv);
		Set<String> shown = new TreeSet<>();
		// Each row's text must equal the name of the Category at that position, and the set of
		// texts must hold exactly the two distinct names.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TextView row = (TextView) lv.getAdapter().getView(i, null, lv);
			assertEquals(((Category) lv.getAdapter().getItem(i)).getCatName(), row.getText());
			shown.add(row.getText().toString());
		}
		assertEquals(Set.of("Cooking", "Dress up"), shown);
		// Together with the set check, a count of 2 proves no name appears twice.
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void closingTheListStopsTheInterstitialThread() throws Exception {
		// Reads the private interstitial field by reflection to tell whether this launch went down
		// the interstitial path.
		Field interstitial = CategoriesActivity.class.getDeclaredField("interstitial");
		interstitial.setAccessible(true);
		// Up to 60 launches, since a launch may leave the field null; if none sets it the test
		// fails.
		for (int i = 0; i < 60; i++) {
			// Threads alive before the launch are excluded, so only threads started during this
			// launch with a CategoriesActivity frame count as the activity's own.
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			ActivityController<CategoriesActivity> list =
					Robolectric.buildActivity(CategoriesActivity.class).setup();
			ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
			await(() -> !dialog.isShowing());
			Set<Thread> own = new HashSet<>();
			Thread.getAllStackTraces().forEach((thread, stack) -> {
				for (StackTraceElement frame : stack)
					if (!before.contains(thread) && frame.getClassName()
							.startsWith(CategoriesActivity.class.getName()))
						own.add(thread);
			});
			// A launch without an interstitial is skipped; otherwise each own thread must end
			// within 5 seconds of the destroy.
			list.pause().stop().destroy();
			if (interstitial.get(list.get()) == null)
				continue;
			assertFalse(own.isEmpty());
			for (Thread thread : own) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
			return;
		}
		fail("the interstitial never ran");
	}

	@Test
	public void withoutNetworkTheAlertShowsAndAgreeCloses() throws Exception {
		// With no active network the activity shows its connection alert instead of loading.
		noNetwork();
		Activity activity = launch();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();

		assertEquals(activity.getString(R.string.connectionerr), shadowOf(alert).getTitle());
		assertEquals(activity.getString(R.string.makeSure), shadowOf(alert).getMessage());
		// Tapping the positive button and idling the looper must finish the activity.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theReminderFiresIn30HoursAndOpensTheApp() throws Exception {
		// noNetwork keeps the database out of this test; the alarm is still scheduled at launch.
		noNetwork();
		Activity activity = launch();
		ScheduledAlarm alarm = shadowOf((AlarmManager) activity
				.getSystemService(Activity.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm must fire 30 hours (30 × 3600 × 1000 = 108,000,000 ms) from now, with one
		// minute of slack for the time the launch took.
		assertEquals(30 * 3600 * 1000L, alarm.triggerAtTime - SystemClock.elapsedRealtime(), 60000);

		// Sending the alarm's PendingIntent and idling runs its receiver, which must post
		// notification 1 with the app name as title, the cong string as text, and a tap intent
		// that opens CategoriesActivity.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification posted = shadowOf((NotificationManager) activity
				.getSystemService(Activity.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(activity.getString(R.string.appName),
				posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(activity.getString(R.string.cong),
				posted.extras.getString(Notification.EXTRA_TEXT));
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(CategoriesActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void backMostlyAsksForARatingWhoseButtonsOpenTheStoreOrClose() throws Exception {
		noNetwork();
		Activity activity = launch();
		Intent asked = null;
		// Back is pressed up to 40 times until a press starts an activity, because a press asks
		// for a rating only some of the time; if none does, asked stays null and the test fails.
		for (int i = 0; i < 40 && asked == null; i++) {
			activity.onBackPressed();
			asked = started();
		}
		assertEquals(EvaluationDialog.class.getName(), asked.getComponent().getClassName());

		// The later button must finish the dialog without starting anything.
		EvaluationDialog later = start(EvaluationDialog.class, asked);
		later.findViewById(R.id.laterBtn).performClick();
		assertTrue(later.isFinishing());
		assertNull(started());

		// A fresh dialog for the rate button, which must start a store view intent for this
		// package and then finish.
		EvaluationDialog rate = start(EvaluationDialog.class, asked);
		rate.findViewById(R.id.rateBtn).performClick();
		Intent store = started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.bs.android.girlsgames", store.getDataString());
		assertTrue(rate.isFinishing());
	}
}
