/*
 * Records that a page depends on a named component of a named form, with value equality over page
 * name, form name and component name, so duplicates collapse in sets.
 */
package com.zoho.creator.dmo.interAppDependency.pageDependency;

import java.util.Objects;

public class FormComponentDependency extends PageDependencyElement {
    private final String formName;
    private final String formCompName;
    public FormComponentDependency(String dependantPageName, String formName, String formCompName) {
        super(dependantPageName);
        this.formName = formName;
        this.formCompName = formCompName;
    }

    public String getFormCompName() {
        return formCompName;
    }

    public String getFormName() {
        return formName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check matches the superclass, so a FormComponentDependency never equals
        // another PageDependencyElement subclass, even one with the same page name.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        FormComponentDependency that = (FormComponentDependency) o;
        return Objects.equals(formName, that.formName) && Objects.equals(formCompName, that.formCompName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), formName, formCompName);
    }
}
