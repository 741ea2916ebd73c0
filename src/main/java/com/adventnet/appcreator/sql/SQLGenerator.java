/*
 * Builds SQL text that lists the distinct month-year labels found in a date column, choosing MySQL
 * or Postgres syntax from the configured database type. Each dialect quotes identifiers its own
 * way, and a limit of -1 means no LIMIT clause.
 */
package com.adventnet.appcreator.sql;

import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.ZCLProperties;

import java.sql.SQLException;

public class SQLGenerator {

    /**
     * Any limit other than -1, including 0, is appended as given. Any other database type gets a
     * SQLException.
     */
    public static String getMonthListQuery(String tblName, String colName, int limit) throws SQLException {
        if (ZCLProperties.getDBType().equals(DBType.MYSQL)) {
            // DISTINCT applies to the formatted label, such as "Jan - 2024", while the rows are
            // sorted by the raw column value.
            String monthListQ = "SELECT DISTINCT DATE_FORMAT(" + escape(colName) + ", '%b - %Y') FROM " + escape(tblName) + " WHERE " + escape(colName) + " IS NOT NULL ORDER BY " + escape(colName);

            if (limit != -1) {
                monthListQ +=  " LIMIT 0," + limit;
            }

            return monthListQ;
        }
        else if (ZCLProperties.getDBType().equals(DBType.POSTGRES)) {
            String monthListQ = getMonthListQueryForPostgres(tblName, colName, limit);

            return monthListQ;
        }
        throw new SQLException("Quick Filter query not yet implemented for current DB Type");
    }

    private static String getMonthListQueryForPostgres(String tblName, String colName, int limit) {
        // DISTINCT ON year and month keeps one row per calendar month. Postgres requires the ORDER
        // BY below to begin with these same expressions.
        String monthListQ = "SELECT DISTINCT ON (DATE_PART('year', " + escapeForPostgres(colName) + "), DATE_PART('month', " + escapeForPostgres(colName) + ")) TO_CHAR(" + escapeForPostgres(colName) + ", 'Mon - YYYY') FROM " + escapeForPostgres(tblName) + " WHERE " + escapeForPostgres(colName) + " IS NOT NULL";
        monthListQ += " ORDER BY DATE_PART('year', " + escapeForPostgres(colName) + "), DATE_PART('month', " + escapeForPostgres(colName) + ")";

        if (limit != -1) {
            monthListQ +=  " LIMIT " + limit + " OFFSET 0";
        }
        return monthListQ;
    }

    // Quotes a MySQL identifier, doubling any embedded backticks
    private static String escape(String name) {
        return ("`" + String.valueOf(name).replace("`", "``") +"`");
    }

    // Quotes a lower-cased Postgres identifier, doubling any embedded double quotes
    private static String escapeForPostgres(String name) {
        return ("\""+ name.toLowerCase().replace("\"", "\"\"") + "\"");
    }

}
