package com.zoho.creator.cpa.keyconstraint.migration;

/**
 * Number of positions at which two equal-length strings differ; the work is done by commons-text.
 * Strings of different lengths are refused with IllegalArgumentException, so callers pad first.
 */
public class HammingDistance extends org.apache.commons.text.similarity.HammingDistance {
}
