/*
 * Stores many-to-many links between child and parent keys, with child-to-parents as the primary
 * map and a parent-to-children index built only when first needed. Every mutator writes the
 * primary map and, once the index exists, mirrors the change into it, so both stay consistent from
 * that point on.
 */
package com.zoho.creator.cpaimpl.tmodel.impl.ds;

import com.zoho.creator.cpa.clib.relation.ManyToManyRelation;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MSRelData implements RelData {

    private final ManyToManyRelation<Long, Long> childVsParents = new ManyToManyRelation<>();
    // Reverse index, built lazily on the first getChildPks call and kept in sync afterwards
    protected ManyToManyRelation<Long, Long> parentVsChildren;

    @Override
    public Iterator<Long> getParentPks(Long childPk) {
        return childVsParents.get(childPk);
    }

    @Override
    public Iterator<Long> getChildPks(Long parentPk) {
        if (parentVsChildren == null) {
            parentVsChildren = new ManyToManyRelation<>();
            // Builds the index by inverting each child's parent set, so links added before this
            // first call are not lost.
            childVsParents.forEach((child, parents) -> parents.forEach(parent -> parentVsChildren.add(parent, child)));
        }
        return parentVsChildren.get(parentPk);
    }

    @Override
    public void add(Long childPk, Long parentPk) {
        childVsParents.add(childPk, parentPk);
        // Skipped while the index is unbuilt, because the later rebuild in getChildPks will pick
        // up this link.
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

    /**
     * Yields nothing until getChildPks has built the reverse index, even if links exist.
     */
    public Iterator<Map.Entry<Long, Set<Long>>> getParentToChildrenMapping() {
        if (parentVsChildren != null) {
            return parentVsChildren.getRelationMap();
        } else {
            return Collections.emptyIterator();
        }
    }

    public boolean isEmpty() {
        return childVsParents.isEmpty();
    }

}
