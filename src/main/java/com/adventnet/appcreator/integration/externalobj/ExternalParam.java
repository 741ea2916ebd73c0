/*
 * Holds a parameter name and value as a mutable pair; neither setter checks its argument, so
 * either field may be null.
 */
package com.adventnet.appcreator.integration.externalobj;

public class ExternalParam {

	private String paramName;
	private String paramValue;

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
