/*
 * Encrypts and decrypts draft privacy-field JSON through CreatorEncryptAgent with the RECORD_DRAFT
 * service key; text from one method round-trips through the other because both use that key.
 */
package com.zoho.creator.cassandra.draft;

import com.adventnet.appcreator.util.CreatorEncryptAgent;

public class RecordDraftEncryptionUtil {

    public static String getEncryptedPrivacyFieldsContent(String privacyFieldsContent) throws Exception {
        return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.RECORD_DRAFT, privacyFieldsContent);
    }

    public static String getDecryptedPrivacyFieldsContent(String privacyFieldsContent) throws Exception {
        return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.RECORD_DRAFT, privacyFieldsContent);
    }
}
