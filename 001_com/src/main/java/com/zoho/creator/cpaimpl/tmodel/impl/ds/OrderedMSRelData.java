package com.zoho.creator.cpaimpl.tmodel.impl.ds;

import com.zoho.creator.cpa.clib.relation.ManyToManyRelation;
import com.zoho.creator.cpa.clib.relation.OrderedManyToManyRelation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * M:S ordered relationships between the child and parents.
 *
 * Apart from the {@link MSRelData} behaviour, the order of the parents of a child is maintained through
 * {@link RecordPosition}s.
 *
 */
public class OrderedMSRelData extends MSRelData {

  /**
   * This ordered store is separate from the inherited childVsParents field, so every
   * child-to-parent read or write used here goes through the overrides below.
   */
  private final OrderedManyToManyRelation<Long, RecordPosition> childVsParents = new OrderedManyToManyRelation<>();

  @Override
  public Iterator<Long> getParentPks(Long childPk) {
    // Adapts the RecordPosition iterator to plain PKs, keeping the stored parent order.
    return new Iterator<Long>() {

      private final Iterator<RecordPosition> recordPositionItr = OrderedMSRelData.this.childVsParents.get(childPk);

      @Override
      public boolean hasNext() {
        return recordPositionItr.hasNext();
      }

      @Override
      public Long next() {
        return recordPositionItr.next().getPk();
      }
    };
  }

  @Override
  public Iterator<Long> getChildPks(Long parentPk) {
    if (this.parentVsChildren == null) {
      this.parentVsChildren = new ManyToManyRelation<>();

      this.childVsParents.forEach((child, parents) -> {
        // The inverse index holds plain PKs. Order is kept only on the child side.
        parents.forEach(parent -> this.parentVsChildren.add(parent.getPk(), child));
      });
    }

    return this.parentVsChildren.get(parentPk);
  }

  @Override
  public void add(Long childPk, Long parentPk) {
    // A new link gets a NEW position with no DB index. A null parent is stored as null.
    this.childVsParents.add(childPk, parentPk != null ? new RecordPosition(parentPk) : null);

    if (this.parentVsChildren != null) {
      this.parentVsChildren.add(parentPk, childPk);
    }
  }

  /**
   * Inserts the specified record position to the given index for the specified child and parent pairs.
   *
   * @param childPk        the child primary key
   * @param parentPk       the parent primary key
   * @param atIndex        the target index to insert
   */
  public void add(Long childPk, Long parentPk, int atIndex) {
    this.childVsParents.add(childPk, new RecordPosition(parentPk), atIndex);

    // The inverse index is unordered, so atIndex does not apply to it.
    if (this.parentVsChildren != null) {
      this.parentVsChildren.add(parentPk, childPk);
    }
  }

  /**
   * Moves the specified record position to the given index using the specified child and parent pairs.
   *
   * @param childPk        the child primary key
   * @param parentPk       the parent primary key
   * @param toIndex        the index where the record position need to be moved
   */
  public void move(Long childPk, Long parentPk, int toIndex) {
    // RecordPosition equality uses only the PK, so a fresh instance finds the stored entry. The
    // set of parents does not change, so the inverse index needs no update.
    this.childVsParents.move(childPk, new RecordPosition(parentPk), toIndex);
  }

  @Override
  public void remove(Long childPk) {
    List<RecordPosition> parents = new ArrayList<>();
    this.childVsParents.get(childPk).forEachRemaining(parents::add);
    this.childVsParents.removeIf(childPk, p -> true);

    if (this.parentVsChildren != null) {
      parents.forEach(p -> this.parentVsChildren.remove(p != null ? p.getPk() : null, childPk));
    }
  }

  @Override
  public void remove(Long childPk, Set<Long> parentPks) {
    // Matches parents by PK, whatever their position or status.
    this.childVsParents.removeIf(childPk, p -> parentPks.contains(p.getPk()));

    if (this.parentVsChildren != null) {
      parentPks.forEach(parentPk -> {
        this.parentVsChildren.remove(parentPk, childPk);
      });
    }
  }

}
