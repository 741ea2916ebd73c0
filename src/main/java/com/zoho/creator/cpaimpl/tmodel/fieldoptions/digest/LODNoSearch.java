/*
 * Tracks paging for an unfiltered, limited option list through an encrypted token holding a phase
 * number and the number of options already fetched. A null token starts at phase 0 with zero
 * fetched and more pending. Callers add each batch to the count and call setNoOptionsLeft once the
 * source is exhausted. getOptionsDigest returns the next token, or null from phase 2 on or once no
 * options remain.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.util.CPAConstants;

public class LODNoSearch extends LimitedOptionsDigest {
    private boolean moreOptionsLeft;
    private int fetchedOptionsCount;
    
    public LODNoSearch(String encryptedOptionsDigest) throws Exception {
        if (encryptedOptionsDigest == null) {
            phaseNumber = 0;
            fetchedOptionsCount = 0;
            moreOptionsLeft = true;
        } else {
            String decryptedOptionsDigest = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, encryptedOptionsDigest, 1);
            // With limit 2, a decrypted "1<delim>40+" becomes phase 1 and "40+"; the "+" sets
            // moreOptionsLeft, and stripping it leaves a count of 40.
            String[] tokens = decryptedOptionsDigest.split(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, 2);
            phaseNumber = Integer.parseInt(tokens[0]);
            moreOptionsLeft = tokens[1].endsWith("+");
            if (moreOptionsLeft) {
                tokens[1] = tokens[1].substring(0, tokens[1].length() - 1);
            }
            fetchedOptionsCount = Integer.parseInt(tokens[1]);
        }
    }

    public int getFetchedOptionsCount() {
        return fetchedOptionsCount;
    }
    
    /**
     * Callers add the number of options returned this round so the next token records the running
     * offset; for example, 0 followed by +50 gives 50.
     */
    public void incFetchedOptionsCount(int incrementBy) {
    	fetchedOptionsCount += incrementBy;
    }

    @Override
    public boolean hasMoreOptionsLeft() {
        return moreOptionsLeft;
    }

    public void setNoOptionsLeft() {
        this.moreOptionsLeft = false;
    }

    @Override
    public String getOptionsDigest() throws Exception {
        if (phaseNumber < 2 && hasMoreOptionsLeft()) {
            String fetchedOptionsStr = fetchedOptionsCount + (moreOptionsLeft ? "+" : "");
            String optionsDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, Integer.toString(phaseNumber), fetchedOptionsStr);
            return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, optionsDigest, 1);
        }
        return null;
    }

}
