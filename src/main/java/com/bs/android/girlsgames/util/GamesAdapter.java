/*
 * Binds Game objects to list rows with a name and a picture fetched over the network. getView sets
 * the title at once, clears the icon and tags it with the picture URL, then loadImage downloads
 * and decodes on a new thread and posts the bitmap to the main looper. The tag, shared between
 * getView and the posted task, lets a recycled row drop a picture meant for the game it showed
 * before.
 */
package com.bs.android.girlsgames.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.android.girlsgames.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class GamesAdapter extends ArrayAdapter<Game> {

	private int layoutResourceId;
	/**
	 * Bound to the main looper, so the bitmap is set on the UI thread whichever thread built the
	 * adapter.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	public GamesAdapter(Context context, int layoutResourceId, List<Game> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(
				getContext()).inflate(layoutResourceId, parent, false);
		Game game = getItem(position);
		((TextView) row.findViewById(R.id.txtTitle)).setText(game.getName());
		ImageView icon = row.findViewById(R.id.imgIcon);
		// Clearing first stops a reused row from showing the previous game's picture while the new
		// one loads.
		icon.setImageDrawable(null);
		icon.setTag(game.getImage());
		loadImage(icon, game.getImage());
		return row;
	}

	/** Fetches the picture off the UI thread; a recycled row keeps only its own. */
	private void loadImage(final ImageView icon, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// One new thread per row bind and no cache, so scrolling back fetches again; a
				// failed download only prints the stack trace and leaves the icon empty.
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							// Example: a row bound to game A is reused for game B before A's
							// picture arrives; the tag now holds B's URL, so A's bitmap is
							// dropped.
							if (url.equals(icon.getTag()))
								icon.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
