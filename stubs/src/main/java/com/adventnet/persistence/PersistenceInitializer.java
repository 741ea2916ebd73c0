package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

// Stand-in for the maker's persistence start-up: where the database settings come from, and whether the
// database was empty (cold start) when the server first looked at it.
public final class PersistenceInitializer {
    private static Boolean coldStart;

    private PersistenceInitializer() {
    }

    /** Uses CONFDIR/database.properties as the database settings (unless system property db.settings is set). */
    public static void initializeRelationalAPI(String confDir) {
        if (System.getProperty("db.settings") == null) {
            System.setProperty("db.settings", Paths.get(confDir, "database.properties").toString());
        }
        RelationalAPI.getInstance();
    }

    /** The database settings file's contents. */
    public static Properties getDefaultDBProps() {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("db.settings", "conf/database.properties"))) {
            p.load(in);
        } catch (IOException e) {
            // no settings file
        }
        return p;
    }

    /** A setting (system property or settings file); DBName is the database kind of this stand-in. */
    public static String getConfigurationValue(String key) {
        if ("DBName".equals(key)) {
            return RelationalAPI.getInstance().getSetting(key, "postgres");
        }
        return RelationalAPI.getInstance().getSetting(key, null);
    }

    /** True if the database schema had no tables the first time this was asked. */
    public static synchronized boolean isColdStart() throws DataAccessException {
        if (coldStart == null) {
            try (Connection c = RelationalAPI.getInstance().getConnection();
                    ResultSet rs = c.getMetaData().getTables(null, c.getSchema(), "%", new String[] {"TABLE"})) {
                coldStart = !rs.next();
            } catch (SQLException e) {
                throw new DataAccessException(e.getMessage(), e);
            }
        }
        return coldStart;
    }
}
