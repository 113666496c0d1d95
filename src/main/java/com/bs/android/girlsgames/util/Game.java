/*
 * Holds one game's id, display name, picture URL and link; getGameURL returns the link.
 */
package com.bs.android.girlsgames.util;

public class Game {

	private int id;
	private String name;
	private String image;
	private String link;

	public Game(int id, String name, String image, String link) {
		this.id = id;
		this.name = name;
		this.image = image;
		this.link = link;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getGameURL() {
		return link;
	}
}
