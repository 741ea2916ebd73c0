/*
 * Reads the current MySQL database's default character set and collation once, when the singleton
 * is built, and hands them to the inherited setters of the query template. Two statements run on
 * one connection. SHOW CREATE DATABASE yields the charset and any declared COLLATE. SHOW COLLATION
 * then yields that charset's default collation. Any SQLException is logged and ends the work
 * early, leaving the settings unset.
 */
package com.zoho.deluge.query;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorMYSQLQueryTemplate extends MYSQLQueryTemplate {

    private static Logger logger = Logger.getLogger(CreatorMYSQLQueryTemplate.class.getName());
    /**
     * Built eagerly when the class loads, so the database inspection runs then and not on first
     * use.
     */
    private static MYSQLQueryTemplate instance = new CreatorMYSQLQueryTemplate();

    private CreatorMYSQLQueryTemplate() {
        prepareDatabaseForOnPremise();
    }

    public static MYSQLQueryTemplate getInstance() {
        // Only reached if the eager instance is null; this unsynchronized check can build another
        // instance, and so inspect the database again.
        if (instance == null) {
            instance = new CreatorMYSQLQueryTemplate();
        }
        return instance;
    }

    public void prepareDatabaseForOnPremise() {
        try (Connection con = RelationalAPI.getInstance().getConnection(); Statement stmt = con.createStatement()) {
            String query = "SHOW CREATE DATABASE `" + con.getCatalog() + "`";
            String charset = null;
            String createDBStr = null;
            try (ResultSet rs = stmt.executeQuery(query);) {
                while (rs.next()) {
                    /*Ex: CREATE DATABASE `mysqltest_whole` /*!40100 DEFAULT CHARACTER SET latin1  */
                    createDBStr = rs.getString(2);
                    // StringTokenizer treats "CHARACTER SET" as a set of delimiter characters, not
                    // a phrase. The first token after the phrase is the first run of characters
                    // outside that set, e.g. "latin1" from the sample line.
                    StringTokenizer stk = new StringTokenizer(createDBStr.substring(createDBStr.indexOf("CHARACTER SET")), "CHARACTER SET", false);
                    if (stk.hasMoreTokens()) {
                        charset = stk.nextToken();
                    }
                }
            } catch (SQLException sqlEx) {
                logger.log(Level.SEVERE, "SQlException while preparing DB for OnPremise : {0}", sqlEx.getMessage());
                return;
            }
            logger.log(Level.INFO, "DEFAULT CHARACTER SET IS [{0}]", charset);
            String collation_name = null;
            // The collation name runs from after "COLLATE " to the next space, so the statement
            // text must have a space after the name.
            if (createDBStr.contains("COLLATE")) {
                createDBStr = createDBStr.substring(createDBStr.indexOf("COLLATE"));
                String tmp = createDBStr.replace("COLLATE ", "");
                collation_name = tmp.substring(0, tmp.indexOf(' '));
                logger.log(Level.INFO, "DATABASE COLLATION IS [{0}]", collation_name);
            }

            String default_collation_name = null;
            // Matches any collation containing the charset name. The first row of that charset marked
            // Default is used only when the database declares no COLLATE.
            query = "SHOW COLLATION LIKE '%" + charset + "%'";

            try (ResultSet rs = stmt.executeQuery(query);) {
                while (rs.next()) {
                    if (charset.equalsIgnoreCase(rs.getString("Charset")) && rs.getString("Default").equalsIgnoreCase("Yes")) {
                        default_collation_name = rs.getString("Collation");
                        break;
                    }
                }
            } catch (SQLException sqlEx) {
                logger.log(Level.SEVERE, "SQlException while preparing DB for OnPremise : {0}", sqlEx.getMessage());
                return;
            }

            // The declared COLLATE wins; the charset's default collation is used only when none is
            // declared.
            if (collation_name == null) {
                collation_name = default_collation_name;
            }
            logger.log(Level.INFO, "DEFAULT COLLATION IS [{0}]", default_collation_name);

            // A collation without "_ci" counts as case sensitive. Example: latin1_swedish_ci gives
            // false and a template collation of "latin1_bin"; latin1_bin gives true and
            // "latin1_general_ci" (or charset + "_ci" when the charset name contains an
            // underscore).
            boolean isCS = collation_name.indexOf("_ci") < 0;
            setCollation(charset + (isCS ? (charset.indexOf("_") >= 0) ? "_ci" : "_general_ci" : "_bin"));
            setCollationForEncryptedCols(collation_name);
            setIsDBCaseSensitive(isCS);
            setDefaultCharacterSet(charset);
        } catch (SQLException sqex) {
            logger.log(Level.SEVERE, "Exception while preparing Database for OnPremise {0}", sqex.getMessage());
        }
    }

}
