/*
 * Describes a master-key constraint over one or more form components. It inherits constraintName
 * from FormConstraint. The conversion copies the id array and the table key name into a
 * CREATE_MK_CONSTRAINT action.
 */
package com.zoho.creator.cpa.keyconstraint;

import java.util.Arrays;

public class FormMasterKeyConstraint extends FormConstraint {

    /**
     * The conversion passes this array on as is, so the action shares it.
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
