/*
 * Names one column of an index, optionally with a prefix length; the one-argument constructor
 * delegates to the two-argument one.
 */
package com.zoho.creator.cpa.ddl.table;

public class SIndexColumn {

    private String sColumnName;

    // -1 when no prefix length is given
    private int prefixLength;

    public SIndexColumn(String sColumnName) {
        this(sColumnName, -1);
    }

    public SIndexColumn(String sColumnName, int prefixLength) {
        this.sColumnName = sColumnName;
        this.prefixLength = prefixLength;
    }

    public String getColumnName() {
        return sColumnName;
    }

    public int getPrefixLength() {
        return prefixLength;
    }
}
