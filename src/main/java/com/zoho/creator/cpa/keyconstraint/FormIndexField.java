/*
 * Names one form component in an index by its id. The conversion copies the id into the action's
 * formCompIds at this field's position.
 */
package com.zoho.creator.cpa.keyconstraint;

public class FormIndexField {

    Long formCompId;

    public Long getFormCompId() {
        return formCompId;
    }

    public void setFormCompId(Long formCompId) {
        this.formCompId = formCompId;
    }

    @Override
    public String toString() {
        return "FormIndexField{" +
                "formCompId=" + formCompId +
                '}';
    }
}
