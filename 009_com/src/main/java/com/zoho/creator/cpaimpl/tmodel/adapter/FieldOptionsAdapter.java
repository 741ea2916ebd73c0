/*
 * Declares how callers get the query Criteria and Joins that narrow a lookup field's choices, from
 * either the field's own filter or a view's Kanban custom filter. The static accessor returns the
 * shared implementation instance.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;

import java.util.List;
import java.util.Map;

public interface FieldOptionsAdapter {

	static FieldOptionsAdapter getInstance() {
		return FieldOptionsAdapterImpl.getInstance();
	}

	/**
	 * Either half of the returned pair may be null when no filter is configured for the field.
	 */
	public Pair<Criteria, List<Join>> getLookupFilterCriteriaAndJoins(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception;
	
	public Pair<Criteria, List<Join>> getKanbanFilterCriteriaAndJoins(ZCFormField lookupField, ZCView borzoView, Map<String, Object> workflowTempHash) throws Exception;
	
}
