/*
 * Carries paging state for an all-options listing between requests as an encrypted token. The
 * constructor decrypts an earlier token into the inherited phase number and the last option
 * values. Callers update those values or mark the listing finished. getOptionsDigest then
 * re-encrypts them for the next request, or returns null once finished.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.util.CPAConstants;

import java.util.Objects;

public class AllOptionsDigest extends OptionsDigest {

	private boolean moreOptionsLeft = true;
	private String[] lastOptionValues;

	public AllOptionsDigest(String encOptDigest) throws Exception {
		if (Objects.isNull(encOptDigest)) {
			phaseNumber = 0;
		} else {
			String decryptedOptionsDigest = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST,
					encOptDigest, 1);
			// Limit 2 keeps every delimiter after the phase inside tokens[1], which is then split
			// fully into the value list; split treats the delimiter as a regex and drops trailing
			// empty strings.
			String[] tokens = decryptedOptionsDigest.split(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, 2);
			phaseNumber = Integer.parseInt(tokens[0]);
			lastOptionValues = tokens[1].split(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER);
		}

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
		if (!hasMoreOptionsLeft()) {
			return null;
		}
		String lastOptionValuesDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER,
				lastOptionValues);
		String optionsDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER,
				String.valueOf(phaseNumber), lastOptionValuesDigest);
		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest, 1);
	}

}
