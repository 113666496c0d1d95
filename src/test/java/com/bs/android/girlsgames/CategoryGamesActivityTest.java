/*
 * Robolectric tests of the path from the category list to a game: openCategory launches the app,
 * taps a category and builds the started intent into CategoryGamesActivity, whose list must then
 * hold only that category's games; tapping a game must start GameActivity on its link. Pictures
 * point at a drawable in the source tree as a file URL, so GamesAdapter's download reads a local
 * file.
 */
package com.bs.android.girlsgames;

import static com.bs.android.girlsgames.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bs.android.girlsgames.util.Category;
import com.bs.android.girlsgames.util.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CategoryGamesActivityTest {

	/**
	 * A file URL resolved from the working directory, so picture loads need no web server.
	 */
	static final String PICTURE = new File("src/main/res/drawable/n_ic.png").toURI().toString();

	/** Launches the app, waits for its list, taps the named category and opens its screen. */
	static ListView openCategory(String name) throws Exception {
		Activity categories = launch();
		ListView lv = categories.findViewById(R.id.lv);
		await(() -> lv.getAdapter().getCount() > 0);
		// Clicks every row whose name matches; with distinct names that is one click, and the
		// intent it starts is then built into CategoryGamesActivity, whose title must be the
		// category name.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((Category) lv.getAdapter().getItem(i)).getCatName().equals(name))
				lv.performItemClick(null, i, i);
		Activity games = start(CategoryGamesActivity.class, started());
		assertEquals(name, games.getTitle());
		ListView list = games.findViewById(R.id.lv);
		await(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void tappingACategoryListsItsGamesWithNameAndPicture() throws Exception {
		games(new String[] { "Gown", PICTURE, "http://g/1", "Dress up" },
				new String[] { "Cake", PICTURE, "http://g/2", "Cooking" },
				new String[] { "Shoes", PICTURE, "http://g/3", "Dress up" });
		// Two of the three games are in Dress up, so the list holds two rows, Gown then Shoes.
		ListView list = openCategory("Dress up");

		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Shoes", ((TextView) row.findViewById(R.id.txtTitle)).getText());
		ImageView picture = row.findViewById(R.id.imgIcon);
		// The picture is set from a worker thread through the main looper, so await idles until
		// the drawable appears.
		await(() -> picture.getDrawable() != null);
		assertNotNull(picture.getDrawable());
	}

	@Test
	public void aCategoryWithAQuoteStillListsItsGames() throws Exception {
		// An apostrophe in the category name must not stop its games from being found.
		games(new String[] { "Gown", PICTURE, "http://g/1", "Girl's closet" });
		ListView list = openCategory("Girl's closet");

		assertEquals("Gown", ((Game) list.getAdapter().getItem(0)).getName());
	}

	@Test
	public void tappingAGameOpensItsLinkInAWebView() throws Exception {
		games(new String[] { "Gown", PICTURE, "http://g/1", "Dress up" },
				new String[] { "Shoes", PICTURE, "http://g/3", "Dress up" });
		ListView list = openCategory("Dress up");
		list.performItemClick(null, 1, 1);
		Intent play = started();
		Activity game = start(GameActivity.class, play);

		// GameActivity's content view is the WebView itself, the first child of
		// android.R.id.content.
		WebView web = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://g/3", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}
}
