/*
 * Carries the context of a failed packaging step, meaning a version number and up to three
 * ErrorComponent slots (parent, subform and component), for ADLMError to turn into a user-facing
 * message. Callers start from getInstance() and chain the setters, since each setter returns the
 * same object. The fields are public and ADLMError reads them directly, so a slot left unset stays
 * null and changes which message format is chosen.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class ErrorDetails {

    public String versionNo;
    public ErrorComponent parent;
    public ErrorComponent subform;
    public ErrorComponent component;
	
    /**
     * One side of an error: the component's link name, display name and type, plus whether it is
     * the parent side.
     */
    public static class ErrorComponent {
		boolean isParent;
        String linkName, displayName;
        PackageConstants.CreatorComponentType componentType;

		public ErrorComponent(boolean isParent, String linkName, String displayName, PackageConstants.CreatorComponentType componentType) {
			this.isParent = isParent;
			this.linkName = linkName;
			this.displayName = displayName;
			this.componentType = componentType;
		}

		public void setLinkName(String linkName) {
			this.linkName = linkName;
		}

		public String getLinkName() {
			return linkName;
		}

		/**
		 * Builds a log line of the form "isParent :: linkName :: displayName :: type". A null
		 * component gives null, and a null type prints as the text "null" instead of throwing.
		 */
		public static String stringify(ErrorComponent errorComponent) {
			if (errorComponent == null)
				return null;
				
			return errorComponent.isParent + " :: " 
				+ errorComponent.linkName + " :: " 
				+ errorComponent.displayName + " :: " 
				+ (errorComponent.componentType == null ? null : errorComponent.componentType.getStringValue());
		}

		public PackageConstants.CreatorComponentType getComponentType() {
			return componentType;
		}
    }

    public static ErrorDetails getInstance() {
        return new ErrorDetails();
    }

	public ErrorDetails setVersionNo(final String versionNo) {
		this.versionNo = versionNo;
		return this;
	}

	public ErrorDetails setParent(final ErrorComponent parent) {
		this.parent = parent;
		return this;
	}

	public ErrorDetails setSubform(final ErrorComponent subform) {
		this.subform = subform;
		return this;
	}

	public ErrorDetails setComponent(final ErrorComponent component) {
		this.component = component;
		return this;
	}
}
