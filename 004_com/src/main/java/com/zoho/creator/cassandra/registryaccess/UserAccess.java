/*
 * Holds a user id with its last access date; equality and hashing use only the id, so two
 * instances for the same id but different dates are equal and collapse into one entry in a hash
 * set.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.datastax.driver.core.LocalDate;

import java.util.Objects;

public class UserAccess {

    private final long zuid;
    private final LocalDate lastAccessDate;

    public UserAccess(long zuid, LocalDate lastAccessDate) {
        this.zuid = zuid;
        this.lastAccessDate = lastAccessDate;
    }

    public LocalDate getLastAccessDate() {
        return lastAccessDate;
    }

    public long getZuid() {
        return zuid;
    }

    @Override
    public boolean equals(Object o) {
        if(this==o) return true;
        if(o==null || getClass()!=o.getClass()) return false;
        UserAccess userAccess = (UserAccess)o;
        return zuid==userAccess.zuid;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(zuid);
    }
}
