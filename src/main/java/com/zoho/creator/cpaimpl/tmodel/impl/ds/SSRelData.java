/*
 * Records links in which each child row points to a single parent row, and answers lookups from
 * child to parent and from parent to all its children. The parent-to-children index is built from
 * the child-to-parent relation on the first getChildPks call. It is then kept in step by add,
 * remove and removeForRef.
 */
package com.zoho.creator.cpaimpl.tmodel.impl.ds;

import com.zoho.commons.ds.relation.ManyToOneRelation;
import com.zoho.commons.ds.relation.OneToManyRelation;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ::SS:: Child corresponds to SINGLE row and Parent corresponds to SINGLE row
 */
public class SSRelData implements RelData {
	/**
	 * Holds one parent per child and is the source for the reverse index.
	 */
	private final ManyToOneRelation<Long, Long> childVsParent = new ManyToOneRelation<>();
	private OneToManyRelation<Long, Long> parentVsChild;
	
	@Override
	public Iterator<Long> getParentPks(Long childPk) {
		// Returns an iterator, not a single value, to fit the RelData interface.
		return childVsParent.get(childPk);
	}
	
	@Override
	public Iterator<Long> getChildPks(Long parentPk) {
		if (parentVsChild == null) {
			parentVsChild = new OneToManyRelation<>();
			// Each child contributes one entry, so a parent gathers every child that points to it.
			childVsParent.forEach((child, parent) -> parentVsChild.add(parent, child));
		}
		return parentVsChild.get(parentPk);
	}
	
	@Override
	public void add(Long childPk, Long parentPk) {
		childVsParent.add(childPk, parentPk);
		if (parentVsChild != null) {
			parentVsChild.add(parentPk, childPk);
		}
	}
	
	@Override
	public void remove(Long childPk) {
		childVsParent.remove(childPk);
		if (parentVsChild != null) {
			parentVsChild.removeForRef(childPk);
		}
	}
	
	/**
	 * The mirror of remove(childPk), keyed by parent: it calls removeForRef on the child-to-parent
	 * relation and remove on the reverse index.
	 */
	public void removeForRef(Long parentPk) {
		childVsParent.removeForRef(parentPk);
		if (parentVsChild != null) {
			parentVsChild.remove(parentPk);
		}
	}
	
	public Iterator<Map.Entry<Long, Long>> getChildToParentsMapping() {
		return childVsParent.getRelationMap();
	}
	
	public Iterator<Map.Entry<Long, Set<Long>>> getParentToChildrenMapping() {
		// Empty until getChildPks has built the reverse index.
		if (parentVsChild != null) {
			return parentVsChild.getRelationMap();
		}
		return Collections.emptyIterator();
	}
	
	public boolean isEmpty() {
		return childVsParent.isEmpty();
	}
}
