/*
 * Records links from child rows to parent rows, where a child may link to many parents, and
 * answers lookups in both directions. The child-to-parents relation is the source of truth. The
 * parent-to-children index is built from it on the first getChildPks call and is then kept in step
 * by add and both remove methods.
 */
package com.zoho.creator.cpaimpl.tmodel.impl.ds;

import com.zoho.commons.ds.relation.ManyToManyRelation;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ::MS:: Child corresponds to MANY rows and Parent corresponds to SINGLE row
 */
public class MSRelData implements RelData {
	private final ManyToManyRelation<Long, Long> childVsParents = new ManyToManyRelation<>();
	/**
	 * Null until first needed. It is protected so a subclass can build and update it.
	 */
	protected ManyToManyRelation<Long, Long> parentVsChildren;
	
	@Override
	public Iterator<Long> getParentPks(Long childPk) {
		return childVsParents.get(childPk);
	}
	
	@Override
	public Iterator<Long> getChildPks(Long parentPk) {
		if (parentVsChildren == null) {
			parentVsChildren = new ManyToManyRelation<>();
			// Example: after add(5,1) and add(6,1), the first getChildPks(1) builds 1 to {5,6}. A
			// later add(7,1) then updates this index too.
			childVsParents.forEach((child, parents) -> parents.forEach(parent -> parentVsChildren.add(parent, child)));
		}
		return parentVsChildren.get(parentPk);
	}
	
	@Override
	public void add(Long childPk, Long parentPk) {
		childVsParents.add(childPk, parentPk);
		if (parentVsChildren != null) {
			parentVsChildren.add(parentPk, childPk);
		}
	}
	
	@Override
	public void remove(Long childPk) {
		childVsParents.remove(childPk);
		if (parentVsChildren != null) {
			parentVsChildren.removeForRef(childPk);
		}
	}
	
	public void remove(Long childPk, Set<Long> parentPks) {
		childVsParents.removeAll(childPk, parentPks);
		if (parentVsChildren != null) {
			parentPks.forEach(parentPk -> parentVsChildren.remove(parentPk, childPk));
		}
	}
	
	public Iterator<Map.Entry<Long, Set<Long>>> getChildToParentsMapping() {
		return childVsParents.getRelationMap();
	}
	
	public Iterator<Map.Entry<Long, Set<Long>>> getParentToChildrenMapping() {
		// Returns an empty iterator until getChildPks has built the reverse index, even when links
		// exist.
		if (parentVsChildren != null) {
			return parentVsChildren.getRelationMap();
		}
		return Collections.emptyIterator();
	}
	
	public boolean isEmpty() {
		// Checks only the child side, because every link is added there whether or not the reverse
		// index exists.
		return childVsParents.isEmpty();
	}
	
}
