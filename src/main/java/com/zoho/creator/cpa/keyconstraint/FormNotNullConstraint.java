/*
 * Describes a not-null constraint on a single form component. The conversion wraps the component
 * id in a one-element array and sets no table key name.
 */
package com.zoho.creator.cpa.keyconstraint;

public class FormNotNullConstraint extends FormConstraint {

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
