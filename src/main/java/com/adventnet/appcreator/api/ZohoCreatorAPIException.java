/*
 * Unchecked exception carrying an error code together with the request URI, remote host and
 * referrer of the failing request. The error code also becomes the exception message. The
 * constants are predefined code strings to pass as that code.
 */
package com.adventnet.appcreator.api;

public class ZohoCreatorAPIException extends RuntimeException {

	private String errorCode = null;
	private String uri = null;
	private String remoteHost = null;
	private String referrer = null;

	public static final String SCREEN_NAME_NOT_SET = "SCREEN_NAME_NOT_SET";;
	public static final String READ_ONLY_MODE = "OPERATION_RESTRICTED_IN_READ_ONLY_MODE";
	public static final String FORM_NOT_EXIST = "FORM_NOT_EXIST";

	public ZohoCreatorAPIException(String errorCode, String requestURI,
								   String remoteHost, String referrer) {

		super(errorCode);
		this.errorCode = errorCode;
		this.uri = requestURI;
		this.remoteHost = remoteHost;
		this.referrer = referrer;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getUri() {
		return uri;
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public String getReferrer() {
		return referrer;
	}
}
