/*
 * The abstract base for one page component's permissions inside a profile: component type,
 * component name and a set of module permissions. Subclasses fix the type in their constructors
 * and supply the four codec methods for their own permission enum. The public wrappers here only
 * parse or format the hex text around them.
 */
package com.zoho.creator.dmo.util;

import com.google.gson.GsonBuilder;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.PageComponentType;

import java.util.Objects;
import java.util.Set;

public abstract class ProfileComponent<T> {
    protected PageComponentType pageComponentType;
    protected String pageCompName;
    /**
     * Stays null until a setter runs, and each subclass parser then replaces it with a new set.
     * While it is null, both getters return null rather than an empty value.
     */
    protected Set<T> modulePermissions;

    public String getPageCompType() {
        return pageComponentType.getStringValue();
    }

    public String getPageCompName() {
        return pageCompName;
    }

    public void setPageCompName(String pageCompName) {
        this.pageCompName = pageCompName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Uses instanceof, not an exact class check, so any two subclasses with the same type, the
        // same name and equal permission sets are equal. Form field lists are not compared.
        if (!(o instanceof ProfileComponent))
            return false;
        ProfileComponent<?> that = (ProfileComponent<?>) o;
        return pageComponentType == that.pageComponentType &&
                Objects.equals(pageCompName, that.pageCompName) &&
                Objects.equals(modulePermissions, that.modulePermissions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pageComponentType, pageCompName, modulePermissions);
    }

    @Override
    public String toString() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public void setPermissionsDBValue(String permissionsDBValue) {
        setModulePermissionsFromDBValue(Integer.parseInt(permissionsDBValue, 16));
    }

    public String getPermissionsFileValue() {
        return getFileValueFromModulePermissions();
    }

    public void setPermissionsFileValue(String permissionsFileValue) {
        setModulePermissionsFromFileValue(permissionsFileValue);
    }

    /**
     * Passes null through when no permissions were ever set. An empty set becomes "0".
     */
    public String getPermissionsDBValue() {
        Integer dbValue = getDBValueFromModulePermissions();
        if (dbValue == null) {
            return null;
        }
        return Integer.toHexString(dbValue);
    }

    protected abstract void setModulePermissionsFromDBValue(int permissionsDBValue);

    protected abstract String getFileValueFromModulePermissions();

    protected abstract void setModulePermissionsFromFileValue(String permissionsFileValue);

    protected abstract Integer getDBValueFromModulePermissions();
}
