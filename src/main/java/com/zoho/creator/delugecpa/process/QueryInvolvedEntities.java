/*
 * Finds every form and bidirectional relation a query touches by resolving each field it uses
 * through the meta cache. The constructor walks the select fields, field sets, group-by and sort
 * fields, then the having and where criteria. Every field is first reached through its
 * relationship path from the base form, and its form component id goes into a shared set.
 * processInvolvedFields then turns those ids into form ids and mapping table names. A
 * CPARuntimeException passes through unchanged, and any other failure is logged and wrapped in
 * one.
 */
package com.zoho.creator.delugecpa.process;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.CPARuntimeException.InternalErrorCode;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.query.criteria.AbstractCriteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.delugecpa.DelugeCacheHolder;
import com.zoho.creator.delugecpa.util.DelugeLayerUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Representation of entities involved in a query
 * 
 * Note : We cannot find the involved forms directly, We need to compute each field to find the forms(incl Relationships) involved in the query
 */
public class QueryInvolvedEntities {
	private static final Logger LOGGER = Logger.getLogger(QueryInvolvedEntities.class.getName());

	/**
	 * Starting form for every relationship path; it stays null when the clauses carry no base form
	 * id.
	 */
	private Long baseFormId;
	
	private final InvolvedRelations involvedRelations = new InvolvedRelations();
	private final InvolvedForms involvedForms = new InvolvedForms();
	/**
	 * Component ids of each field and relation touched. The HashSet drops repeats, so each field
	 * is resolved only once in processInvolvedFields.
	 */
	private final Set<Long> involvedFormCompIds = new HashSet<>(); //temporary holder
	
	//holders
	private final MetaCacheHolder metaCacheHolder;
	
