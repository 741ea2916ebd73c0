// Stand-in for the maker's password policy of a portal: limits read from system properties "iam.password.<name>"
// (min_length, max_length, min_numeric, min_special, mixed_case, history).
package com.adventnet.iam;

public class PasswordPolicy {
	private static int intProp(String name, int def) {
		return Integer.getInteger("iam.password." + name, def);
	}

	public int getMinimumPasswordLength() {
		return intProp("min_length", 8);
	}

	public int getMaximumPasswordLength() {
		return intProp("max_length", 250);
	}

	public int getMinimumNumericChars() {
		return intProp("min_numeric", 0);
	}

	public int getMinimumSpecialChars() {
		return intProp("min_special", 0);
	}

	public int getNumberOfPasswordsToRember() {
		return intProp("history", -1);
	}

	public boolean isMixedCaseEnforced() {
		return Boolean.getBoolean("iam.password.mixed_case");
	}

	public String getPolicyValue(String name) {
		return System.getProperty("iam.password." + name);
	}

	public boolean isAutoProvisionAllowed() {
		return Boolean.getBoolean("iam.password.auto_provision");
	}

	/** Checks a password against this policy. */
	public boolean isValid(String password) {
		if (password == null || password.length() < getMinimumPasswordLength() || password.length() > getMaximumPasswordLength()) {
			return false;
		}
		int digits = 0;
		int special = 0;
		boolean upper = false;
		boolean lower = false;
		for (char c : password.toCharArray()) {
			if (Character.isDigit(c)) {
				digits++;
			} else if (!Character.isLetter(c)) {
				special++;
			}
			upper |= Character.isUpperCase(c);
			lower |= Character.isLowerCase(c);
		}
		return digits >= getMinimumNumericChars() && special >= getMinimumSpecialChars() && (!isMixedCaseEnforced() || (upper && lower));
	}
}
