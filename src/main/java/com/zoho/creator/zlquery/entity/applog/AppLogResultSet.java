/*
 * Exposes a total log count alongside an iterator over AppLog entries.
 */
package com.zoho.creator.zlquery.entity.applog;

import java.util.Iterator;

public interface AppLogResultSet {
    int getTotalLogCount();
    Iterator<AppLog> getIterator();
}
