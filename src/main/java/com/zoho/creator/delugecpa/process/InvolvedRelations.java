/*
 * Set of bidirectional relation mapping table names touched by a query or a write.
 * QueryInvolvedEntities and WriteInvolvedEntities fill it, and hasIntersection compares two of
 * them.
 */
package com.zoho.creator.delugecpa.process;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class InvolvedRelations {
	private Set<String> biDirectionalRelations;
	
	public InvolvedRelations() {
		this.biDirectionalRelations = new HashSet<>();
	}
	
	/**
	 * Uses the given set itself rather than a copy, so later adds write into the caller's set.
	 */
	public InvolvedRelations(Set<String> biDirectionalRelations) {
		this.biDirectionalRelations = biDirectionalRelations;
	}
	
	public Set<String> getBiDirectionalRelations() {
		return biDirectionalRelations;
	}
	
	public void add(String biDirectionalRelation) {
		biDirectionalRelations.add(biDirectionalRelation);
	}
	
	public void addAll(Collection<String> biDirectionalRelations) {
		this.biDirectionalRelations.addAll(biDirectionalRelations);
	}
	
	/**
	 * True when at least one table name appears in both sets; false if either set is empty.
	 */
	public boolean hasIntersection(InvolvedRelations argInvolvedRelations) {
		return !Collections.disjoint(this.biDirectionalRelations, argInvolvedRelations.biDirectionalRelations);
	}
}
