/*
 * Holds an index name and its columns in the order they were added, with no check for duplicate
 * columns.
 */
package com.zoho.creator.cpa.ddl.table;

import java.util.ArrayList;
import java.util.List;

public class SIndex {

    private String name;
    private List<SIndexColumn> sIndexColumns;

    public SIndex(String name) {
        this.name = name;
        this.sIndexColumns = new ArrayList<>(1);
    }

    public String getName() {
        return name;
    }

    public Iterable<SIndexColumn> getIndexColumns() {
        // Each iteration walks the backing list afresh, so columns added later appear.
        return ()-> this.sIndexColumns.iterator();
    }

    public void addIndexColumn(SIndexColumn sIndexColumn) {
        this.sIndexColumns.add(sIndexColumn);
    }

    public int getIndexColumnCount() {
        return this.sIndexColumns.size();
    }

}
