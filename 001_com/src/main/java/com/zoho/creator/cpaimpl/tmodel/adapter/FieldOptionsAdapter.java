/*
 * Entry point for deriving the criteria and joins that restrict a lookup field's options, taken
 * either from the field's own filter or from a kanban view's custom filter. getInstance returns
 * the single shared implementation.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;

public interface FieldOptionsAdapter {
	public static FieldOptionsAdapter getInstance() {
		return FieldOptionsAdapterImpl.getInstance();
	}
	public Pair<Criteria, List<Join>> getLookupFilterCriteriaAndJoins(ZCFormField lookupField, Map<String, Object> workFlowTempHash) throws Exception;

	public Pair<Criteria, List<Join>> getKanbanFilterCriteriaAndJoins(ZCFormField lookupField, ZCView view, Map<String, Object> workflowTempHash) throws Exception;

}
