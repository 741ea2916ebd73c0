/*
 * Named unique-key constraint on a table key, covering the form component ids in its array.
 * Setters fill every value.
 */
package com.zoho.creator.cpa.keyconstraint;

import java.util.Arrays;

public class FormUKConstraint extends  FormConstraint{


    /**
     * Same layout as FormMasterKeyConstraint: the array is held by reference and printed with
     * Arrays.toString.
     */
    Long[] formCompIds;
    String tableKeyName;

    public Long[] getFormCompIds() {
        return formCompIds;
    }

    public void setFormCompIds(Long[] formCompIds) {
        this.formCompIds = formCompIds;
    }

    public String getTableKeyName() {
        return tableKeyName;
    }

    public void setTableKeyName(String tableKeyName) {
        this.tableKeyName = tableKeyName;
    }

    @Override
    public String toString() {
        return "FormUKConstraint{" +
                ", constraintName='" + constraintName + '\'' +
                ", tableKeyName='" + tableKeyName + '\'' +
                ", formCompIds=" + Arrays.toString(formCompIds) +
                '}';
    }
}
