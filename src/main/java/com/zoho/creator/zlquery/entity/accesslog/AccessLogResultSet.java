/*
 * Returns access log results as an iterator of AccessLog records, together with an int total
 * count.
 */
package com.zoho.creator.zlquery.entity.accesslog;

import java.util.Iterator;

public interface AccessLogResultSet {
    int getTotalLogCount();
    Iterator<AccessLog> getIterator();
}
