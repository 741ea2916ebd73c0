/*
 * Builds encrypted field-options digest strings for tests. Each digest joins a leading "1" with
 * counts or a search term using the shared options digest delimiter, then encrypts the result
 * under the field options digest service key. Fixed option counts and search keys sit alongside
 * for tests to use.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.util;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.util.CPAConstants;

public class FieldOptionsTestUtil {
	public static final int LESS_THAN_200_LIMIT = 150;
	public static final int EQUAL_TO_200_LIMIT = 200;
	public static final int GREATER_THAN_200_LIMIT = 600;
	public static final int EQUAL_TO_500_LIMIT = 700;
	public static final int GREATER_THAN_500_LIMIT = 5500;

	/**
	 * These keys are public and not final, so any test can reassign them, and every later reader
	 * sees the new value.
	 */
	public static String lessThan200SearchKey = "<200";
	public static String equalTo200SearchKey = "=200";
	public static String greaterThan200SearchKey = ">200";
	public static String equalTo5000SearchKey = "=5000";
	public static String greaterThan5000SearchKey = ">5000";

	/**
	 * For a count of 150, the plain text is "1", then the delimiter, then "150+"; that string is
	 * encrypted and returned.
	 */
	public static String getOptionsDigestWithOutSearchTerm(int firstPhaseOptionsCount) throws Exception {
		String fetchedOptionsStr = firstPhaseOptionsCount + "+";
		String optionsDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", fetchedOptionsStr);
		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest);
	}

	/**
	 * Builds exactly the same digest as the method without a search term, because no search term
	 * is passed or joined.
	 */
	public static String getOptionsDigestWithSearchTerm(int firstPhaseOptionsCount) throws Exception {
		String fetchedOptionsStr = firstPhaseOptionsCount + "+";
		String optionsDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", fetchedOptionsStr);
		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest);
	}

	public static String getOptionDigest(String startsWithCount, String containsCount, String searchTerm) throws Exception {
		// Values follow "1" in argument order, and a null argument is joined as the text "null".
		String optionsDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", startsWithCount, containsCount, searchTerm);
		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest);
	}

}
