/*
 * Stores child-to-parent links with each child's parents kept in order, and builds the reverse
 * parent-to-child index only when a child lookup first needs it. Once built, every add and remove
 * keeps both maps in step.
 */
package com.zoho.creator.cpaimpl.tmodel.impl.ds;

import com.zoho.commons.ds.relation.ManyToManyRelation;
import com.zoho.commons.ds.relation.OrderedManyToManyRelation;

import java.util.Iterator;
import java.util.Set;

public class OrderedMSRelData extends MSRelData {
	
	private final OrderedManyToManyRelation<Long, Long> childVsParents = new OrderedManyToManyRelation<>();
	
	@Override
	public Iterator<Long> getParentPks(Long childPk) {
		return childVsParents.get(childPk);
	}
	
	@Override
	public Iterator<Long> getChildPks(Long parentPk) {
		// Built once from all current links; later edits update it directly, so this rebuild runs
		// only while it is null.
		if (parentVsChildren == null) {
			parentVsChildren = new ManyToManyRelation<>();
			childVsParents.forEach((child, parents) -> parents.forEach(parent -> parentVsChildren.add(parent, child)));
		}
		return parentVsChildren.get(parentPk);
	}
	
	@Override
	public void add(Long childPk, Long parentPk) {
		childVsParents.add(childPk, parentPk);
		// While the reverse index is still null it is skipped here, since the first child lookup
		// rebuilds it from childVsParents.
		if (parentVsChildren != null) {
			parentVsChildren.add(parentPk, childPk);
		}
	}
	
	public void add(Long childPk, Long parentPk, int atIndex) {
		childVsParents.add(childPk, parentPk, atIndex);
		if (parentVsChildren != null) {
			parentVsChildren.add(parentPk, childPk);
		}
	}
	
	public void move(Long childPk, Long parentPk, int toIndex) {
		childVsParents.move(childPk, parentPk, toIndex);
	}
	
	@Override
	public void remove(Long childPk) {
		childVsParents.remove(childPk);
		if (parentVsChildren != null) {
			parentVsChildren.removeForRef(childPk);
		}
	}
	
	@Override
	public void remove(Long childPk, Set<Long> parentPks) {
		// Drops only those of the child's parents found in the given set.
		childVsParents.removeIf(childPk, parentPks::contains);
		if (parentVsChildren != null) {
			parentPks.forEach(parentPk -> parentVsChildren.remove(parentPk, childPk));
		}
	}
}
