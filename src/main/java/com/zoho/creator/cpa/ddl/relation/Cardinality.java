/*
 * The four ways rows on each side of a relation can map to each other.
 */
package com.zoho.creator.cpa.ddl.relation;

public enum Cardinality {
    ONE_TO_ONE,
    ONE_TO_MANY,
    MANY_TO_ONE,
    MANY_TO_MANY
}
