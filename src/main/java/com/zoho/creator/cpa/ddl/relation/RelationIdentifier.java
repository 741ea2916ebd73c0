/*
 * Marker type with no methods, implemented by both relation identifier classes.
 */
package com.zoho.creator.cpa.ddl.relation;

public interface RelationIdentifier {
}
