/*
 * Walks every part of a QueryClauses and collects the ids of all form components it references,
 * including each hop of a relationship path and fields nested in criteria trees. It then resolves
 * each id through the meta cache to record the forms and bidirectional mapping tables the query
 * involves. All work happens in the constructor, and the getters only expose the results. A field
 * type other than FormField or AggregateField aborts construction with a CPARuntimeException.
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
import com.zoho.creator.delugecpa.DelugeCacheHolder;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QueryInvolvedEntities {

	private static final Logger	LOGGER	= Logger.getLogger(QueryInvolvedEntities.class.getName());

	private InvolvedRelations	involvedRelations;
	private InvolvedForms		involvedForms;

	private final DelugeCacheHolder delugeCacheHolder;

	private Set<Long>				formComponentIds;

	/**
	 * Collection must finish before process runs, because process only looks at ids already in
	 * formComponentIds; the HashSet means a component used in several clauses is resolved once.
	 */
	public QueryInvolvedEntities(QueryClauses queryClauses, DelugeCacheHolder delugeCacheHolder) {

		this.involvedForms = new InvolvedForms();
		this.involvedRelations = new InvolvedRelations();
		this.formComponentIds = new HashSet<>();
		this.delugeCacheHolder = delugeCacheHolder;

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
		// The source form is recorded even when no selected field belongs to it, so a query on
		// form 10 with no fields still reports form 10.
		if (queryClauses.getFromFormId() != null) {
			involvedForms.add(queryClauses.getFromFormId());
		}
		process();
	}

	public InvolvedRelations getInvolvedRelations() {
		return involvedRelations;
	}

	public InvolvedForms getInvolvedForms() {
		return involvedForms;
	}

	/**
	 * Dispatches on runtime type to the FormField or AggregateField overload and ignores null; an
	 * aggregate over an aggregate recurses back here until it reaches a FormField or an
	 * unsupported type.
	 */
	private void addToFormCompList(Field field) {
		if (field != null) {
			if (field instanceof FormField) {
				addToFormCompList((FormField) field);
			}
			else if (field instanceof AggregateField) {
				addToFormCompList((AggregateField) field);
			}
			else if (field instanceof ExpressionField) {
				LOGGER.log(Level.SEVERE, "Expression Field is not supported in any of the Query Clauses in DelugeCPA. Given Field : {0}", field);
				throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Expression Field is not supported in any of the Query Clauses in DelugeCPA. Given Field : " + field);
			}
			else {
				LOGGER.log(Level.SEVERE, "{0} is not supported in deluge", field);
				throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, field + " is not supported in deluge");
			}
		}
	}

	/**
	 * Adds the relationship path hops first and then the set's own component ids, so forms reached
	 * through the path are also included.
	 */
	private void addToFormCompList(FormFieldSet formFieldSet) {
		if (formFieldSet != null) {
			addToFormCompList(formFieldSet.getRelationshipPath());
			for (Long formComponentId : formFieldSet.getFormCompIds()) {
				formComponentIds.add(formComponentId);
			}
		}
	}

	/**
	 * Every component on the path is added, so each lookup traversed to reach a field counts as
	 * involved.
	 */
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

	private void addToFormCompList(AggregateField aggregateField) {
		if (aggregateField != null) {
			Field field = aggregateField.getField();
			addToFormCompList(field);
		}
	}

	private void addToFormCompList(GroupByField groupByField) {
		if(groupByField != null) {
			// The cast sends the wrapped field through the type check in the Field overload.
			addToFormCompList((Field) groupByField.getField());
		}
	}

	private void addToFormCompList(SortField sortField) {
		if(sortField != null) {
			addToFormCompList((Field) sortField.getField());
		}
	}

	/**
	 * Recursively walks the criteria tree through both branches and the leaf criterion, so fields
	 * at any depth are collected.
	 */
	private void addToFormCompList(FieldCriteria fieldCriteria) {
		if(fieldCriteria != null) {
			addToFormCompList(fieldCriteria.getLeftCriteria());
			addToFormCompList(fieldCriteria.getRightCriteria());
			addToFormCompList(fieldCriteria.getCriterion());
		}
	}

	private void addToFormCompList(AbstractCriteria.Criterion criterion) {
		if(criterion != null) {
			addToFormCompList((Field) criterion.getField());
			// When a criterion compares a field with another field, the value field is collected
			// too; plain constant values add nothing.
			if(criterion.getValue() instanceof Field) {
				addToFormCompList((Field) criterion.getValue());
			}
		}
	}

	/**
	 * For a lookup field on form 10 that refers to form 20, both 10 and 20 are added, and its
	 * mapping table is added only if the lookup is bidirectional. Any exception, including a null
	 * from getFormField, is logged and rethrown, which stops the loop.
	 */
	private void process() {
		for (Long formComponentId : formComponentIds) {
			try {
				ZCFormField formField = delugeCacheHolder.getMetaCacheHolder().getFormField(formComponentId);
				involvedForms.add(formField.getFormId());
				if (formField.isRelatedField()) {
					involvedForms.add(formField.getRefFormID());

					if(formField.isBidirectionalLookup()) {
						involvedRelations.add(formField.getMappingTableName());
					}
				}
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while constructing QueryInvolvedEntities", e);
				throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
			}
		}
	}
}
