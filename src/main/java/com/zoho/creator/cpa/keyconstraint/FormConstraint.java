/*
 * Shared base for named form constraints. constraintName is package-private, so subclasses print
 * it directly in their toString.
 */
package com.zoho.creator.cpa.keyconstraint;

public abstract class FormConstraint implements FormIndexConstraint {
    String constraintName;

    public String getConstraintName() {
        return constraintName;
    }

    public void setConstraintName(String constraintName) {
        this.constraintName = constraintName;
    }

}
