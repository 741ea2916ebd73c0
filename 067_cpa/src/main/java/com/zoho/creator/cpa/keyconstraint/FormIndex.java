/*
 * Describes one named index on a form: its name, its table key name and its ordered fields.
 * KeyConstraintUtil.convertToIndexConstraintActions turns each FormIndex into a CREATE_INDEX
 * action.
 */
package com.zoho.creator.cpa.keyconstraint;

import java.util.Arrays;

public class FormIndex implements FormIndexConstraint {

    String indexName;
    String tableKeyName;
    /**
     * The array order becomes the order of formCompIds and prefixIndexLengths in the action. The
     * conversion reads its length, so a null array fails there with a NullPointerException.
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
        return "FormIndex{" +
                ", indexName='" + indexName + '\'' +
                ", tableKeyName='" + tableKeyName + '\'' +
                ", fields=" + Arrays.toString(fields) +
                '}';
    }
}
