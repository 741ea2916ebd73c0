package com.adventnet.persistence;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

// Stand-in for the maker's read-replica data source: connects to db.slave.url (same user settings as the main
// database); without that setting it uses the main database.
public class SlaveDataSource {
    public Connection getConnection() throws SQLException {
        com.adventnet.db.api.RelationalAPI api = com.adventnet.db.api.RelationalAPI.getInstance();
        String url = api.getSetting("db.slave.url", null);
        if (url == null) {
            return api.openConnection();
        }
        return DriverManager.getConnection(url, api.getSetting("db.user", "postgres"), api.getSetting("db.password", ""));
    }
}
