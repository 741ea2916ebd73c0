// Stand-in for the maker's digest helper: hands on to commons-codec.
package com.zoho.resource;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.Base64;

public final class CodecUtil {

	private CodecUtil() {
	}

	/** Digest of the given strings taken one after another (callers pass one string, alone or in an array). */
	public static String sha1Hex(String... data) {
		return DigestUtils.sha1Hex(String.join("", data));
	}

	public static String sha256Hex(String... data) {
		return DigestUtils.sha256Hex(String.join("", data));
	}

	public static String sha512UsingBase64(String data) {
		return Base64.getEncoder().encodeToString(DigestUtils.sha512(data));
	}
}
