/*
 * Launches the app through TestApp.launch and prints what the first screen shows: if the latest
 * dialog is not a progress dialog it is taken as an alert and its title and message are printed;
 * otherwise it waits for loading to end and prints the title, the category count and each row's
 * text.
 */
package com.bs.android.girlsgames;

import static com.bs.android.girlsgames.TestApp.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The README's start: launches the app on the Robolectric host and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Any dialog other than the progress dialog is treated as the alert, as when there is no
		// network.
		if (!(dialog instanceof ProgressDialog)) {
			AlertDialog alert = (AlertDialog) dialog;
			System.out.println(shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());
			return;
		}
		// await stops after 300 polls of 50 ms, at least 15 seconds, and the lines below then
		// print whatever has loaded.
		await(() -> !dialog.isShowing());
		ListView lv = activity.findViewById(R.id.lv);
		System.out.println(activity.getTitle() + ": " + lv.getAdapter().getCount() + " categories");
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			System.out.println("  " + ((TextView) lv.getAdapter().getView(i, null, lv)).getText());
	}
}
