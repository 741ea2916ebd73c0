/*
 * Immutable pair of a pagination cursor string and a user count; the package-private constructor
 * limits creation to this package.
 */
package com.zoho.creator.cassandra.registryaccess;

public class PaginationInfo {
    private final String cursor;
    private final int userCount;

    PaginationInfo(String cursor, int userCount) {
        this.cursor = cursor;
        this.userCount = userCount;
    }

    public String getCursor() {
        return cursor;
    }

    public int getUserCount() {
        return userCount;
    }
}
