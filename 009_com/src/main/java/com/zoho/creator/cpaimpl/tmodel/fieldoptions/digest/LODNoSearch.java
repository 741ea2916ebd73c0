/*
 * Keeps paging state for an option list fetched in phases without a search term, and round-trips
 * it through an encrypted token. Callers add to the fetched count, clear the more-left flag when
 * the source runs dry, then call getOptionsDigest for the next token.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

public class LODNoSearch extends LimitedOptionsDigest {

	private boolean moreOptionsLeft;
	private int fetchedOptionsCount;

	/**
	 * A null token starts fresh at phase 0 with nothing fetched and more options assumed left; a
	 * token without the delimiter, or with non-numeric parts, throws from the array index or
	 * Integer.parseInt.
	 */
	public LODNoSearch(String encryptedOptionsDigest) throws Exception {
		if(encryptedOptionsDigest == null) {
			phaseNumber = 0;
			fetchedOptionsCount = 0;
			moreOptionsLeft = true;
		} else {
			String decryptedOptionsDigest = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, encryptedOptionsDigest, 1);
			String[] tokens = decryptedOptionsDigest.split(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, 2);
			phaseNumber = Integer.parseInt(tokens[0]);
			// a trailing '+' marks that more options are left
			moreOptionsLeft = tokens[1].endsWith("+");
			if(moreOptionsLeft) {
				tokens[1] = tokens[1].substring(0, tokens[1].length() - 1);
			}
			fetchedOptionsCount = Integer.parseInt(tokens[1]);
		}

		// The limit is looked up for phaseNumber + 1, so phase 0 uses the limit for phase 1.
		requiredOptionsCount = CPAImplUtil.getLtdOptionsLimitToFetch(phaseNumber + 1);
	}

	public int getFetchedOptionsCount() {
		return fetchedOptionsCount;
	}

	public void incFetchedOptionsCount(int incrementBy) {
		fetchedOptionsCount += incrementBy;
	}

	@Override
	public boolean hasMoreOptionsLeft() {
		return moreOptionsLeft;
	}

	public void setNoOptionsLeft() {
		moreOptionsLeft = false;
	}

	@Override
	public String getOptionsDigest() throws Exception {
		if(phaseNumber >= 2 || !hasMoreOptionsLeft()) {
			return null;
		}
		
		// This line is reached only when moreOptionsLeft is true, so the count always carries '+':
		// phase 1 with 40 fetched gives 1, the delimiter, then 40+.
		String fetchedOptionsStr = fetchedOptionsCount + (moreOptionsLeft ? "+" : "");

		String optionsDigest = String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, Integer.toString(phaseNumber), fetchedOptionsStr);

		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest, 1);
	}

}
