package com.zoho.creator.cpa.keyconstraint.migration;

/**
 * This class denotes the sub column and the prefix length of the sub column which is participating in the index
 */
public class IndexSubPart {
    String columnName;
    /**
     * Stays -1 until a prefix length is set; any value above zero makes this part a text index.
     */
    int prefixLength = -1;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getPrefixLength() {
        return prefixLength;
    }

    public void setPrefixLength(int prefixLength) {
        this.prefixLength = prefixLength;
    }

    public boolean isTextIndex() {
        return prefixLength > 0;
    }
}
