/*
 * Declares an empty class with no fields or methods.
 */
package com.zoho.creator.cpaunittest.fieldoptions;

public class FieldOptionDataPopulator {
}
