/*
 * Carries a failed package patch step as an unchecked exception. The constructor fixes only the
 * error code, and each setter stores one detail about the component and returns this, so callers
 * can build and throw it in one chained expression, as ApiPatch.validateFunction does. Code that
 * catches it reads the details back through the getters, and isDependentComponentMissing tests for
 * DEPENDENT_COMPONENT_NOT_FOUND.
 */
package com.zoho.creator.packages.error;

import com.zoho.creator.packages.util.PackageConstants;

public class PatchException extends RuntimeException{
	public static enum ErrorCode {
		COMPONENT_ALREADY_PRESENT_IN_CLIENT,COMPONENT_NOT_FOUND,DEPENDENT_COMPONENT_NOT_FOUND, APPLICATION_NOT_FOUND, FORM_NOT_FOUND, VIEW_NOT_FOUND, PAGE_NOT_FOUND, WORKFLOWC5_NOT_FOUND, INTERNAL_ERROR;
	}

	private ErrorCode errorCode;
	private Integer componentType;
	private Long componentId;
	private Integer parentComponentType;
	private Long parentComponentId;
	/**
	 * Identifies the component whose patch pulled this one in. It is set together with
	 * includedByType and includedByStatus, so the error can point at the component that created
	 * the dependency.
	 */
	private Long includedBy;
	private Integer includedByType;
	private PackageConstants.PackageComponentStatus includedByStatus;
	private PackageConstants.PackageComponentStatus status;
	private String componentName;
	private String componentDisplayName;

	public String getComponentDisplayName() {
		return componentDisplayName;
	}
	public PatchException setComponentDisplayName(String componentDisplayName) {
		this.componentDisplayName = componentDisplayName;
		return this;
	}
	public String getComponentName() {
		return componentName;
	}
	public PatchException setComponentName(String componentName) {
		this.componentName = componentName;
		return this;
	}
	/**
	 * Defaults to false, so an exception built without setIsOptionalPatch reports a required
	 * patch.
	 */
	private boolean isOptionalPatch = false;
	public PatchException(ErrorCode errorCode) {
		// No message or cause is passed, so getMessage() stays null and the error code is the only
		// description.
		super();
		this.errorCode = errorCode;
	}
	public PatchException setComponentType(int componentType) {
		this.componentType = componentType;
		return this;
	}
	public PatchException setComponentId(Long componentId) {
		this.componentId = componentId;
		return this;
	}
	public PatchException setIncludedBy(Long includedBy) {
		this.includedBy = includedBy;
		return this;
	}
	public PatchException setParentComponentType(int parentComponentType) {
		this.parentComponentType = parentComponentType;
		return this;
	}
	public PatchException setParentComponentId(Long parentComponentId) {
		this.parentComponentId = parentComponentId;
		return this;
	}
	public PatchException setIncludedByType(int includedByType) {
		this.includedByType = includedByType;
		return this;
	}
	public PatchException setIncludedByStatus(PackageConstants.PackageComponentStatus includedByStatus) {
		this.includedByStatus = includedByStatus;
		return this;
	}

	public PatchException setIsOptionalPatch(boolean isOptionalPatch) {
		this.isOptionalPatch = isOptionalPatch;
		return this;
	}
	public PatchException setStatus(PackageConstants.PackageComponentStatus status) {
		this.status = status;
		return this;
	}


	public ErrorCode getErrorCode() {
		return errorCode;
	}
	/**
	 * Unboxes the Integer field, so it throws NullPointerException unless setComponentType was
	 * called first. The same holds for getParentComponentType with setParentComponentType and
	 * getIncludedByType with setIncludedByType.
	 */
	public int getComponentType() {
		return componentType;
	}
	public Long getComponentId() {
		return componentId;
	}
	public int getParentComponentType() {
		return parentComponentType;
	}
	public Long getParentComponentId() {
		return parentComponentId;
	}
	public Long getIncludedBy(){
		return includedBy;
	}
	public int getIncludedByType() {return includedByType; }

	public boolean getIsOptionalPatch() {
		return isOptionalPatch;
	}
	public PackageConstants.PackageComponentStatus getStatus() {
		return status;
	}
	public PackageConstants.PackageComponentStatus getIncludedByStatus() {
		return includedByStatus;
	}

	public boolean isDependentComponentMissing() {
		return errorCode.equals(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND);
	}
}
