/*
 * Describes a named index on a table key. Its fields are FormIndexField entries, which may be
 * FormTextIndexField with a prefix length.
 */
package com.zoho.creator.cpa.keyconstraint;

import java.util.Arrays;

public class FormIndex implements FormIndexConstraint {

    String indexName;
    String tableKeyName;

    /**
     * Kept by reference: setFields and getFields share the caller's array.
     */
    FormIndexField[] fields;

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getTableKeyName() {
        return tableKeyName;
    }

    public void setTableKeyName(String tableKeyName) {
        this.tableKeyName = tableKeyName;
    }

    public FormIndexField[] getFields() {
        return fields;
    }

    public void setFields(FormIndexField[] fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        // Arrays.toString calls each field's own toString, and prints null when no fields are set.
        return "FormIndex{" +
                ", indexName='" + indexName + '\'' +
                ", tableKeyName='" + tableKeyName + '\'' +
                ", fields=" + Arrays.toString(fields) +
                '}';
    }
}
