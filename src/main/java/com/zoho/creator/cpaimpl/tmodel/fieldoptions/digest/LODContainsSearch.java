/*
 * Applies the same phase-and-count paging as the no-search digest, but for a contains search. The
 * token restores phase, fetched count and a more-left flag, and callers update these before asking
 * for the next token.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

public class LODContainsSearch extends LODWithSearch {

	private boolean moreContainsOptionsLeft;
	private int fetchedOptionsCount;

	public LODContainsSearch(String encryptedOptionsDigest, String searchTerm) throws Exception {
		// Stores the search term in LODWithSearch; the token never carries it, so the caller must
		// pass the same term on each request.
		super(searchTerm);

		if(encryptedOptionsDigest == null) {
			phaseNumber = 0;
			fetchedOptionsCount = 0;
			moreContainsOptionsLeft = true;
		} else {
			String decryptedOptionsDigest = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, encryptedOptionsDigest, 1);
			String[] tokens = decryptedOptionsDigest.split(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, 2);
			phaseNumber = Integer.parseInt(tokens[0]);
			// a trailing '+' marks that more options are left
			moreContainsOptionsLeft = tokens[1].endsWith("+");
			if(moreContainsOptionsLeft) {
				tokens[1] = tokens[1].substring(0, tokens[1].length() - 1);
			}
			fetchedOptionsCount = Integer.parseInt(tokens[1]);
		}

		// Unlike LODNoSearch, the limit comes from the WEB phase table, again looked up for
		// phaseNumber + 1.
		requiredOptionsCount = CPAImplUtil.getLtdOptionsLimitToFetch(CPAEnums.LimitedOptionsPhaseLimit.WEB, phaseNumber + 1);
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
		// No token is issued from phase 2 on, or once the source is exhausted.
		if(phaseNumber >= 2 || !hasMoreOptionsLeft()) {
			return null;
		}
		
		// moreContainsOptionsLeft is true here, so the count always ends in '+', for example 15+
		// after 15 options fetched.
		String fetchedOptionsStr = fetchedOptionsCount + (moreContainsOptionsLeft ? "+" : "");

		String optionsDigest = String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, Integer.toString(phaseNumber), fetchedOptionsStr);

		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest, 1);
	}



}
