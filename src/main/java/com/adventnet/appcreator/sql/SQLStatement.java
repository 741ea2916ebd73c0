package com.adventnet.appcreator.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import com.adventnet.db.api.RelationalAPI;

/** Runs a query built by SQLGenerator (its names already escaped there) and reads the result. */
public class SQLStatement {

	private SQLStatement() {
	}

	/** The values of the first column of every row, in result order, as strings (null stays null). */
	public static List<String> getValueList(String query) throws SQLException {
		List<String> values = new ArrayList<>();
		try (Connection connection = RelationalAPI.getInstance().getConnection();
				Statement statement = connection.createStatement();
				ResultSet resultSet = statement.executeQuery(query)) {
			while (resultSet.next()) {
				values.add(resultSet.getString(1));
			}
		}
		return values;
	}
}
