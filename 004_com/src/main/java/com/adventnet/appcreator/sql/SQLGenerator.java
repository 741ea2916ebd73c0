/*
 * Builds a SQL query that lists the distinct month-year labels found in one date column of one
 * table, for whichever database PropertiesUtil.DB_TYPE names. MySQL queries are assembled inline
 * with backtick-quoted identifiers, and Postgres queries come from a separate helper with
 * double-quoted, lower-cased identifiers.
 */
package com.adventnet.appcreator.sql;

import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.PropertiesUtil;

import java.sql.SQLException;

public class SQLGenerator {
    /**
     * A limit of -1 means no row limit. For example, table "Orders", column "Added" and limit 5 on
     * MySQL give SELECT DISTINCT DATE_FORMAT(`Added`, '%b - %Y') FROM `Orders` WHERE `Added` IS
     * NOT NULL ORDER BY `Added` LIMIT 0,5.
     */
    public static String getMonthListQuery(final String tblName, final String colName, final int limit) throws SQLException {
        if (PropertiesUtil.DB_TYPE.equals(DBType.MYSQL)) {
            String query = "SELECT DISTINCT DATE_FORMAT(" + escape(colName) + ", '%b - %Y') FROM " + escape(tblName) + " WHERE " + escape(colName) + " IS NOT NULL ORDER BY " + escape(colName);
            if (limit != -1) {
                query += " LIMIT 0," + limit;
            }
            return query;
        }
        if (PropertiesUtil.DB_TYPE.equals(DBType.POSTGRES)) {
            return getMonthListQueryForPostgres(tblName, colName, limit);
        }
        // Any database type other than MySQL and Postgres fails here instead of returning a query.
        throw new SQLException("Quick Filter query not yet implemented for current DB Type");
    }

    private static String getMonthListQueryForPostgres(final String tblName, final String colName, final int limit) {
        // DISTINCT ON the year and month parts keeps one row per calendar month, and that row is
        // then formatted as a label such as "Jan - 2024".
        String query = "SELECT DISTINCT ON (DATE_PART('year', " + escapeForPostgres(colName) + "), DATE_PART('month', " + escapeForPostgres(colName) + ")) TO_CHAR(" + escapeForPostgres(colName) + ", 'Mon - YYYY') FROM " + escapeForPostgres(tblName) + " WHERE " + escapeForPostgres(colName) + " IS NOT NULL";
        if (limit != -1) {
            query += " LIMIT " + limit + " OFFSET 0";
        }
        return query;
    }

    // Quotes a MySQL identifier, doubling any embedded backticks
    private static String escape(final String str) {
        return "`" + String.valueOf(str).replace("`", "``") + "`";
    }

    // Quotes a lower-cased Postgres identifier, doubling any embedded double quotes
    private static String escapeForPostgres(final String str) {
        // Lower-casing makes a mixed-case name match the way Postgres stores unquoted identifiers.
        return "\"" + str.toLowerCase().replace("\"", "\"\"") + "\"";
    }
}
