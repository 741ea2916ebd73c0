/*
 * Holds one page of results: its cursor, its page number and a list of UserAccess entries kept in
 * the order addUserAccess receives them.
 */
package com.zoho.creator.cassandra.registryaccess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RegistryPage {
    private final String paginationCursor;
    private final int pageNo;
    private final List<UserAccess> userAccessList;


    public RegistryPage(String paginationCursor, int pageNo) {
        this.paginationCursor = paginationCursor;
        this.pageNo = pageNo;
        this.userAccessList = new ArrayList<>();
    }

    public String getPaginationCursor() {
        return paginationCursor;
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * Returns the live list's iterator, so adding entries while iterating makes the next iteration
     * step throw ConcurrentModificationException.
     */
    public Iterator<UserAccess> getUserAccessIterator() {
        return userAccessList.iterator();
    }

    public void addUserAccess(UserAccess userAccess) {
        userAccessList.add(userAccess);
    }
}
