package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.clib.ValueMap;
import com.zoho.creator.cpa.util.CPAConstants;

import java.util.Iterator;
import java.util.Set;

/**
 * Two-way index. directRelations maps child pk to parent pks (or other values), and childRelations
 * maps parent pk to child pks. NULL_VALUE stands in for a missing counterpart.
 */
public class RelIndexMap{
    private ValueMap<Long,Object> directRelations = new ValueMap<Long,Object>();
    private ValueMap<Long,Object> childRelations = new ValueMap<Long,Object>();

	/**
	 * A null child only adds NULL_VALUE under the parent, and a null parent only adds NULL_VALUE
	 * under the child. With both null, nothing changes.
	 */
	public void addRelIndexes(Long childRecordPk,Long parentRecordPk){
		if(childRecordPk != null){
			directRelations.putMulti(childRecordPk,parentRecordPk == null ? CPAConstants.NULL_VALUE : parentRecordPk);
		}
		if(parentRecordPk != null){
			childRelations.putMulti(parentRecordPk,childRecordPk == null ? CPAConstants.NULL_VALUE : childRecordPk);
		}
	}

	/**
	 * Note : This method works best with only Single-Select(Combo box or Lookup) type relationship 
	 * @param childRecordPk
	 * @param parentRecordPk
	 * 
	 * Whenever the relationship is being set or changed for a component,
	 * we would need to remove all occurrences of old relationship from childRelations.
	 * directRelations can have only one value per child pk.
	 * This railing is not there for childRelations. So we have to explicitly remove the current relationship if present.
	 */
	public void setRelIndex(Long childRecordPk,Long parentRecordPk){
		if(childRecordPk != null){
			Iterator<Object> iter = directRelations.getMulti(childRecordPk);
			while(iter.hasNext()){
				Object parentPk = iter.next();
				// Identity check against the NULL_VALUE sentinel. No reverse entry exists for it,
				// so there is nothing to remove.
				if(parentPk != CPAConstants.NULL_VALUE){
					childRelations.removeMulti((Long)parentPk,childRecordPk);			
				}
			}
			// Runs after the old reverse entries are cleared, so the child is not left listed
			// under its previous parent.
			directRelations.put(childRecordPk,parentRecordPk == null ? CPAConstants.NULL_VALUE : parentRecordPk);
		}
		if(parentRecordPk != null){
			childRelations.putMulti(parentRecordPk,childRecordPk == null ? CPAConstants.NULL_VALUE : childRecordPk);
		}
	}
	
	/**
	 * The sole purpose of this method is to set <CPAConstants.NULL_VALUE> as parentId for a recordId,
	 * which previously had a parentId. And the value change is not from one to another,
	 * which is clearly handled in the previous method - setRelIndex.
	 * 
	 * So this method clears up the old relation by removing it from both parent and child mappings
	 * and assigns <CPAConstants.NULL_VALUE> against <childRecordId> in DirectMapping.
	 * 
	 * @param childRecordPk
	 */
	public void emptyRelIndex(Long childRecordPk){
		Iterator<Object> iter = directRelations.getMulti(childRecordPk);
		while(iter.hasNext()){
			Object parentPk = iter.next();
			if(parentPk != CPAConstants.NULL_VALUE){
				childRelations.removeMulti((Long)parentPk,childRecordPk);			
			}
		}
		directRelations.put(childRecordPk, CPAConstants.NULL_VALUE);
	}
	
	/**
	 * Removes the child only under the given parents. Unlike emptyRelIndex, no NULL_VALUE is
	 * stored.
	 */
	public void removeRelIndex(Long childRecordPk,Set<Long> parentRecordPks){
		directRelations.removeMulti(childRecordPk,parentRecordPks);
		for(Long parentRecordPk : parentRecordPks){
			childRelations.removeMulti(parentRecordPk,childRecordPk);			
		}
	}
	
	/**
	 * Only the direct side is written, so getRelatedChildPks never returns this child for a user
	 * id.
	 */
	public void addMultiUserRelationShip(Long childRecordPk,Long userId){
		if(childRecordPk != null){
			directRelations.putMulti(childRecordPk,userId == null ? CPAConstants.NULL_VALUE : userId);
		}
	}
	
	//it is used to pass Object value
	public void addModuleListValues (Long recordPK,Object value) {
		// Writes only the direct side. A null value is stored as NULL_VALUE.
		if(recordPK != null){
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
