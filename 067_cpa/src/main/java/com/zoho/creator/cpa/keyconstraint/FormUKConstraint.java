/*
 * Describes a unique-key constraint over one or more form components, with the constraint name
 * inherited from FormConstraint. The conversion turns it into a CREATE_UK_CONSTRAINT action with
 * the same ids and table key name.
 */
package com.zoho.creator.cpa.keyconstraint;

import java.util.Arrays;

public class FormUKConstraint extends FormConstraint {

    /**
     * The conversion hands this array to the action without copying it.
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
