/*
 * Keeps paging state for fetching all options of a field, resuming after the last option values
 * seen rather than by count. Phase and those values round-trip through an encrypted token.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.util.CPAConstants;

import java.util.Objects;

public class AllOptionsDigest extends OptionsDigest {

	private boolean moreOptionsLeft;
	private String[] lastOptionValues;

	public AllOptionsDigest(String encOptDigest) throws Exception {
		// Unlike the limited digests, the per-phase count is fixed and does not depend on
		// phaseNumber.
		requiredOptionsCount = 5000;
		moreOptionsLeft = true;

		if(Objects.isNull(encOptDigest)) {
			phaseNumber = 0;
			return;
		}

		String decryptedOptionsDigest = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, encOptDigest, 1);
		String[] tokens = decryptedOptionsDigest.split(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, 2);
		phaseNumber = Integer.parseInt(tokens[0]);
		// String.split treats the delimiter as a regex and drops trailing empty strings, so
		// trailing empty values are not restored.
		lastOptionValues = tokens[1].split(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER);	
	}

	@Override
	public boolean hasMoreOptionsLeft() {
		return moreOptionsLeft;
	}

	public void setNoOptionsLeft() {
		moreOptionsLeft = false;
	}

	public String[] getLastOptionValues() {
		return lastOptionValues;
	}

	public void setLastOptionValues(String[] values) {
		lastOptionValues = values;
	}

	@Override
	public String getOptionsDigest() throws Exception {
		if(!hasMoreOptionsLeft()) {
			return null;
		}
		
		// After a null token lastOptionValues stays null, so setLastOptionValues must be called
		// first or String.join throws.
		String lastOptionValuesDigest = String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, lastOptionValues);
		String optionsDigest = String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, String.valueOf(phaseNumber), lastOptionValuesDigest);

		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest, 1);
	}

}
