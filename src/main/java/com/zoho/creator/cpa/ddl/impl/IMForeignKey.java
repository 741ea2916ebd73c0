/*
 * Mutable holder for one foreign key: its name, the ordered column mappings, and an integer
 * constraint setting.
 */
package com.zoho.creator.cpa.ddl.impl;

import java.util.ArrayList;
import java.util.List;

public class IMForeignKey {
    private String name;
    private List<IMForeignKeyColumn> imForeignKeyColumns;
    private int foreignKeyConstraint;

    public IMForeignKey(String name) {
        this.name = name;
        imForeignKeyColumns = new ArrayList<>();
        // Every new key starts with the constraint value 1 until setForeignKeyConstraint changes
        // it.
        foreignKeyConstraint = 1;
    }

    public String getName() {
        return name;
    }

    public List<IMForeignKeyColumn> getImForeignKeyColumns() {
        // Returns the internal list itself, so changes made by callers change this key.
        return imForeignKeyColumns;
    }

    public void addImForeignKeyColumns(IMForeignKeyColumn imForeignKeyColumn) {
        this.imForeignKeyColumns.add(imForeignKeyColumn);
    }

    public int getForeignKeyConstraint() {
        return foreignKeyConstraint;
    }

    public void setForeignKeyConstraint(int foreignKeyConstraint) {
        this.foreignKeyConstraint = foreignKeyConstraint;
    }
}
