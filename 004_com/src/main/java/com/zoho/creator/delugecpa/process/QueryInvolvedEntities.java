/*
 * Collects the form component ids that a query's clauses reference (select fields, field sets,
 * group-by and sort fields, having and where criteria) and turns them into the forms and
 * bidirectional-lookup mapping tables the query touches. The constructor does all the work.
 * Overloaded addToFormCompList methods walk each clause and fill the shared formComponentIds set,
 * the from-form id is added directly, and process then reads that set. An unsupported field type
 * or a failed metadata lookup aborts construction with CPARuntimeException, so no partly built
 * instance is ever returned.
 */
package com.zoho.creator.delugecpa.process;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.query.criteria.AbstractCriteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QueryInvolvedEntities {
	private static final Logger LOGGER = Logger.getLogger(QueryInvolvedEntities.class.getName());

	private InvolvedRelations involvedRelations;
	private InvolvedForms involvedForms;
	
	// comprises of all the relationships and formcompids
	private Set<Long> formComponentIds = new HashSet<Long>();
	
	public QueryInvolvedEntities(QueryClauses queryClauses) {
		involvedRelations = new InvolvedRelations();
		involvedForms = new InvolvedForms();
		
		for(Field field:queryClauses.getSelectFields()) {
			addToFormCompList(field);
		}
		for(FormFieldSet formFieldSet: queryClauses.getSelectFormFieldSets()){
			addToFormCompList(formFieldSet);
		}
		for(GroupByField groupByField: queryClauses.getGroupByFields()) {
			addToFormCompList(groupByField);
		}
		for(SortField sortField:queryClauses.getSortFields()) {
			addToFormCompList(sortField);
		}
		// Both criteria trees are gathered before process runs, because process only sees ids
		// already in the set.
		addToFormCompList(queryClauses.getHavingCriteria());
		addToFormCompList(queryClauses.getWhereCriteria());
		if(queryClauses.getFromFormId() != null){
			involvedForms.add(queryClauses.getFromFormId());
		}
		// Must be the last step: it iterates formComponentIds and would miss any ids added after
		// it.
		process();
	}
	
	public InvolvedRelations getInvolvedRelations() {
		return involvedRelations;
	}
	
	public InvolvedForms getInvolvedForms() {
		return involvedForms;
	}
	
	
	// code processing below
	private void addToFormCompList(Field field) {
		// Every overload treats null as "nothing to add", so optional clause parts need no checks
		// at the call sites.
		if(field == null) return;
		if(field instanceof FormField) {
			addToFormCompList((FormField) field);
		} else if(field instanceof AggregateField) {
			addToFormCompList((AggregateField) field);			
		} else if (field instanceof ExpressionField) {
			// ExpressionField and any Field subtype other than FormField or AggregateField are
			// rejected here, which fails the whole constructor.
			LOGGER.log(Level.SEVERE,"ExpressionField processing is not supported {0}", field);
			throw new CPARuntimeException("ExpressionField processing is not supported " + field);
		} else {
			LOGGER.log(Level.SEVERE,"{0} is not supported in deluge", field);
			throw new CPARuntimeException(field +" is not supported in deluge");
		}
	}
	private void addToFormCompList(FormFieldSet formFieldSet) {
		if(formFieldSet == null) return;
		// The path's component ids are added as well as the set's own ids, so the lookup fields
		// that lead to the set also resolve to forms and relations.
		addToFormCompList(formFieldSet.getRelationshipPath());
		for(Long formComponentId : formFieldSet.getFormCompIds()){
			formComponentIds.add(formComponentId);
		}
	}
	
	
	private void addToFormCompList(RelationshipPath relationshipPath) {
		if(relationshipPath == null) return;
		for(Long pathCompId: relationshipPath.getPathCompIds()){
			formComponentIds.add(pathCompId);
		}
	}
	
	private void addToFormCompList(FormField formField) {
		if(formField == null) return;
		addToFormCompList(formField.getRelationshipPath());
		// For a path 123 ending at field 999, both 123 and 999 end up in the set.
		formComponentIds.add(formField.getFormCompId());
	}
	
	private void addToFormCompList(AggregateField aggregateField) {
		if(aggregateField == null) return;
		Field field = aggregateField.getField();
		// Going back through the Field dispatcher unwraps nested aggregates and still rejects
		// unsupported inner fields.
		addToFormCompList(field);
	}
	
	private void addToFormCompList(GroupByField groupByField) {
		if(groupByField == null) return;
		// The cast selects the Field overload, which dispatches on the runtime type.
		addToFormCompList((Field) groupByField.getField());
	}
	
	private void addToFormCompList(SortField sortField) {
		if(sortField == null) return;
		addToFormCompList((Field) sortField.getField());
	}
	
	private void addToFormCompList(FieldCriteria fieldCriteria) {
		if(fieldCriteria == null) return;
		// Recurses into both subtrees and then the leaf criterion; any of the three may be null.
		addToFormCompList(fieldCriteria.getLeftCriteria());
		addToFormCompList(fieldCriteria.getRightCriteria());
		addToFormCompList(fieldCriteria.getCriterion());
	}
	
	private void addToFormCompList(AbstractCriteria.Criterion criterion) {
		if(criterion == null) return;
		addToFormCompList((Field) criterion.getField());
		// A value that is itself a Field (a field-to-field comparison) contributes its ids;
		// literal values add nothing.
		if(criterion.getValue() instanceof Field) {
			addToFormCompList((Field)criterion.getValue());
		}
	}
	
	private void process() {
		for(Long formComponentId: formComponentIds) {
			try {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formComponentId);
				// Every component contributes its owning form. Related fields also add the
				// referenced form, and only bidirectional lookups add their mapping table.
				involvedForms.add(formField.getFormId());
				if(formField.isRelatedField()) {
					involvedForms.add(formField.getRefFormID());
					if(formField.isBidirectionalLookup()) {
						involvedRelations.add(formField.getMappingTableName());
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while constructing QueryInvolvedEntities", e);
				// Wrapping the exception stops at the first failing id, so later ids are not
				// processed.
				throw new CPARuntimeException(e);
			} 
		}
	}
}
