package com.bs.android.girlsgames.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

public class DatabaseManager {

	/** The connection of the last query; the caller closes it once it has read the rows. */
	public static Connection DBConnection;

	/** Runs the query on jdbc:mysql://host/database; null when it fails. */
	public static ResultSet ResultSetFromDBQuery(String host, String database,
			String user, String password, String query) {
		try {
			Class.forName("com.mysql.jdbc.Driver");
			DBConnection = DriverManager.getConnection("jdbc:mysql://" + host
					+ "/" + database, user, password);
			return DBConnection.createStatement().executeQuery(query);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
