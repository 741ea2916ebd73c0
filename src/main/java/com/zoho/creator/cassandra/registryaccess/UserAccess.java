/*
 * Holds a user's ZUID and last access date; equality and hash code use only the ZUID, so entries
 * for one user with different dates count as equal, for example in a set.
 */
package com.zoho.creator.cassandra.registryaccess;

import java.util.Objects;

public class UserAccess {

    private final long zuid;
    private final AccessDate accessDate;

    public UserAccess(long zuid, AccessDate accessDate) {
        this.zuid = zuid;
        this.accessDate = accessDate;
    }

    public String getAccessDateAsString() {
        return accessDate.toString();
    }

    /**
     * Package-private accessor for the date object itself, while outside callers get only its
     * string form.
     */
    AccessDate getAccessDate() {
        return accessDate;
    }

    public long getZuid() {
        return zuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserAccess that = (UserAccess) o;
        return zuid == that.zuid;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(zuid);
    }
}
