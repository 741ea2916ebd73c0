/*
 * Pairs a fixed page number with an iterator over that page's user access entries; the iterator is
 * supplied later through the setter and is null until then.
 */
package com.zoho.creator.cassandra.registryaccess;

import java.util.Iterator;

public class RegistryPage {

    private final int pageNo;
    private Iterator<UserAccess> userAccessIterator;

    public RegistryPage(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public Iterator<UserAccess> getUserAccessIterator() {
        return userAccessIterator;
    }

    public void setUserAccessIterator(Iterator<UserAccess> userAccessIterator) {
        this.userAccessIterator = userAccessIterator;
    }
}
