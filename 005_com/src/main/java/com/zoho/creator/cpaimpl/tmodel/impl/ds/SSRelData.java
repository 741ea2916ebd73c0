/*
 * Holds links in which each child key maps to one parent, with a parent-to-children index built
 * only on the first getChildPks call. Each mutator updates the child-to-parent map and, once the
 * index exists, applies the matching change to it, so both views agree.
 */
package com.zoho.creator.cpaimpl.tmodel.impl.ds;

import com.zoho.creator.cpa.clib.relation.ManyToOneRelation;
import com.zoho.creator.cpa.clib.relation.OneToManyRelation;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SSRelData implements RelData {

    private final ManyToOneRelation<Long, Long> childVsParent = new ManyToOneRelation<>();
    // Reverse index, built lazily on the first getChildPks call and kept in sync afterwards
    private OneToManyRelation<Long, Long> parentVsChild;

    @Override
    public Iterator<Long> getParentPks(Long childPk) {
        // Returns an iterator to fit the RelData interface even though a child maps to a single
        // parent.
        return childVsParent.get(childPk);
    }

    @Override
    public Iterator<Long> getChildPks(Long parentPk) {
        if (parentVsChild == null) {
            parentVsChild = new OneToManyRelation<>();
            // Inverts every child-to-parent pair, so links added before this call appear in the
            // index.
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
     * Removes a parent and every child linked to it: those children lose their entries in the
     * child map, and the parent's whole entry leaves the index.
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
        if (parentVsChild != null) {
            return parentVsChild.getRelationMap();
        } else {
            return Collections.emptyIterator();
        }
    }

    public boolean isEmpty() {
        return childVsParent.isEmpty();
    }
}
