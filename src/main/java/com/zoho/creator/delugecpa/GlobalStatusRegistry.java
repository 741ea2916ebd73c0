/*
 * Declares an empty class with no state or behaviour.
 */
package com.zoho.creator.delugecpa;

public class GlobalStatusRegistry {
}
