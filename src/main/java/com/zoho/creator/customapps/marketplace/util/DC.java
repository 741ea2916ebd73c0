/*
 * Lists the DC values, each pairing a marketplace suffix with a setup name. fromSetupName matches
 * setup names case-insensitively and returns null when none matches, including for null input.
 */
package com.zoho.creator.customapps.marketplace.util;

enum DC {
	US("_us", "us"), 
	EU("_eu", "eu"), 
	IN("_in", "in"), 
	CN("_cn", "cn"), 
	AU("_au", "au"), 
	JP("_jp", "jp"), 
	CA("_ca", "ca"), 
	SA("_sa", "sa"), 
	UK("_uk", "uk"), 
	AE("_ae", "ae");

	private final String mpSuffix;
	private final String setupName;

	DC(String mpSuffix, String setupName) {
		this.mpSuffix = mpSuffix;
		this.setupName = setupName;
	}

	public String getMpSuffix() {
		return mpSuffix;
	}

	public String getSetupName() {
		return setupName;
	}
	
	public static DC fromSetupName(String setupName) {
		for (DC dc : DC.values()) {
			if (dc.getSetupName().equalsIgnoreCase(setupName)) {
				return dc;
			}
		}
		return null;
	}

}
