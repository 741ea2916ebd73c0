// Stand-in for the maker's hex converter: hands on to commons-codec.
package com.zoho.ear.common.util;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public final class HexConverterUtil {

	private HexConverterUtil() {
	}

	public static String BASE16_ENCODE(byte[] bytes) {
		return Hex.encodeHexString(bytes);
	}

	public static byte[] BASE16_DECODE(String hex) throws EARException {
		try {
			return Hex.decodeHex(hex);
		} catch (DecoderException e) {
			throw new EARException("Not hex text", e);
		}
	}
}
