/*
 * Builds encrypted option digests for field-options tests. Each method joins a leading "1" with
 * its parts using the options digest delimiter, then encrypts the joined string with the
 * field-options digest service key and a trailing argument of 1. The two count-only methods build
 * the same string for the same count.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.util;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.util.CPAConstants;

public class FieldOptionsTestUtil {

    public static final int LESS_THAN_200_LIMIT         = 150;
    public static final int EQUAL_TO_200_LIMIT          = 200;
    public static final int GREATER_THAN_200_LIMIT      = 600;

    public static final int EQUAL_TO_500_LIMIT      = 700;
    public static final int GREATER_THAN_500_LIMIT      = 5500;

    public static String lessThan200SearchKey = "<200";
    public static String equalTo200SearchKey = "=200";
    public static String greaterThan200SearchKey = ">200";

    public static String equalTo5000SearchKey = "=5000";
    public static String greaterThan5000SearchKey = ">5000";

    public static String getOptionsDigestWithOutSearchTerm(int firstPhaseOptionsCount) throws Exception {
        // A "+" is appended to the count, so 150 becomes "150+".
        String fetchedOptionsStr = firstPhaseOptionsCount + "+";

        // For a count of 150 the digest parts are "1" and "150+", in that order.
        String optionsDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", fetchedOptionsStr);

        return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest, 1);
    }

    public static String getOptionsDigestWithSearchTerm(int firstPhaseOptionsCount) throws Exception {
        String fetchedOptionsStr = firstPhaseOptionsCount + "+";

        String optionsDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", fetchedOptionsStr);

        return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest, 1);
    }

    /**
     * The joined string holds four parts in this order: "1", the starts-with count, the contains
     * count and the search term.
     */
    public static String getOptionDigest(String startsWithCount,String containsCount,String searchTerm) throws Exception {

        String optionsDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", startsWithCount,
                containsCount, searchTerm);

        return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest, 1);
    }
}
