/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.zoho.creator.authorization.migration.unittest;

public abstract class Model {
}
