/*
 * Keeps a child-to-parents relation in which each child's parents stay in a set order, so a parent
 * can be inserted at an index or moved. The reverse parent-to-children index, the inherited
 * parentVsChildren, is built lazily on the first getChildPks call. After that, each add and remove
 * updates both sides; before it, only the ordered side changes.
 */
package com.zoho.creator.cpaimpl.tmodel.impl.ds;

import com.zoho.creator.cpa.clib.relation.ManyToManyRelation;
import com.zoho.creator.cpa.clib.relation.OrderedManyToManyRelation;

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
        // Null means no reverse lookup has happened yet, so replaying every child-parent pair
        // picks up all earlier edits.
        if (parentVsChildren == null) {
            parentVsChildren = new ManyToManyRelation<>();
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

    public void add(Long childPk, Long parentPk, int atIndex) {
        childVsParents.add(childPk, parentPk, atIndex);
        if (parentVsChildren != null) {
            parentVsChildren.add(parentPk, childPk);
        }
    }

    public void move(Long childPk, Long parentPk, int toIndex) {
        // Only the order changes, so the unordered reverse index needs no update.
        childVsParents.move(childPk, parentPk, toIndex);
    }

    @Override
    public void remove(Long childPk) {
        // An always-true predicate drops every parent of this child.
        childVsParents.removeIf(childPk, parentPk -> true);
        if (parentVsChildren != null) {
            parentVsChildren.removeForRef(childPk);
        }
    }

    @Override
    public void remove(Long childPk, Set<Long> parentPks) {
        childVsParents.removeIf(childPk, parentPks::contains);
        if (parentVsChildren != null) {
            parentPks.forEach(parentPk -> parentVsChildren.remove(parentPk, childPk));
        }
    }
}