	public QueryInvolvedEntities(QueryClauses queryClauses, DelugeCacheHolder delugeCacheHolder) {
		this.metaCacheHolder = delugeCacheHolder.getMetaCacheHolder();
		
		// A null base form id is never added to the involved forms.
		if(queryClauses.getBaseFormId() != null) {
			this.baseFormId = queryClauses.getBaseFormId();
			this.involvedForms.add(queryClauses.getBaseFormId());
		}
		
		try {
			for(Field field : queryClauses.getSelectFields()) {
				this.process(field);
			}
			
			for(FormFieldSet formFieldSet : queryClauses.getSelectFormFieldSets()) {
				this.process(formFieldSet);
			}
			
			for(GroupByField groupByField : queryClauses.getGroupByFields()) {
				this.process(groupByField);
			}
			
			for(SortField sortField : queryClauses.getSortFields()) {
				this.process(sortField);
			}
			
			// process where and having criteria now
			this.process(queryClauses.getHavingCriteria());
			this.process(queryClauses.getWhereCriteria());
			
			//processing involved fields to collect forms and relations
			this.processInvolvedFields();
		} catch(Exception e) {
			// Unsupported-field errors thrown below are CPARuntimeExceptions and pass through as
			// they are; anything else is logged and wrapped.
			if(e instanceof CPARuntimeException) {
				throw (CPARuntimeException) e;
			} else {
				LOGGER.log(Level.SEVERE, "Exception while constructing QueryInvolvedEntities", e);
				throw new CPARuntimeException(e, InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Exception while constructing QueryInvolvedEntities");
			}
		}
	}

	public InvolvedRelations getInvolvedRelations() {
		return involvedRelations;
	}
	
	public InvolvedForms getInvolvedForms() {
		return involvedForms;
	}

	// Note : We cannot find the involved forms directly, We need to compute each  form field to find the forms(incl Relationships) involved in the query
	
	private void process(Field field) throws Exception {
		// Null fields are ignored. Only FormField and AggregateField are resolved, and any other
		// type, ExpressionField included, stops construction with an error.
		if(field != null) {
			if (field instanceof FormField) {
				this.process((FormField) field);
			} else if(field instanceof AggregateField) {
				this.process((AggregateField) field);
			} else if(field instanceof ExpressionField) {
				LOGGER.log(Level.SEVERE, "Expression Field is not supported in any of the Query Clauses in DelugeCPA. Given Field : {0}", new Object[] {field});
				throw new CPARuntimeException(InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Expression Field is not supported in any of the Query Clauses in DelugeCPA. Given Field : " + field);
			} else {
				LOGGER.log(Level.SEVERE, "{0} is not supported in deluge", new Object[] {field});
				throw new CPARuntimeException(InternalErrorCode.CPA_RUNTIME_EXCEPTION, field + " is not supported in deluge");
			}
		}
	}
	
	/**
	 * Process every Relation / Lookup while moving forward
	 * 
	 * @param relationshipPath
	 * @return the reference form id of the last relation passed in relationship path
	 * @throws Exception
	 */
	private Long process(RelationshipPath relationshipPath) throws Exception {
		// Example: base form 10 and a path with relation a, where field a of form 10 refers to
		// form 20. The id of a is recorded and 20 is returned. A null or empty path returns the
		// base form id.
		Long nextFormId = this.baseFormId;
		
		if(relationshipPath != null) {
			for(Relation relation : relationshipPath.getRelations()) {
				if (relation instanceof FormRelation) {
					// Each relation is looked up by name in the form reached so far, so the order
					// of relations in the path matters.
					ZCFormField formField = metaCacheHolder.getFormField(nextFormId, relation.getFieldName());
					this.involvedFormCompIds.add(formField.getFormComponentId());
					nextFormId = formField.getRefFormID();
				} else {
					LOGGER.log(Level.SEVERE, "{0} is not supported in deluge", new Object[] {relation});
					throw new CPARuntimeException(InternalErrorCode.CPA_RUNTIME_EXCEPTION, relation + " is not supported in deluge");
				}
			}
		}
		
		return nextFormId;
	}
	
	private void process(FormField formField) throws Exception {
		if(formField != null) {
			// The field is looked up in the form where its path ends, such as form 20 in the
			// example above, not in the base form.
			Long formId = this.process(formField.getRelationshipPath());
			
			ZCFormField zcFormField =DelugeLayerUtil.getZCFormField(metaCacheHolder, formId, formField);
			
			//involved fields will be processed further
			this.involvedFormCompIds.add(zcFormField.getFormComponentId());
		}
	}
	
	private void process(AggregateField aggregateField) throws Exception {
		if(aggregateField != null) {
			Field field = aggregateField.getField();
			// Recurses through process(Field), so an aggregate over an unsupported field type is
			// rejected too.
			this.process(field);
		}
	}
	
	private void process(GroupByField groupByField) throws Exception {
		if(groupByField != null) {
			// The cast selects the process(Field) overload, so the instanceof checks there decide
			// how the wrapped field is handled.
			this.process((Field) groupByField.getField());
		}
	}
	
	private void process(SortField sortField) throws Exception {
		if(sortField != null) {
			this.process((Field) sortField.getField());
		}
	}
	
	private void process(FormFieldSet formFieldSet) throws Exception {
		if(formFieldSet != null) {
			Long formId = this.process(formFieldSet.getRelationshipPath());
			
			// Component ids that are given directly are taken as they are, with no lookup by name.
			if(formFieldSet.getFormCompIds() != null) {
				this.involvedFormCompIds.addAll(Arrays.asList(formFieldSet.getFormCompIds()));
			} else {//for normalFieldSet or compoundSubFieldSet
				if(formFieldSet instanceof CompoundSubFieldSet) {
					String parentFieldName = ((CompoundSubFieldSet) formFieldSet).getParentFieldName();
					for(String fieldName : formFieldSet.getFieldNames()) {
						// Subfields are found under their parent field name in the form where the
						// path ended.
						ZCFormField formField = metaCacheHolder.getFormField(formId, parentFieldName, fieldName);
						//involved fields will be processed further
						this.involvedFormCompIds.add(formField.getFormComponentId());
					}
				} else {
					for(String fieldName : formFieldSet.getFieldNames()) {
						ZCFormField formField = metaCacheHolder.getFormField(formId, fieldName);
						//involved fields will be processed further
						this.involvedFormCompIds.add(formField.getFormComponentId());
					}
				}
			}
		}
	}

	/**
	 * Criteria may contain Fields which were picked from other forms and introduces new relationships.
	 * So, need to process all field criteria involved in query.
	 * 
	 * @param criteria
	 * @throws Exception
	 */
	private void process(FieldCriteria criteria) throws Exception {
		if(criteria != null) {
			// Walks the criteria tree depth first. The left and right branches are nested
			// criteria, and the criterion is the leaf comparison.
			process(criteria.getLeftCriteria());
			process(criteria.getRightCriteria());
			process(criteria.getCriterion());
		}
	}
	
	private void process(AbstractCriteria.Criterion criterion) throws Exception {
		if(criterion != null) {
			process((Field) criterion.getField());
			// Only a value that is itself a Field can bring in more forms; literal values are
			// skipped.
			if(criterion.getValue() instanceof Field) {
				process((Field) criterion.getValue());
			}
		}
	}
	
	private void processInvolvedFields() throws Exception {
		// Example: a lookup field in form 10 that refers to form 20 adds both 10 and 20. If it is
		// also bidirectional, its mapping table name is added to the relations.
		for(Long formCompId : this.involvedFormCompIds) {
			ZCFormField formField = metaCacheHolder.getFormField(formCompId);
			this.involvedForms.add(formField.getFormId());
			
			if(formField.isRelatedField()) {
				this.involvedForms.add(formField.getRefFormID());
				
				if(formField.isBidirectionalLookup()) {
					this.involvedRelations.add(formField.getMappingTableName());
				}
			}
		}
	}
}
