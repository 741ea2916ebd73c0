/*
 * Holds single-parent links between child and parent record keys, stored from child to parent. The
 * parent-to-child index is built from that map on the first getChildPks call, and after that add
 * and remove update both maps.
 */
package com.zoho.creator.cpaimpl.tmodel.impl.ds;

import com.zoho.creator.cpa.clib.relation.ManyToOneRelation;
import com.zoho.creator.cpa.clib.relation.OneToManyRelation;

import java.util.Iterator;

/**
 * S:S relationships between the child and parents.
 */
public class SSRelData implements RelData {

  private final ManyToOneRelation<Long, Long> childVsParent = new ManyToOneRelation<>();

  private OneToManyRelation<Long, Long> parentVsChild;

  @Override
  public Iterator<Long> getParentPks(Long childPk) {
    return this.childVsParent.get(childPk);
  }

  @Override
  public Iterator<Long> getChildPks(Long parentPk) {
    // The reverse map is built once, on demand, by walking every child-parent pair. Until then,
    // add and remove touch only childVsParent.
    if (this.parentVsChild == null) {
      this.parentVsChild = new OneToManyRelation<>();

      this.childVsParent.forEach((child, parent) -> {
        this.parentVsChild.add(parent, child);
      });
    }

    return this.parentVsChild.get(parentPk);
  }

  @Override
  public void add(Long childPk, Long parentPk) {
    this.childVsParent.add(childPk, parentPk);

    // A null parentVsChild means the reverse map has not been built yet. It will pick up this pair
    // when it is first built.
    if (this.parentVsChild != null) {
      this.parentVsChild.add(parentPk, childPk);
    }
  }

  @Override
  public void remove(Long childPk) {
    this.childVsParent.remove(childPk);

    if (this.parentVsChild != null) {
      this.parentVsChild.removeForRef(childPk);
    }
  }

}
