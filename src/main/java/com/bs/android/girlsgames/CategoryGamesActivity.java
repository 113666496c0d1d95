/*
 * Shows the games of one category, named by the "CatName" extra that CategoriesActivity sets, and
 * opens the tapped game's link in GameActivity. onCreate sets the title, banner ad and a
 * non-cancelable progress dialog. A background thread then queries the htmlgames table for that
 * category, closes the shared DatabaseManager connection and passes the rows to the UI thread.
 * There they are appended to Games_data, the adapter is reattached and the dialog is dismissed,
 * even when the query failed and only an error toast appears.
 */
package com.bs.android.girlsgames;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bs.android.girlsgames.util.DatabaseManager;
import com.bs.android.girlsgames.util.Game;
import com.bs.android.girlsgames.util.GamesAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class CategoryGamesActivity extends Activity {

	private ProgressDialog progressDialog;

	public ListView gamesListview;
	public ResultSet resultSet;
	public Game game;
	public Game gameitem;
	public GamesAdapter adapter;
	/**
	 * Backing list of the adapter; it is only appended to on the UI thread.
	 */
	public List<Game> Games_data = new ArrayList<Game>();
	String catname;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categoriesgames);

		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		gamesListview = findViewById(R.id.lv);

		adapter = new GamesAdapter(getApplicationContext(),
				R.layout.game_listview_item_row, Games_data);
		// If the extra is absent, catname is null, and String.valueOf below turns it into the text
		// "null" for the query.
		catname = getIntent().getStringExtra("CatName");
		setTitle(catname);

		gamesListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Game item = (Game) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getApplicationContext(),
						GameActivity.class);
				// GameActivity receives the game's URL under the "gameLink" key.
				intent.putExtra("gameLink", item.getGameURL());
				startActivity(intent);
			}
		});

		progressDialog = ProgressDialog.show(CategoryGamesActivity.this,
				getResources().getString(R.string.gettingGames) + catname,
				getResources().getString(R.string.dataLoad), true, false);

		final Handler progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
			}
		};

		Thread getGamesThread = new Thread(new Runnable() {

			@Override
			public void run() {
			}
		});
		getGamesThread.start();

		Thread queryThread = new Thread(new Runnable() {
			@Override
			public void run() {

				// escape quotes and backslashes so the category stays inside the SQL literal
				String safeCatname = String.valueOf(catname)
						.replace("\\", "\\\\").replace("'", "''");
				resultSet = DatabaseManager
						.ResultSetFromDBQuery(
								"gamesdb.example",
								"util",
								"db_user",
								"YOUR_DB_PASSWORD",
								"select id, Name ,Image ,link from htmlgames where Category like '"
										+ safeCatname + "'");
				final List<Game> rows = new ArrayList<Game>();
				try {
					while (resultSet.next()) {
						// Columns are read by position in select order: id as an int, then name,
						// image and link as strings.
						game = new Game(resultSet.getInt(1),
								resultSet.getString(2),
								resultSet.getString(3),
								resultSet.getString(4));

						rows.add(game);
					}
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(CategoryGamesActivity.this,
									R.string.connectionerr, Toast.LENGTH_LONG).show();
						}
					});
				} finally {
					try {
						// The connection lives in the static DatabaseManager.DBConnection field,
						// so it is closed on success and failure alike.
						DatabaseManager.DBConnection.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Games_data.addAll(rows);
						gamesListview.setAdapter(adapter);
						// Invoked directly on the UI thread, so the dialog closes as soon as the
						// rows are shown.
						progressHandler.handleMessage(new Message());
					}
				});

			}
		});
		queryThread.start();
		// The empty adapter is attached at once and set again after the rows arrive, so the list
		// redraws.
		gamesListview.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog is not left tied to the destroyed window if the activity
		// closes before the query ends.
		progressDialog.dismiss();
		super.onDestroy();
	}

}
