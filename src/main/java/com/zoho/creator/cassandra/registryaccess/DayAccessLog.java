/*
 * Collects the user ids seen on one date into fixed 100-slot long arrays, appended as needed so no
 * boxed Long is kept per id, and iterates them back in insertion order.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.datastax.driver.core.LocalDate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DayAccessLog {

    private static final int ARRAY_SIZE = 100;

    private final LocalDate date;
    private final List<long[]> zuids;
    private int listItems, arrayItems;


    DayAccessLog(LocalDate date) {
        this.date = date;
        zuids = new ArrayList<>();
        listItems = -1;
        arrayItems = 0;
    }

    public LocalDate getDate() {
        return date;
    }

    /**
     * listItems indexes the current array and arrayItems its next free slot. The first call
     * (listItems -1, arrayItems 0) and every call after a full array append a new one, so the
     * 101st id starts the second array.
     */
    public void addZuid(long zuid) {
        if (arrayItems == 0 || arrayItems == ARRAY_SIZE) {
            zuids.add(new long[ARRAY_SIZE]);
            listItems++;
            arrayItems = 0;
        }
        zuids.get(listItems)[arrayItems++] = zuid;
    }

    public Iterator<Long> getZuidIterator() {
        return new Iterator<>() {

            int pointer = 0;

            // unused slots in the last array are 0
            @Override
            public boolean hasNext() {
                return pointer < zuids.size() * ARRAY_SIZE && zuids.get(pointer / ARRAY_SIZE)[pointer % ARRAY_SIZE] != 0;
            }

            @Override
            public Long next() {
                return zuids.get(pointer / ARRAY_SIZE)[pointer++ % ARRAY_SIZE];
            }
        };
    }
}
