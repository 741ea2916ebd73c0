/*
 * Pairs a total log count with an iterator over the returned logs.
 */
package com.zoho.creator.cframework.zlquery.customapi;

import java.util.Iterator;

public interface CustomApiLogResultSet {
    int getTotalLogCount();
    Iterator<CustomApiLog> getLogIterator();
}
