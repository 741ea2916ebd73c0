/*
 * Mutable holder of one index field's form component id, printed by toString.
 */
package com.zoho.creator.cpa.keyconstraint;

public class FormIndexField {

    /**
     * Package-private, so FormTextIndexField reads it directly.
     */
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
