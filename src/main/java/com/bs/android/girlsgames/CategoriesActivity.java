/*
 * Lists the distinct game categories read from a remote database and opens the chosen category's
 * games in CategoryGamesActivity. onCreate first schedules a reminder notification. It then either
 * shows a no-connection dialog that closes the screen, or sets up the list, banner ad and progress
 * dialog and starts a background query thread. That thread fills a local list, closes the shared
 * DatabaseManager connection and hands the rows to the UI thread, which appends them to Cats_data,
 * reattaches the adapter and dismisses the progress dialog. Interstitial ads and a rating prompt
 * appear at random, and onDestroy stops the ad polling thread and dismisses the dialog.
 */
package com.bs.android.girlsgames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bs.android.girlsgames.util.CategoriesAdapter;
import com.bs.android.girlsgames.util.Category;
import com.bs.android.girlsgames.util.DatabaseManager;
import com.bs.android.girlsgames.util.NotificationPublisher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class CategoriesActivity extends Activity {

	private InterstitialAd interstitial;
	private ProgressDialog progressDialog;
	private Thread interstitialThread;

	public ListView catsListview;
	public ResultSet resultSet;
	public Category categ;
	public Category Cat;
	public CategoriesAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is only appended to on the UI thread, after the query
	 * finishes.
	 */
	public List<Category> Cats_data = new ArrayList<Category>();

	@Override
	public void onBackPressed() {
		double randNum = Math.random();
		// Math.random() returns values in [0, 1), so the prompt opens for about 70% of back
		// presses: a draw of 0.42 opens it and 0.85 does not. The activity still finishes either
		// way.
		if (randNum > 0 && .7 > randNum) {
			startActivity(new Intent(getApplicationContext(),
					EvaluationDialog.class));
		}
		super.onBackPressed();

	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categories);
		// The delay is 1800 minutes: 1800 * 60 * 1000 = 108,000,000 ms, or 30 hours, which still
		// fits in the int parameter.
		scheduleNotification(
				getNotification(getResources().getString(R.string.cong)),
				1800 * 60 * 1000);
		if (!isNetworkAvailable()) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog
					.setTitle(getResources().getString(R.string.connectionerr));
			alertDialog
					.setMessage(getResources().getString(R.string.makeSure));
			alertDialog.setButton(
					getResources().getString(R.string.Agree),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							CategoriesActivity.this.finish();
							CategoriesActivity.this.onDestroy();
						}
					});
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.show();
		} else {
			// Interstitial loading starts on about 30% of launches, whenever the draw exceeds 0.7.
			if (Math.random() > .7)
				doInterstitialThings();
			catsListview = findViewById(R.id.lv);

			adapter = new CategoriesAdapter(getApplicationContext(),
					R.layout.listview_item_row, Cats_data);

			AdView adView = this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			catsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Category item = (Category) parent.getAdapter().getItem(
							position);
					Intent intent = new Intent(getApplicationContext(),
							CategoryGamesActivity.class);
					intent.putExtra("CatName", item.getCatName());
					startActivity(intent);
				}
			});
			// The dialog is not cancelable, so it stays up until the query thread's final UI
			// runnable dismisses it.
			progressDialog = ProgressDialog.show(CategoriesActivity.this,
					getResources().getString(R.string.gettingCats),
					getResources().getString(R.string.dataLoad), true, false);

			final Handler progressHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					progressDialog.dismiss();
				}
			};

			Thread getCatsThread = new Thread(new Runnable() {

				@Override
				public void run() {
				}
			});
			getCatsThread.start();

			Thread queryThread = new Thread(new Runnable() {
				@Override
				public void run() {

					resultSet = DatabaseManager
							.ResultSetFromDBQuery(
									"gamesdb.example",
									"util",
									"db_user",
									"YOUR_DB_PASSWORD",
									"select distinct Category from girlsgames");
					final List<Category> rows = new ArrayList<Category>();
					try {
						// If the query returned null or failed, the exception lands in the catch
						// below. rows then stays empty, but the UI runnable still runs, so the
						// dialog is dismissed after the error toast.
						while (resultSet.next()) {
							categ = new Category(
									resultSet.getString(1));
							rows.add(categ);
						}
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(CategoriesActivity.this,
										R.string.connectionerr, Toast.LENGTH_LONG).show();
							}
						});
					} finally {
						try {
							// The connection lives in the static DatabaseManager.DBConnection
							// field, so it is closed here on success and failure alike.
							DatabaseManager.DBConnection.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Cats_data.addAll(rows);
							catsListview.setAdapter(adapter);
							// handleMessage is called directly rather than sending a message;
							// since this already runs on the UI thread, the dialog is dismissed at
							// once.
							progressHandler.handleMessage(new Message());
						}
					});

				}
			});
			queryThread.start();
			// The still-empty adapter is attached right away, and it is set again once the rows
			// arrive so the list redraws with them.
			catsListview.setAdapter(adapter);
		}
	}

	private void doInterstitialThings() {

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.admobInterstitialID));
		AdRequest intadRequest = new AdRequest.Builder().build();
		interstitial.loadAd(intadRequest);

		double randNum = Math.random();
		// The test is true for every draw except exactly 0, so the polling thread almost always
		// starts.
		if (randNum > 0 && 1 > randNum) {

			interstitialThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// Every two seconds the thread posts displayInterstitial to the UI thread,
					// which shows the ad only once it has loaded. Polling continues until
					// onDestroy interrupts the thread.
					while (!Thread.interrupted())
						try {
							Thread.sleep(2000);
							runOnUiThread(new Runnable() // start actions in UI
															// thread
									{

										@Override
										public void run() {

											displayInterstitial();

										}
									});
						} catch (InterruptedException e) {
							// sleep clears the interrupt flag when it throws, so the flag is
							// restored here for the loop test to see, which ends the loop.
							Thread.currentThread().interrupt();
						}
				}
			});
			interstitialThread.start();
		}
	}

	@Override
	protected void onDestroy() {
		// The thread only exists when the random interstitial branch ran, hence the null check.
		if (interstitialThread != null)
			interstitialThread.interrupt();
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

	private void scheduleNotification(Notification notification, int delay) {

		Intent notificationIntent = new Intent(CategoriesActivity.this,
				NotificationPublisher.class);
		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION,
				notification);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each launch and
		// refreshes its extras. AlarmManager.set with a matching PendingIntent replaces the
		// earlier alarm, so every launch pushes the reminder back 30 hours instead of stacking new
		// ones.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				CategoriesActivity.this, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Elapsed realtime counts from boot, including time asleep, and the WAKEUP type wakes the
		// device when the alarm fires.
		long futureInMillis = SystemClock.elapsedRealtime() + delay;
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis,
				pendingIntent);

	}

	private Notification getNotification(String content) {

		// Tapping the notification reopens this screen, and setAutoCancel removes the notification
		// on that tap.
		Intent intent = new Intent(getBaseContext(), CategoriesActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentTitle(getResources().getString(R.string.appName));
		builder.setContentText(content);
		builder.setSmallIcon(R.drawable.n_ic);
		builder.setContentIntent(pIntent);
		builder.setAutoCancel(true);
		builder.setSound(alarmSound);
		builder.setVibrate(new long[] { 10, 100, 52200 });
		return builder.build();
	}

}
