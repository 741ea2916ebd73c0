/*
 * Base for expected package-phase failures. It carries a log tag, the cause, the target app id,
 * and message data set by its constructors: an ADLMError with ErrorDetails, a plain datastore
 * message, or an error component. getDetailedErrorMessage tries errorType first, then the
 * datastore message, then fixed text. The nested ErrorComponent and ErrorDetails subclasses let
 * callers build details fluently under the short names that ADLMError reads.
 */
package com.zoho.creator.packages.v2.Exception;

import com.drew.lang.annotations.Nullable;
import com.zoho.creator.packages.v2.util.PackageConstants;

/**
 * <h3>HandledADLMException</h3> Represents general handled errors in package,
 * carrying an error type with component details or a plain error message.
 */
public class HandledADLMException extends RuntimeException implements ADLMPublishException {
	public static class ErrorComponent extends com.zoho.creator.packages.v2.Exception.ErrorDetails.ErrorComponent {

		public ErrorComponent(boolean isParent, String linkName, String displayName,
				PackageConstants.CreatorComponentType componentType) {
			super(isParent, linkName, displayName, componentType);
		}

		/**
		 * Converts the package type to a creator type, keeping null as null instead of calling
		 * toCreatorComponentType on it.
		 */
		public ErrorComponent(boolean isParent, String linkName, String displayName,
				PackageConstants.PackageComponentTypes componentType) {
			super(isParent, linkName, displayName, (componentType == null) ? null : componentType.toCreatorComponentType());
		}
	}

	/**
	 * These overrides only narrow the return type, so chained setters keep the nested type; for
	 * example, ErrorDetails.getInstance().setComponent(c).setParent(p) still returns this
	 * ErrorDetails.
	 */
	public static class ErrorDetails extends com.zoho.creator.packages.v2.Exception.ErrorDetails {

		public static ErrorDetails getInstance() {
			return new ErrorDetails();
		}

		@Override
		public ErrorDetails setVersionNo(String vn) {
			super.setVersionNo(vn);
			return this;
		}

		@Override
		public ErrorDetails setParent(com.zoho.creator.packages.v2.Exception.ErrorDetails.ErrorComponent pc) {
			super.setParent(pc);
			return this;
		}

		@Override
		public ErrorDetails setSubform(com.zoho.creator.packages.v2.Exception.ErrorDetails.ErrorComponent sc) {
			super.setSubform(sc);
			return this;
		}

		@Override
		public ErrorDetails setComponent(com.zoho.creator.packages.v2.Exception.ErrorDetails.ErrorComponent c) {
			super.setComponent(c);
			return this;
		}
	}

	protected Long targetAppId;
	protected String tag;
	protected Exception actualException;
	protected ADLMError errorType;
	protected com.zoho.creator.packages.v2.Exception.ErrorDetails errorDetails;
	protected String ds_error_message;
	protected com.zoho.creator.packages.v2.Exception.ErrorComponent<PackageConstants.CreatorComponentType> dsErrorComponent;

	HandledADLMException(String lTag, Exception e, Long targetAppId, ADLMError errorType,
			com.zoho.creator.packages.v2.Exception.ErrorDetails additionalInfo) {
		tag = lTag;
		this.actualException = e;
		this.targetAppId = targetAppId;
		this.errorType = errorType;
		this.errorDetails = additionalInfo;
	}

	/**
	 * Leaves errorType and errorDetails null, so getVersionNo returns null and the message is
	 * ds_error_message.
	 */
	HandledADLMException(String lTag, Exception e, Long targetAppId, String ds_error_message) {
		tag = lTag;
		this.actualException = e;
		this.targetAppId = targetAppId;
		this.ds_error_message = ds_error_message;
	}

	/**
	 * Names the script component that failed; the message then comes from that component.
	 */
	HandledADLMException(String lTag, Exception e, Long targetAppId,
			com.zoho.creator.packages.v2.Exception.ErrorComponent<PackageConstants.CreatorComponentType> errorComponent) {
		tag = lTag;
		this.actualException = e;
		this.targetAppId = targetAppId;
		this.dsErrorComponent = errorComponent;
	}

	public com.zoho.creator.packages.v2.Exception.ErrorDetails getErrorDetails() {
		return errorDetails;
	}

	@Override
	public Long getTargetAppId() {
		return targetAppId;
	}

	@Override
	public String getVersionNo() {
		// The version comes only from errorDetails, so exceptions built with the other
		// constructors report null.
		if (errorDetails == null) {
			return null;
		}
		return errorDetails.versionNo;
	}

	@Override
	public String getDetailedErrorMessage() {
		// An error type takes priority even when a datastore message is also set; with a type but
		// null details, ADLMError returns the generic PUBLISH text.
		if (errorType != null) {
			return errorType.getErrorMessage(errorDetails);
		}
		if (ds_error_message != null) {
			return ds_error_message;
		}
		return "Error details not available";
	}

	@Override
	public Exception getActualException() {
		return actualException;
	}

	@Override
	public String getLogTag() {
		return tag;
	}
}
