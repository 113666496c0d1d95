/*
 * Holds one category name, the text a category row shows.
 */
package com.bs.android.girlsgames.util;

public class Category {

	private String catName;

	public Category(String catName) {
		this.catName = catName;
	}

	public String getCatName() {
		return catName;
	}
}
