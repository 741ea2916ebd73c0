/*
 * Tracks paging for a search that runs a starts-with pass and a contains pass, each with its own
 * fetched count and more-left flag. Both values travel in one encrypted token together with the
 * phase number and the search term. A null token starts both passes at zero with results pending.
 * Callers increment each count and close each pass separately. getOptionsDigest re-encodes
 * everything while either pass is open and the phase is below 2.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.util.CPAConstants;

public class LODStartsAndContainsSearch extends LODWithSearch {

	/**
	 * Kept separately from the value given to super: when resuming, it holds the term read from
	 * the token, and getSearchTerm returns this field.
	 */
	private final String searchTerm;
	private int startsWithOptionsCount;
	private int containsOptionsCount;
	private boolean moreStartsWithOptionsLeft;
	private boolean moreContainsOptionsLeft;

	public LODStartsAndContainsSearch(String encryptedOptionsDigest, String searchTerm) throws Exception {
		super(searchTerm);
		if (encryptedOptionsDigest == null) {
			this.searchTerm = searchTerm;
			phaseNumber = 0;
			startsWithOptionsCount = 0;
			moreStartsWithOptionsLeft = true;
			containsOptionsCount = 0;
			moreContainsOptionsLeft = true;
		} else {
			String decryptedOptionsDigest = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST,
					encryptedOptionsDigest, 1);
			// Limit 4 leaves any delimiter inside the search term in tokens[3], so the term
			// survives the round trip; the layout is phase, starts-with count, contains count,
			// term.
			String[] tokens = decryptedOptionsDigest.split(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, 4);
			phaseNumber = Integer.parseInt(tokens[0]);
			// Each count may end in "+", meaning its pass has more matches; for example "10+"
			// yields true and 10, and "3" yields false and 3.
			moreStartsWithOptionsLeft = tokens[1].endsWith("+");
			if (moreStartsWithOptionsLeft) {
				tokens[1] = tokens[1].substring(0, tokens[1].length() - 1);
			}
			startsWithOptionsCount = Integer.parseInt(tokens[1]);
			moreContainsOptionsLeft = tokens[2].endsWith("+");
			if (moreContainsOptionsLeft) {
				tokens[2] = tokens[2].substring(0, tokens[2].length() - 1);
			}
			containsOptionsCount = Integer.parseInt(tokens[2]);
			this.searchTerm = tokens[3];
		}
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
		// Paging continues while either pass still has matches left, even if the other is done.
		return moreStartsWithOptionsLeft || moreContainsOptionsLeft;
	}

	@Override
	public String getOptionsDigest() throws Exception {
		if (phaseNumber < 2 && hasMoreOptionsLeft()) {
			String noOfValuesForStartsWithStr = startsWithOptionsCount + (moreStartsWithOptionsLeft ? "+" : "");
			String noOfValuesForContainsButNotStartsWithStr = containsOptionsCount
					+ (moreContainsOptionsLeft ? "+" : "");
			// Written in the same field order the constructor parses, with each count suffixed by
			// "+" when its pass is still open.
			String optionsDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER,
					Integer.toString(phaseNumber), noOfValuesForStartsWithStr, noOfValuesForContainsButNotStartsWithStr,
					searchTerm);
			return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest, 1);
		}
		return null;
	}

}
