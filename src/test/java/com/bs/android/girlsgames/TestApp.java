package com.bs.android.girlsgames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.function.BooleanSupplier;

/** The tests' database rows and the app's start, as Android's launcher starts it. */
final class TestApp {

	/** Replaces all games by the given rows of Name, Image, link, Category. */
	static void games(String[]... rows) throws Exception {
		Class.forName("com.mysql.jdbc.Driver");
		try (Connection c = DriverManager.getConnection(
				"jdbc:mysql://gamesdb.example/util", "db_user", "YOUR_DB_PASSWORD")) {
			c.createStatement().execute("delete from htmlgames");
			PreparedStatement insert = c.prepareStatement(
					"insert into htmlgames (Name, Image, link, Category) values (?, ?, ?, ?)");
			for (String[] row : rows) {
				for (int i = 0; i < 4; i++)
					insert.setString(i + 1, row[i]);
				insert.executeUpdate();
			}
		}
	}

	static void noNetwork() {
		shadowOf((ConnectivityManager) context().getSystemService(
				Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Starts the launcher activity from the manifest's launcher intent. */
	static Activity launch() throws Exception {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(
				context().getPackageName());
		return start(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent);
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** The intent that the app last started, from any of its contexts. */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds, as the app's threads finish. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
