/*
 * Works out which forms and which bidirectional relation tables a query touches. The constructor
 * walks every clause of a QueryClauses and collects form component ids into one set: select
 * fields, field sets, group-by fields, sort fields, and both criteria trees. It then adds the
 * source form id and calls process(), which looks up each id and adds its form, its referenced
 * form and, for bidirectional lookups, its mapping table name. Results are read through the two
 * getters after construction. An unsupported field type or a failed lookup aborts construction
 * with a RuntimeException.
 */
package com.zoho.creator.delugecpa.process;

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
	
	/**
	 * Component ids from all clauses; a set, so a field used in several clauses is looked up only
	 * once.
	 */
	private Set<Long> formComponentIds;
	
	public QueryInvolvedEntities(QueryClauses queryClauses) {
		this.involvedRelations = new InvolvedRelations();
		this.involvedForms = new InvolvedForms();
		this.formComponentIds = new HashSet<>();
		
		for (Field field : queryClauses.getSelectFields()) {
			addToFormCompList(field);
		}
		for (FormFieldSet formFieldSet : queryClauses.getSelectFormFieldSets()) {
			addToFormCompList(formFieldSet);
		}
		for (GroupByField groupByField : queryClauses.getGroupByFields()) {
			addToFormCompList(groupByField);
		}
		for (SortField sortField : queryClauses.getSortFields()) {
			addToFormCompList(sortField);
		}
		addToFormCompList(queryClauses.getHavingCriteria());
		addToFormCompList(queryClauses.getWhereCriteria());
		
		// The source form is added directly, because no field need lead to it.
		if (queryClauses.getFromFormId() != null) {
			involvedForms.add(queryClauses.getFromFormId());
		}
		// Must run after the collection above, since it resolves the ids gathered there.
		process();
	}
	
	public InvolvedRelations getInvolvedRelations() {
		return involvedRelations;
	}

	public InvolvedForms getInvolvedForms() {
		return involvedForms;
	}
	
	/**
	 * Dispatches by runtime type and accepts only form and aggregate fields. An expression field
	 * or any other kind is logged and stops the whole construction with an exception.
	 */
	private void addToFormCompList(Field field) {
		if (field != null) {
			if (field instanceof FormField) {
				addToFormCompList((FormField)field);
			} else if(field instanceof AggregateField) {
				addToFormCompList((AggregateField)field);
			} else if(field instanceof ExpressionField) {
				LOGGER.log(Level.SEVERE, "ExpressionField processing is not supported {0}", field);
				throw new RuntimeException("ExpressionField processing is not supported " + field);
			} else {
				LOGGER.log(Level.SEVERE, "{0} is not supported in deluge", field);
				throw new RuntimeException(field + " is not supported in deluge");
			}
		}		
	}
	
	/**
	 * Records the ids along the set's relationship path as well as its own component ids, so
	 * lookup fields crossed by the path also contribute their forms.
	 */
	private void addToFormCompList(FormFieldSet formFieldSet) {
		if (formFieldSet != null) {
			addToFormCompList(formFieldSet.getRelationshipPath());
			for (Long formComponentId : formFieldSet.getFormCompIds()) {
				formComponentIds.add(formComponentId);
			}
		}
	}
	
	private void addToFormCompList(RelationshipPath relationshipPath) {
		if (relationshipPath != null) {
			for (Long pathCompId : relationshipPath.getPathCompIds()) {
				formComponentIds.add(pathCompId);
			}
		}
	}
	
	private void addToFormCompList(FormField formField) {
		if (formField != null) {
			addToFormCompList(formField.getRelationshipPath());
			formComponentIds.add(formField.getFormCompId());
		}
	}
	
	/**
	 * Follows the left aggregate chain, so an aggregate built over another aggregate contributes
	 * both underlying form fields.
	 */
	private void addToFormCompList(AggregateField aggregateField) {
		if (aggregateField != null) {
			addToFormCompList(aggregateField.getFormField());
			if (aggregateField.getLeftAggregateField() != null) {
				addToFormCompList(aggregateField.getLeftAggregateField());
			}
		}
	}
	
	private void addToFormCompList(GroupByField groupByField) {
		if (groupByField != null) {
			addToFormCompList((Field)groupByField.getField());
		}
	}
	
	private void addToFormCompList(SortField sortField) {
		if (sortField != null) {
			addToFormCompList((Field)sortField.getField());
		}
	}
	
	/**
	 * Recurses into the left and right subcriteria before the leaf criterion, so a nested tree of
	 * combined conditions is covered at any depth.
	 */
	private void addToFormCompList(FieldCriteria fieldCriteria) {
		if (fieldCriteria != null) {
			addToFormCompList(fieldCriteria.getLeftCriteria());
			addToFormCompList(fieldCriteria.getRightCriteria());
			addToFormCompList(fieldCriteria.getCriterion());
		}
	}

	/**
	 * The criterion's field is always scanned. Its value is scanned only when it is itself a
	 * field, as when one field is compared with another; literal values add nothing.
	 */
	private void addToFormCompList(AbstractCriteria.Criterion criterion) {
		if (criterion != null) {
			addToFormCompList((Field)criterion.getField());
			if (criterion.getValue() instanceof Field) {
				addToFormCompList((Field)criterion.getValue());
			}
		}
	}

	/**
	 * Example: component 10 lives on form 1 and is a bidirectional lookup to form 2, so forms 1
	 * and 2 are added along with its mapping table name. A plain field on form 1 adds only form 1.
	 */
	private void process() {
		for (Long formComponentId : formComponentIds) {
			try {
				ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formComponentId);
				
				involvedForms.add(zcFormField.getFormId());
				
				if(zcFormField.isRelatedField()) {
					involvedForms.add(zcFormField.getRefFormID());
					
					if(zcFormField.isBidirectionalLookup()) {
						involvedRelations.add(zcFormField.getMappingTableName());
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while constructing QueryInvolvedEntities", e);
				if(e instanceof RuntimeException) {
					throw (RuntimeException)e;
				} else {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
