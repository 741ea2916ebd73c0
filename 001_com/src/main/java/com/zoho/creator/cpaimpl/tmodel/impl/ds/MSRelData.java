package com.zoho.creator.cpaimpl.tmodel.impl.ds;

import com.zoho.creator.cpa.clib.relation.ManyToManyRelation;

import java.util.Iterator;
import java.util.Set;

/**
 * M:S relationships between the child and parents.
 *
 * <h1>Design General Considerations</h1>
 *
 * The relationship is maintained in memory in one direction, i.e., {@code childPk > parentPk(s)}.
 *
 * For the parent to child navigation, the inverse, i.e., {@code parentPk > childPk(s)} relationship is built on the
 * first reverse navigation and kept in sync afterwards.
 *
 */
public class MSRelData implements RelData {

  private final ManyToManyRelation<Long, Long> childVsParents = new ManyToManyRelation<>();

  /**
   * Protected so OrderedMSRelData can build it from its own ordered store. It is null until the
   * first parent-to-child lookup.
   */
  protected ManyToManyRelation<Long, Long> parentVsChildren;

  @Override
  public Iterator<Long> getParentPks(Long childPk) {
    return this.childVsParents.get(childPk);
  }

  @Override
  public Iterator<Long> getChildPks(Long parentPk) {
    if (this.parentVsChildren == null) {
      this.parentVsChildren = new ManyToManyRelation<>();

      // Inverts every existing pair once. Later add and remove calls update both maps, so this
      // rebuild never repeats.
      childVsParents.forEach((child, parents) -> {
        parents.forEach(parent -> this.parentVsChildren.add(parent, child));
      });
    }

    return this.parentVsChildren.get(parentPk);
  }

  @Override
  public void add(Long childPk, Long parentPk) {
    this.childVsParents.add(childPk, parentPk);

    if (this.parentVsChildren != null) {
      this.parentVsChildren.add(parentPk, childPk);
    }
  }

  @Override
  public void remove(Long childPk) {
    this.childVsParents.remove(childPk);

    if (this.parentVsChildren != null) {
      // A child can sit under several parents, so it is removed from every parent entry.
      this.parentVsChildren.removeForRef(childPk);
    }
  }

  /**
   * Removes/detaches the given parent PKs from the specified child PK
   *
   * @param childPk    the child PK whose parent PKs need to be removed
   * @param parentPks  the parent PKs to remove from the specified child
   */
  public void remove(Long childPk, Set<Long> parentPks) {
    this.childVsParents.removeAll(childPk, parentPks);

    if (this.parentVsChildren != null) {
      // Only the listed parents are detached. The child's other parents stay in both maps.
      parentPks.forEach(parentPk -> {
        this.parentVsChildren.remove(parentPk, childPk);
      });
    }
  }

}
