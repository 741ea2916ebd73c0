/*
 * Collects the names used in an error message: a version number and up to three components, namely
 * a parent, a subform and the component itself, each with link name, display name and type.
 * Setters return this so calls can be chained after getInstance. The fields are also public and
 * can be read or written directly.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class ErrorDetails {

    public String versionNo;
    /**
     * This ErrorComponent is the nested class below, not the generic exception component of the
     * same name in this package.
     */
    public ErrorComponent parent;
    public ErrorComponent subform;
    public ErrorComponent component;

    public static class ErrorComponent {

        boolean isParent;
        String linkName;
        String displayName;
        PackageConstants.CreatorComponentType componentType;

        public ErrorComponent(boolean isParent, String linkName, String displayName, PackageConstants.CreatorComponentType type) {
            this.isParent = isParent;
            this.linkName = linkName;
            this.displayName = displayName;
            this.componentType = type;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getLinkName() {
            return linkName;
        }

        /**
         * Joins isParent, link name, display name and type string with :: separators. A null
         * component gives null, and a null type prints as null.
         */
        public static String stringify(ErrorComponent errorComponent) {
            if(errorComponent == null) {
                return null;
            }
            return errorComponent.isParent + " :: " + errorComponent.linkName + " :: " + errorComponent.displayName + " :: " + (errorComponent.componentType == null? null : errorComponent.componentType.getStringValue());
        }

        public PackageConstants.CreatorComponentType getComponentType() {
            return componentType;
        }
    }

    public static ErrorDetails getInstance() {
        return new ErrorDetails();
    }

    public ErrorDetails setVersionNo(String versionNo) {
        this.versionNo = versionNo;
        return this;
    }

    public ErrorDetails setParent(ErrorComponent parent) {
        this.parent = parent;
        return this;
    }

    public ErrorDetails setSubform(ErrorComponent subform) {
        this.subform = subform;
        return this;
    }

    public ErrorDetails setComponent(ErrorComponent component) {
        this.component = component;
        return this;
    }
}
