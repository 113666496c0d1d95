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

	private ProgressDialog progDailog;

	public ListView catsListview;
	public ResultSet getTicketsResultSet;
	public Game game;
	public Game gameitem;
	public GamesAdapter adapter;
	public List<Game> Games_data = new ArrayList<Game>();
	String catname;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categoriesgames);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		catsListview = (ListView) findViewById(R.id.lv);

		adapter = new GamesAdapter(getApplicationContext(),
				R.layout.game_listview_item_row, Games_data);
		catname = getIntent().getStringExtra("CatName");
		setTitle(catname);

		catsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Game item = (Game) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getApplicationContext(),
						GameActivity.class);
				intent.putExtra("gameLink", item.getGameURL());
				startActivity(intent);
			}
		});

		progDailog = ProgressDialog.show(CategoryGamesActivity.this,
				getResources().getString(R.string.gettingGames) + catname,
				getResources().getString(R.string.dataLoad), true, false);

		final Handler progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progDailog.dismiss();
			}
		};

		Thread getGamesThread = new Thread(new Runnable() {

			@Override
			public void run() {
			}
		});
		getGamesThread.start();

		Thread TestConThread = new Thread(new Runnable() {
			@Override
			public void run() {

				// escape quotes and backslashes so the category stays inside the SQL literal
				String safeCatname = String.valueOf(catname)
						.replace("\\", "\\\\").replace("'", "''");
				getTicketsResultSet = DatabaseManager
						.ResultSetFromDBQuery(
								"gamesdb.example",
								"util",
								"db_user",
								"YOUR_DB_PASSWORD",
								"select id, Name ,Image ,link from htmlgames where Category like '"
										+ safeCatname + "'");
				final List<Game> rows = new ArrayList<Game>();
				try {
					while (getTicketsResultSet.next()) {
						game = new Game(getTicketsResultSet.getInt(1),
								getTicketsResultSet.getString(2),
								getTicketsResultSet.getString(3),
								getTicketsResultSet.getString(4));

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
						DatabaseManager.DBConnection.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Games_data.addAll(rows);
						catsListview.setAdapter(adapter);
						progressHandler.handleMessage(new Message());
					}
				});

			}
		});
		TestConThread.start();
		catsListview.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		progDailog.dismiss();
		super.onDestroy();
	}

}
