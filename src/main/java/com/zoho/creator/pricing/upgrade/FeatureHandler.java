/*
 * Declares an empty class with no fields or methods.
 */
package com.zoho.creator.pricing.upgrade;

public class FeatureHandler {
}
