/*
 * Marks one form component id as not-null, beside the constraint name inherited from
 * FormConstraint.
 */
package com.zoho.creator.cpa.keyconstraint;

public class FormNotNullConstraint extends  FormConstraint{
    /**
     * Stays null until setFormCompId is called.
     */
    private Long formCompId;

    public Long getFormCompId() {
        return formCompId;
    }

    public void setFormCompId(Long formCompId) {
        this.formCompId = formCompId;
    }

    @Override
    public String toString() {
        return "FormNotNullConstraint{" +
                ", constraintName='" + constraintName + '\'' +
                ", formCompId=" + formCompId +
                '}';
    }
}
