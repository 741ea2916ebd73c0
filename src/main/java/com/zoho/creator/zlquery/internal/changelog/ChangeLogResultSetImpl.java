/*
 * Pairs an iterator of change logs with an optional cursor string and returns both unchanged. The
 * one-argument constructor leaves the cursor null, and getCursor then returns null. The iterator
 * is handed out as-is, so every caller of getIterator shares one position.
 */
package com.zoho.creator.zlquery.internal.changelog;

import com.zoho.creator.zlquery.entity.changelog.ChangeLog;
import com.zoho.creator.zlquery.entity.changelog.ChangeLogResultSet;

import java.util.Iterator;

public class ChangeLogResultSetImpl implements ChangeLogResultSet {

    private final Iterator<ChangeLog> changeLogIterator;
    private String changeLogCursor;

    public ChangeLogResultSetImpl(Iterator<ChangeLog> changeLogIterator, String changeLogCursor) {
        this.changeLogIterator = changeLogIterator;
        this.changeLogCursor = changeLogCursor;
    }

    public ChangeLogResultSetImpl(Iterator<ChangeLog> changeLogIterator) {
        this.changeLogIterator = changeLogIterator;
    }

    @Override
    public Iterator<ChangeLog> getIterator() {
        return changeLogIterator;
    }

    @Override
    public String getCursor() {
        return changeLogCursor;
    }
}
