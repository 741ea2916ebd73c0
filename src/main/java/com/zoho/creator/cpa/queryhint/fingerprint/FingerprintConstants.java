/*
 * Holds the value that replaces every literal removed from a fingerprinted query.
 */
package com.zoho.creator.cpa.queryhint.fingerprint;

public class FingerprintConstants {
    public static final Object REPLACEMENT_VALUE = null;
}
