/*
 * Combines a role criteria with per-view record criteria into one query criteria for a module.
 * View criteria sit in two maps keyed by view id, complete and partial. The addViewCriteria
 * overloads narrow those maps to ids already held, and getModuleCriteria merges what remains.
 * getModuleCriteria also records how many view criteria it merged, which criteriaCount reports
 * afterwards, so it must run before that count means anything.
 */
package com.zoho.creator.agent;

import com.adventnet.ds.query.Criteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleCriteria {

	Criteria roleCriteria = null;
	Map<Long, Criteria> completeViewCriteria = null;
	Map<Long, Criteria> partialViewCriteria = null;
	/**
	 * Stays 0 until getModuleCriteria runs.
	 */
	int criteriaCount = 0;

	public Criteria getRoleCriteria() {
		return roleCriteria;
	}

	public void setRoleCriteria(Criteria roleCriteria) {
		this.roleCriteria = roleCriteria;
	}

	public ModuleCriteria(Map<Long, Criteria> viewCriteria, Criteria roleCriteria) {
		completeViewCriteria = viewCriteria;
		this.roleCriteria = roleCriteria;
	}

	public ModuleCriteria(Map<Long, Criteria> completeViewCriteria, Map<Long, Criteria> partialViewCriteria, Criteria roleCriteria) {
		this.completeViewCriteria = completeViewCriteria;
		this.partialViewCriteria = partialViewCriteria;
		this.roleCriteria = roleCriteria;
	}

	public int criteriaCount() {
		return criteriaCount;
	}

	public List<Criteria> getCriteriaList() {
		return null;
	}

	/**
	 * Keeps only new entries whose view id is already a complete view, taking the new criteria
	 * value, and drops ids not seen before. For example, held ids {1, 2} and new {2, 3} leave {2}
	 * with the new criteria. When nothing was held yet, the result is an empty map.
	 */
	public void addViewCriteria(Map<Long, Criteria> newViewCriteria) {
		if (completeViewCriteria == null) {
			completeViewCriteria = new HashMap<Long, Criteria>();
		}
		Map<Long, Criteria> viewCriteriaCopy = new HashMap<Long, Criteria>();
		for (Map.Entry<Long,Criteria> entry : newViewCriteria.entrySet()) {
			Long viewId = entry.getKey();
			Criteria newCriteria = entry.getValue();
			if (completeViewCriteria.containsKey(viewId)) {
				viewCriteriaCopy.put(viewId, newCriteria);
			}
		}
		completeViewCriteria = viewCriteriaCopy;
	}

	/**
	 * A new complete entry survives if its id was held as complete or partial, so a partial view
	 * can become complete. A new partial entry survives only if it was held as partial and is not
	 * now complete. For example, held complete {1} and partial {2, 3}, with new complete {2} and
	 * partial {3, 4}, leave complete {2} and partial {3}.
	 */
	public void addViewCriteria(Map<Long, Criteria> newCompleteViewCriteria, Map<Long, Criteria> newPartialViewCriteria) {
		if (completeViewCriteria == null) {
			completeViewCriteria = new HashMap<Long, Criteria>();
		}
		if(partialViewCriteria == null) {
			partialViewCriteria = new HashMap<Long, Criteria>();
		}
		Map<Long, Criteria> completeViewCriteriaCopy = new HashMap<Long, Criteria>();
		for(Map.Entry<Long,Criteria> entry : newCompleteViewCriteria.entrySet()) {
			Long viewId = entry.getKey();
			Criteria newCriteria = entry.getValue();
			if (completeViewCriteria.containsKey(viewId) || partialViewCriteria.containsKey(viewId)) {
				completeViewCriteriaCopy.put(viewId, newCriteria);
			}
		}
		completeViewCriteria = completeViewCriteriaCopy;
		
		Map<Long, Criteria> partialViewCriteriaCopy = new HashMap<Long, Criteria>();
		for(Map.Entry<Long,Criteria> entry : newPartialViewCriteria.entrySet()) {
			Long viewId = entry.getKey();
			Criteria newCriteria = entry.getValue();
			if(partialViewCriteria.containsKey(viewId) && !completeViewCriteriaCopy.containsKey(viewId)) {
				partialViewCriteriaCopy.put(viewId, newCriteria);				
			}
		}
		partialViewCriteria = partialViewCriteriaCopy;
	}

	/**
	 * Complete views take precedence, and partial views are used only when no complete view
	 * remains. Throws IllegalArgumentException when both maps are null or empty.
	 */
	public Criteria getModuleCriteria() throws Exception {
		List<Criteria> allViewCriteria = new ArrayList<Criteria>();
		boolean usePartialFallback = false;
		if(completeViewCriteria != null && !completeViewCriteria.isEmpty()) {
			allViewCriteria.addAll(completeViewCriteria.values());			
		} else if (partialViewCriteria != null && !partialViewCriteria.isEmpty()) {
			allViewCriteria.addAll(partialViewCriteria.values());
			usePartialFallback = true;
		} else {
			throw new IllegalArgumentException("you dont have permission to view these records");
		}
		// A fetch-all criteria among complete views replaces the whole combination and sets criteriaCount to 1.
		Criteria combinedViewCriteria = usePartialFallback ? null : getFetchallCriteria(allViewCriteria);
		if(combinedViewCriteria == null) {
			criteriaCount = allViewCriteria.size();
			// Partial views are ANDed, so a record must satisfy every one; complete views below
			// are ORed, so any one suffices.
			if(usePartialFallback) {
				for (Criteria criteria : allViewCriteria) {
					if (combinedViewCriteria == null) {
						combinedViewCriteria = criteria;
					} else {
						combinedViewCriteria = combinedViewCriteria.and(criteria);
					}
				}
			}
			else {
				for (Criteria criteria : allViewCriteria) {
					if (combinedViewCriteria == null) {
						combinedViewCriteria = criteria;
					} else {
						combinedViewCriteria = combinedViewCriteria.or(criteria);
					}
				}				
			}
		}

		// The role criteria, when set, is ANDed on top; with no role criteria the view combination
		// is returned alone.
		Criteria finalCriteria = roleCriteria;
		if (combinedViewCriteria != null) {
			if (finalCriteria == null) {
				finalCriteria = combinedViewCriteria;
			} else {
				finalCriteria = finalCriteria.and(combinedViewCriteria);
			}
		}
		return finalCriteria;
	}

	public Criteria getFetchallCriteria(List<Criteria> allViewCriteria) {
		for (Criteria criteria : allViewCriteria) {
			// comparator 5 with value 0 on RECORD_LINK_ID matches every record
			if (criteria.getColumn() != null && "RECORD_LINK_ID".equals(criteria.getColumn().getColumnName())
					&& criteria.getComparator() == 5 && criteria.getValue() != null && criteria.getValue().equals(0)) {
					// Found a fetch_all criteria - return it immediately
				criteriaCount = 1;
				return criteria;
			}
		}
		// Returning null leaves criteriaCount untouched here; getModuleCriteria then sets it to
		// the list size.
		return null;
	}
	
}
