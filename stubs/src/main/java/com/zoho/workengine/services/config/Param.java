// Stand-in for the script/workflow engine: Param (plain replacement written from its callers).
package com.zoho.workengine.services.config;


public class Param {
	private String allowedValue;

	public String getAllowedValue() {
		return allowedValue;
	}
}
