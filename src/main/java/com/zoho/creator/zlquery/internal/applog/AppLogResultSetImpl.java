/*
 * Holds a total log count and an iterator of AppLog entries, both supplied by the caller, and
 * returns them unchanged.
 */
package com.zoho.creator.zlquery.internal.applog;

import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.AppLogResultSet;

import java.util.Iterator;

public class AppLogResultSetImpl implements AppLogResultSet
{

    private final int totalLogCount;
    private final Iterator<AppLog> integrationLogIterator;

    public AppLogResultSetImpl(int totalLogCount, Iterator<AppLog> integrationLogIterator)
    {
        this.totalLogCount = totalLogCount;
        this.integrationLogIterator = integrationLogIterator;
    }

    @Override
    public int getTotalLogCount()
    {
        return totalLogCount;
    }

    /**
     * Returns the same iterator on every call, so all callers share one position and entries
     * already read are gone.
     */
    @Override
    public Iterator<AppLog> getIterator()
    {
        return integrationLogIterator;
    }

}
