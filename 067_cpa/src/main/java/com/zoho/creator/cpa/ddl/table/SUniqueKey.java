/*
 * Holds a unique key's name and the names of its columns, kept in the order added with no
 * duplicate check.
 */
package com.zoho.creator.cpa.ddl.table;

import java.util.ArrayList;
import java.util.List;

public class SUniqueKey {

    private String name;

    private List<String> sColumnNames;

    public SUniqueKey(String name) {
        this.name = name;

        this.sColumnNames = new ArrayList<>(1);
    }

    public void addColumnName(String sColumnName) {
        this.sColumnNames.add(sColumnName);
    }

    public String getName() {
        return name;
    }

    public Iterable<String> getColumnNames() {
        // Iterates the live backing list, so names added later are included.
        return ()-> this.sColumnNames.iterator();
    }

    public int getColumnCount() {
        return this.sColumnNames.size();
    }
}
