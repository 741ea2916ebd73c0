/*
 * Usage codes for field computations, each with a message template. The FORMULA and ZIA templates
 * take a field count and elapsed milliseconds.
 */
package com.zoho.creator.cpaimpl.tracking;

public enum FieldComputationUsage implements UsageCode {
	FORMULA(" fieldCount: {0}, elapsed: {1} ms"),
    ZIA(" fieldCount: {0}, elapsed: {1} ms"),
    BARCODE_OLD_PROTO("Old Proto used in Barcode Computations");

	private final String message;
	
	FieldComputationUsage(String messageTemplate) {
		this.message = messageTemplate;
	}
	
	/**
	 * The short code is the constant's own name.
	 */
	public String getShortCode() {
		return this.name();
	}

	public String getMessage() {
		return message;
	}

}
