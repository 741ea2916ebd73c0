package com.zoho.creator.packages.v2.Exception;

import com.drew.lang.annotations.Nullable;
import com.zoho.creator.packages.v2.util.PackageConstants;

/**
 * <h3>HandledADLMException</h3> Represents general handled errors in package,
 * carrying an error type with component details or a plain error message.
 */
public class HandledADLMException extends RuntimeException implements ADLMPublishException {
	/**
	 * The fields are package-private so ADLMError can read them directly when building messages.
	 */
	public static class ErrorComponent {
		boolean isParent;
		String linkName;
		String displayName;
		PackageConstants.PackageComponentTypes componentType;

		public ErrorComponent(boolean isParent, String linkName, String displayName,
				PackageConstants.PackageComponentTypes componentType) {
			this.isParent = isParent;
			this.linkName = linkName;
			this.displayName = displayName;
			this.componentType = componentType;
		}

		public void setLinkName(String ln) {
			linkName = ln;
		}

		/**
		 * The output joins isParent, linkName, displayName and type. For example, "true :: orders
		 * :: Orders :: null" when componentType is null.
		 */
		public static @Nullable String stringify(ErrorComponent ec) {
			if (ec == null) {
				return null;
			}
			return ec.isParent + " :: " + ec.linkName + " :: " + ec.displayName + " :: "
					+ ((ec.componentType == null) ? null : ec.componentType.getStringValue());
		}
	}

	/**
	 * Each setter returns this, so calls can be chained after getInstance().
	 */
	public static class ErrorDetails {
		public String versionNo;
		public ErrorComponent parent;
		public ErrorComponent subform;
		public ErrorComponent component;

		public static ErrorDetails getInstance() {
			return new ErrorDetails();
		}

		public ErrorDetails setVersionNo(String vn) {
			this.versionNo = vn;
			return this;
		}

		public ErrorDetails setParent(ErrorComponent pc) {
			this.parent = pc;
			return this;
		}

		public ErrorDetails setSubform(ErrorComponent sc) {
			this.subform = sc;
			return this;
		}

		public ErrorDetails setComponent(ErrorComponent c) {
			this.component = c;
			return this;
		}
	}

	protected Long targetAppId;
	protected String tag;
	protected Exception actualException;
	protected ADLMError errorType;
	protected ErrorDetails errorDetails;
	protected String ds_error_message;

	/**
	 * Use this constructor or the ds_error_message one, not both. This one leaves ds_error_message
	 * null.
	 */
	HandledADLMException(String lTag, Exception e, Long targetAppId, ADLMError errorType,
			ErrorDetails additionalInfo) {
		tag = lTag;
		this.actualException = e;
		this.targetAppId = targetAppId;
		this.errorType = errorType;
		this.errorDetails = additionalInfo;
	}

	/**
	 * Leaves errorType and errorDetails null, so the message comes from ds_error_message and
	 * getVersionNo returns null.
	 */
	HandledADLMException(String lTag, Exception e, Long targetAppId, String ds_error_message) {
		tag = lTag;
		this.actualException = e;
		this.targetAppId = targetAppId;
		this.ds_error_message = ds_error_message;
	}

	public ErrorDetails getErrorDetails() {
		return errorDetails;
	}

	@Override
	public Long getTargetAppId() {
		return targetAppId;
	}

	@Override
	public String getVersionNo() {
		if (errorDetails == null) {
			return null;
		}
		return errorDetails.versionNo;
	}

	@Override
	public String getDetailedErrorMessage() {
		// Precedence: errorType's formatted message first, then ds_error_message, then fixed text.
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
