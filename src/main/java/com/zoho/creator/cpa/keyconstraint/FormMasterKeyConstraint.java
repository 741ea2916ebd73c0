/*
 * Named master-key constraint over a table key and an array of form component ids, all filled
 * through setters.
 */
package com.zoho.creator.cpa.keyconstraint;

import java.util.Arrays;

public class FormMasterKeyConstraint extends FormConstraint {
    /**
     * Held by reference, not copied. toString prints it with Arrays.toString, which gives null if
     * it is unset.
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
        return "FormMasterKeyConstraint{" +
                ", constraintName='" + constraintName + '\'' +
                ", tableKeyName='" + tableKeyName + '\'' +
                ", formCompIds=" + Arrays.toString(formCompIds) +
                '}';
    }
}
