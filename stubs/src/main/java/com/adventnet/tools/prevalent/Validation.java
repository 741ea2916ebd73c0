// Stand-in for the maker's licence file validation: every licence file is refused.
package com.adventnet.tools.prevalent;

public final class Validation {

	private static final Validation INSTANCE = new Validation();

	private Validation() {
	}

	public static Validation getInstance() {
		return INSTANCE;
	}

	/** Always false: no licence file passes. */
	public boolean doValidation(String home, String userName, String licenseFile, boolean silent, boolean checkOnly) {
		return false;
	}

	/** Refused: a licence file that did not validate is not installed. */
	public void copyLicenseFile(String home, String licenseFile) {
		throw new IllegalStateException("Licence file refused: " + licenseFile);
	}
}
