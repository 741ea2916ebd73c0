// Stand-in for the maker's suspicious-account checks: test users are the addresses listed in the system property
// "iam.test.users" (comma separated, "@domain" entries match a whole domain).
package com.adventnet.iam;

public class IAMSuspiciousValidation {
	public static boolean isZohoTestUser(String email) {
		if (email == null) {
			return false;
		}
		String e = email.trim().toLowerCase();
		for (String entry : System.getProperty("iam.test.users", "").split(",")) {
			String t = entry.trim().toLowerCase();
			if (!t.isEmpty() && (t.equals(e) || (t.startsWith("@") && e.endsWith(t)))) {
				return true;
			}
		}
		return false;
	}
}
