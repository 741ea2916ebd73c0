/*
 * Tracks paging for a contains-style option search across requests through an encrypted token
 * holding a phase number and a count of options already fetched. A null token starts fresh at
 * phase 0 with nothing fetched. Callers add each batch size with incFetchedOptionsCount and call
 * setNoOptionsLeft when results run out. getOptionsDigest then yields the next token, or null.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.util.CPAConstants;

public class LODContainsSearch extends LODWithSearch {

	private boolean moreContainsOptionsLeft;
	private int fetchedOptionsCount;

	public LODContainsSearch(String encryptedOptionsDigest, String searchTerm) throws Exception {
		super(searchTerm);
		if (encryptedOptionsDigest == null) {
			phaseNumber = 0;
			fetchedOptionsCount = 0;
			moreContainsOptionsLeft = true;
		} else {
			String decryptedOptionsDigest = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST,
					encryptedOptionsDigest, 1);
			String[] tokens = decryptedOptionsDigest.split(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, 2);
			phaseNumber = Integer.parseInt(tokens[0]);
			// A trailing "+" on the count token marks that more matches remain: "5+" gives
			// moreContainsOptionsLeft true and fetchedOptionsCount 5, while "5" gives false and 5.
			moreContainsOptionsLeft = tokens[1].endsWith("+");
			if (moreContainsOptionsLeft) {
				tokens[1] = tokens[1].substring(0, tokens[1].length() - 1);
			}
			fetchedOptionsCount = Integer.parseInt(tokens[1]);
		}
	}

	public int getFetchedOptionsCount() {
		return fetchedOptionsCount;
	}

	public void incFetchedOptionsCount(int incrementBy) {
		fetchedOptionsCount += incrementBy;
	}

	@Override
	public boolean hasMoreOptionsLeft() {
		return moreContainsOptionsLeft;
	}

	public void setNoOptionsLeft() {
		moreContainsOptionsLeft = false;
	}

	@Override
	public String getOptionsDigest() throws Exception {
		// No token is issued from phase 2 onward, or after setNoOptionsLeft has been called, so a
		// null return ends paging for the caller.
		if (phaseNumber < 2 && hasMoreOptionsLeft()) {
			String fetchedOptionsStr = fetchedOptionsCount + (moreContainsOptionsLeft ? "+" : "");
			String optionsDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER,
					Integer.toString(phaseNumber), fetchedOptionsStr);
			return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest, 1);
		}
		return null;
	}

}
