package com.zoho.creator.cpaimpl.bulkwrite.util;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class for BulkWrite EAR (Encrypted at Rest) field encryption.
 *
 * Provides encryption/decryption using CreatorEncryptAgent and CSV field manipulation
 * for encrypting EAR-supported fields in BulkWrite CSV rows.
 */
public class BulkWriteEncryptionUtil {

    private static final Logger LOGGER = Logger.getLogger(BulkWriteEncryptionUtil.class.getName());

    /**
     * These characters make up the strings produced by indicesToBitPattern and read by
     * parseBitPattern.
     */
    private static final char ENCRYPTED = '1';  // Marks encrypted field position
    private static final char NOT_ENCRYPTED = '0';  // Marks non-encrypted field position


    /**
     * Encrypts a field value using CreatorEncryptAgent.
     * Returns null or empty values unchanged.
     *
     * @param value The value to encrypt
     * @return The encrypted value or original if null/empty
     */
    public static String encrypt(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            String encryptedValue = CreatorEncryptAgent.encrypt(
                    CreatorEncryptAgent.ServiceKey.BULK_WRITE_JOB,
                    value);
            // A null result counts as a failure. Every failure is rethrown, so this method never
            // hands back the plaintext in place of a ciphertext.
            if (encryptedValue == null) {
                throw new IllegalStateException("Encryption returned no value");
            }
            return encryptedValue;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Failed to encrypt value", e);
            throw new IllegalStateException("Failed to encrypt value", e);
        }
    }


    /**
     * Decrypts a field value using CreatorEncryptAgent.
     * Returns null or empty values unchanged.
     *
     * @param value The encrypted value to decrypt
     * @return The decrypted value or original if null/empty
     */
    public static String decrypt(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            // Unlike encrypt, failures are not rethrown. The input is returned unchanged, so a
            // value that was never encrypted passes through as is.
            Object decryptedValue = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.BULK_WRITE_JOB, value);
            return decryptedValue != null ? decryptedValue.toString() : value;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Failed to decrypt value", e);
            return value;
        }
    }


    /**
     * Encrypts specific fields in a CSV row in place.
     *
     * @param rowFields CSV fields to process
     * @param encryptedFieldMap Map of field index to ZCFormField for encryption
     * @return Processed fields with encrypted values
     */
    public static String[] encryptFields(String[] rowFields, Map<Integer, ZCFormField> encryptedFieldMap) {

        // The given array is modified and returned. Map keys outside the row's range are ignored,
        // and null or empty values are left alone.
        if (encryptedFieldMap == null || encryptedFieldMap.isEmpty()) {
            return rowFields;
        }

        for (int i = 0; i < rowFields.length; i++) {
            if (encryptedFieldMap.containsKey(i)) {
                String value = rowFields[i];
                if (value != null && !value.isEmpty()) {
                    rowFields[i] = encrypt(value);
                }
            }
        }
        return rowFields;
    }


    /**
     * Decrypts specific fields in a CSV row into a new array.
     *
     * @param rowFields CSV fields to process
     * @param encryptedFieldIndices Set of field indices that need decryption
     * @return Processed fields with decrypted values
     */
    public static String[] decryptFields(String[] rowFields, Set<Integer> encryptedFieldIndices) {

        if (encryptedFieldIndices == null || encryptedFieldIndices.isEmpty()) {
            return rowFields;
        }

        // A new array is returned, unlike encryptFields, except that empty or null indices return
        // the caller's own array.
        String[] result = new String[rowFields.length];

        for (int i = 0; i < rowFields.length; i++) {
            String value = rowFields[i];
            if (encryptedFieldIndices.contains(i) && value != null && !value.isEmpty()) {
                result[i] = decrypt(value);
            } else {
                result[i] = value;
            }
        }
        return result;
    }


    /**
     * Converts encrypted field indices to a compact bit pattern string.
     * E.g., "10101110001" for [0,2,4,5,6,10]
     *
     * @param encryptedFieldMap Map of field index to ZCFormField that are encrypted
     * @param totalFieldCount Total number of fields
     * @return Bit pattern string
     */
    public static String indicesToBitPattern(Map<Integer, ZCFormField> encryptedFieldMap, int totalFieldCount) {
        //For cases where no of total fields is zero
        if (totalFieldCount <= 0) {
            // Zero or negative counts give "", which parseBitPattern turns into an empty set.
            return "";
        }
        if (encryptedFieldMap == null || encryptedFieldMap.isEmpty()) {
            return "0".repeat(totalFieldCount);
        }

        // Map keys at or beyond totalFieldCount are dropped. For example, keys {0, 2} with a count
        // of 4 give "1010".
        StringBuilder bitPattern = new StringBuilder(totalFieldCount);
        for (int i = 0; i < totalFieldCount; i++) {
            if (encryptedFieldMap.containsKey(i)) {
                bitPattern.append(ENCRYPTED);
            } else {
                bitPattern.append(NOT_ENCRYPTED);
            }
        }
        return bitPattern.toString();
    }


    /**
     * Parses a bit pattern string back to field indices.
     * E.g., "10101110001" returns {0, 2, 4, 5, 6, 10}
     *
     * @param bitPattern Bit pattern string
     * @return Set of encrypted field indices
     */
    public static Set<Integer> parseBitPattern(String bitPattern) {

        Set<Integer> indices = new HashSet<>();
        if (bitPattern == null || bitPattern.isEmpty()) {
            return indices;
        }
        for (int i = 0; i < bitPattern.length(); i++) {
            // Any character other than '1' means not encrypted. Indices past the row length are
            // harmless, because decryptFields walks the row, not the set.
            if (bitPattern.charAt(i) == ENCRYPTED) {
                indices.add(i);
            }
        }
        return indices;
    }
}
