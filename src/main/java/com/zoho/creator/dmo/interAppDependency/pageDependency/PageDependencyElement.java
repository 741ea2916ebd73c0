/*
 * Base for page dependency entries, keyed by the name of the page that depends on something;
 * subclasses add their own fields to equality.
 */
package com.zoho.creator.dmo.interAppDependency.pageDependency;

import java.util.Objects;

public abstract class PageDependencyElement {

    public enum PageDependencyType {
        FORM_COMPONENT,
        PAGE_COMPONENT,
        FUNCTION,
        PANEL_PRESET
    }

    private final String dependantPageName;
    public PageDependencyElement(String dependantPageName) {
        this.dependantPageName = dependantPageName;
    }

    public String getDependantPageName() {
        return dependantPageName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares runtime classes rather than using instanceof, so two different subclasses with
        // the same page name are not equal.
        if (o == null || getClass() != o.getClass()) return false;
        PageDependencyElement that = (PageDependencyElement) o;
        return Objects.equals(dependantPageName, that.dependantPageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dependantPageName);
    }
}
