/*
 * Keeps a two-way index between child and parent record pks, one multi-valued map from child to
 * parents and one from parent to children. A null on either side is stored as
 * CPAConstants.NULL_VALUE, which is later found by reference comparison. addMultiUserRelationShip
 * and addModuleListValues fill only the child-to-parent side, so their values are not found
 * through getRelatedChildPks.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.commons.ds.collection.ValueMap;
import com.zoho.creator.cpa.util.CPAConstants;

import java.util.Iterator;
import java.util.Set;

public class RelIndexMap{

  private ValueMap<Long, Object> directRelations = new ValueMap<>();
  private ValueMap<Long, Object> childRelations = new ValueMap<>();
  
  /**
   * Each side is written only when its key is non-null, e.g. (3, null) records 3 with NULL_VALUE
   * as its parent but adds nothing to childRelations.
   */
  public void addRelIndexes(Long childRecordPk, Long parentRecordPk) {
    if (childRecordPk != null) {
      directRelations.putMulti(childRecordPk, (parentRecordPk == null ? CPAConstants.NULL_VALUE : parentRecordPk));
    }
    if (parentRecordPk != null) {
      childRelations.putMulti(parentRecordPk, (childRecordPk == null ? CPAConstants.NULL_VALUE : childRecordPk));
    }
  }
  
  public void setRelIndex(Long childRecordPk, Long parentRecordPk) {
    if (childRecordPk != null) {
      // The child is first removed from the reverse entry of each current parent, so
      // childRelations stops listing it under parents it is about to lose.
      Iterator<Object> iter = directRelations.getMulti(childRecordPk);
      while(iter.hasNext()) {
        Object parentPk = iter.next();
        if (parentPk != CPAConstants.NULL_VALUE) {
          childRelations.removeMulti((Long)parentPk, childRecordPk);
        }
      }
      // Unlike addRelIndexes, this uses put rather than putMulti, and the new parent is then added
      // on the reverse side.
      directRelations.put(childRecordPk, (parentRecordPk == null ? CPAConstants.NULL_VALUE : parentRecordPk));
    }
    if (parentRecordPk != null) {
      childRelations.putMulti(parentRecordPk, (childRecordPk == null ? CPAConstants.NULL_VALUE : childRecordPk));
    }
  }
  
  /**
   * The child keeps an entry holding NULL_VALUE instead of losing its key, after being removed
   * from each parent's child list.
   */
  public void emptyRelIndex(Long childRecordPk) {
    Iterator<Object> iter = directRelations.getMulti(childRecordPk);
    while(iter.hasNext()) {
      Object parentPk = iter.next();
      if (parentPk != CPAConstants.NULL_VALUE) {
        childRelations.removeMulti((Long)parentPk, childRecordPk);
      }
    }
    directRelations.put(childRecordPk, CPAConstants.NULL_VALUE);
  }
  
  /**
   * Both sides are updated for every given parent, so the two maps stay consistent.
   */
  public void removeRelIndex(Long childRecordPk, Set<Long> parentRecordPks) {
    directRelations.removeMulti(childRecordPk, parentRecordPks);
    for (Long parentRecordPk : parentRecordPks) {
      childRelations.removeMulti(parentRecordPk, childRecordPk);
    }
  }
  
  public void addMultiUserRelationShip(Long childRecordPk, Long userId) {
    if(childRecordPk != null) {
      directRelations.putMulti(childRecordPk, userId == null ? CPAConstants.NULL_VALUE : userId);
    }
  }
 
  public void addModuleListValues( Long recordPK,Object value) {
		if(recordPK != null) {
			directRelations.putMulti(recordPK, value == null ? CPAConstants.NULL_VALUE : value);
		}
	}

  public Iterator<Object> getRelatedParentPks(Long childPk) {
    return directRelations.getMulti(childPk);
  }
 
  public Iterator<Object> getRelatedChildPks(Long parentPk) {
    return childRelations.getMulti(parentPk);
  }
}
