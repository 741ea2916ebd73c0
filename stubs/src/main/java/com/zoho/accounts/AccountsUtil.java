// Stand-in for the maker's account helpers: the OAuth token of the current request, role ids by name, bit-set codecs.
// Role ids come from the system property "iam.app.roles" ("id:name,id:name").
package com.zoho.accounts;

import java.util.Base64;
import java.util.BitSet;

import com.adventnet.iam.OAuthToken;

public class AccountsUtil {
	private static final ThreadLocal<OAuthToken> CURRENT_TOKEN = new ThreadLocal<>();

	public static OAuthToken getCurrentOAuthToken() {
		return CURRENT_TOKEN.get();
	}

	public static void setCurrentOAuthToken(OAuthToken token) {
		if (token == null) {
			CURRENT_TOKEN.remove();
		} else {
			CURRENT_TOKEN.set(token);
		}
	}

	/** The id of an app-account role by its name. */
	public static int getZARID(String roleName) {
		for (String part : System.getProperty("iam.app.roles", "").split(",")) {
			int i = part.indexOf(':');
			if (i > 0 && part.substring(i + 1).trim().equalsIgnoreCase(roleName)) {
				return Integer.parseInt(part.substring(0, i).trim());
			}
		}
		throw new IllegalArgumentException("Unknown app role " + roleName);
	}

	public static BitSet toBitSet(String base64Url) {
		return BitSet.valueOf(Base64.getUrlDecoder().decode(base64Url));
	}

	public static String toBase64URLEncodedString(BitSet bits) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bits.toByteArray());
	}

	/** A short stable link id from a hash text: the first 12 URL-safe characters of its SHA-256. */
	public static String computeAutoPermaLink(String value) {
		try {
			byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			return Base64.getUrlEncoder().withoutPadding().encodeToString(d).substring(0, 12);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
