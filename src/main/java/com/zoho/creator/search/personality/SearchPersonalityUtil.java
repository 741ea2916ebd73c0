/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.zoho.creator.search.personality;

public class SearchPersonalityUtil {
}
