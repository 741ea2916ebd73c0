/*
 * Tracks paging for a search that gathers options starting with the term and options only
 * containing it, with a separate count and more-left flag for each kind. The encrypted token
 * carries the phase, both counts and the search term, so a resumed request uses the term from the
 * token. Callers update each kind's count and flag, then call getOptionsDigest.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

public class LODStartsAndContainsSearch extends LODWithSearch {

	/**
	 * Shadows the inherited searchTerm: getSearchTerm returns this field, while the parent field
	 * keeps the constructor argument.
	 */
	private final String searchTerm;

	private int startsWithOptionsCount;
	private int containsOptionsCount;
	private boolean moreStartsWithOptionsLeft;
	private boolean moreContainsOptionsLeft;


	public LODStartsAndContainsSearch(String encryptedOptionsDigest, String searchTerm) throws Exception {
		super(searchTerm);
		
		if(encryptedOptionsDigest == null) {
			this.searchTerm = searchTerm;
			phaseNumber = 0;

			startsWithOptionsCount = 0;
			moreStartsWithOptionsLeft = true;

			containsOptionsCount = 0;
			moreContainsOptionsLeft = true;
		} else {
			String decryptedOptionsDigest = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, encryptedOptionsDigest, 1);
			// A limit of 4 keeps the search term whole even if it contains the delimiter.
			String[] tokens = decryptedOptionsDigest.split(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, 4);

			phaseNumber = Integer.parseInt(tokens[0]);

			// a trailing '+' marks that more options are left
			moreStartsWithOptionsLeft = tokens[1].endsWith("+");
			if(moreStartsWithOptionsLeft) {
				tokens[1] = tokens[1].substring(0, tokens[1].length() - 1);
			}
			startsWithOptionsCount = Integer.parseInt(tokens[1]);

			moreContainsOptionsLeft = tokens[2].endsWith("+");
			if(moreContainsOptionsLeft) {
				tokens[2] = tokens[2].substring(0, tokens[2].length() - 1);
			}
			containsOptionsCount = Integer.parseInt(tokens[2]);

			// On resume the stored term replaces the argument, which then reaches only the parent
			// field.
			this.searchTerm = tokens[3];
		}

		// Uses the default phase table, not WEB.
		requiredOptionsCount = CPAImplUtil.getLtdOptionsLimitToFetch(phaseNumber + 1);

	}

	@Override
	public String getSearchTerm() {
		return searchTerm;
	}

	public boolean hasMoreStartsWithOptionsLeft() {
		return moreStartsWithOptionsLeft;
	}

	public void setNoStartsWithOptionsLeft() {
		moreStartsWithOptionsLeft = false;
	}

	public int getStartsWithOptionsCount() {
		return startsWithOptionsCount;
	}

	public void incStartsWithOptionsCount(int incrementBy) {
		startsWithOptionsCount += incrementBy;
	}

	public boolean hasMoreContainsOptionsLeft() {
		return moreContainsOptionsLeft;
	}

	public void setNoContainsOptionsLeft() {
		moreContainsOptionsLeft = false;
	}

	public int getContainsOptionsCount() {
		return containsOptionsCount;
	}

	public void incContainsOptionsCount(int incrementBy) {
		containsOptionsCount += incrementBy;
	}

	@Override
	public boolean hasMoreOptionsLeft() {
		// More options remain while either kind still has some.
		return moreStartsWithOptionsLeft || moreContainsOptionsLeft;
	}

	@Override
	public String getOptionsDigest() throws Exception {
		if(phaseNumber >= 2 || !hasMoreOptionsLeft()) {
			return null;
		}
		
		// Unlike the single-count digests, either flag may be false here: phase 0 with 10
		// starts-with options done and 3 contains options left gives 0, 10, 3+, then the term.
		String noOfValuesForStartsWithStr = startsWithOptionsCount + (moreStartsWithOptionsLeft ? "+" : "");
		String noOfValuesForContainsButNotStartsWithStr = containsOptionsCount + (moreContainsOptionsLeft ? "+" : "");

		String optionsDigest = String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, Integer.toString(phaseNumber), noOfValuesForStartsWithStr, noOfValuesForContainsButNotStartsWithStr, searchTerm);

		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest, 1);
	}

}
