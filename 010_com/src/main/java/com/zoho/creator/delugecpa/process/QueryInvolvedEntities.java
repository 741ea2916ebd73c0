/*
 * Collects the forms and relation mapping tables that a query touches. The constructor walks each
 * clause of the given QueryClauses through overloaded addToFormCompList methods: select fields,
 * select field sets, group-by, sort, and the having and where criteria. These methods gather form
 * component ids, including relationship path components, into one set. process then resolves each
 * id in the meta cache and records the field's form, the referenced form for related fields, and
 * the mapping table for bidirectional lookups. The from-form id is added directly, and an
 * expression field or any other unsupported field type aborts construction with a
 * CPARuntimeException.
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
				
	private static final Logger LOGGER = Logger.getLogger(QueryInvolvedEntities.class.getName());
    private InvolvedRelations involvedRelations = new InvolvedRelations();
    private InvolvedForms involvedForms = new InvolvedForms();
    /**
     * Deduplicated ids gathered from every clause and read once by process, so a component named
     * in several clauses is looked up only once; HashSet iteration order is unspecified.
     */
    private Set<Long> formComponentIds = new HashSet<>();
    private final DelugeCacheHolder delugeCacheHolder;

	public QueryInvolvedEntities(QueryClauses queryClauses, DelugeCacheHolder delugeCacheHolder) {
		this.delugeCacheHolder = delugeCacheHolder;
        
        for(Field field : queryClauses.getSelectFields()) {
            addToFormCompList(field);
        }
        
        for(FormFieldSet formFieldSet : queryClauses.getSelectFormFieldSets()) {
            addToFormCompList(formFieldSet);
        }
        
        for(GroupByField groupByField : queryClauses.getGroupByFields()) {
            addToFormCompList(groupByField);
        }
        
		for(SortField sortField : queryClauses.getSortFields()) {
            addToFormCompList(sortField);
        }
		
		addToFormCompList(queryClauses.getHavingCriteria());
		addToFormCompList(queryClauses.getWhereCriteria());
		
		// The from-form is recorded directly, so it counts even when none of the gathered fields
		// belongs to it.
		if(queryClauses.getFromFormId() != null) {
			involvedForms.add(queryClauses.getFromFormId());
		}
        // Must run last: process reads formComponentIds once, so it needs every clause gathered
        // first.
        process();
	}
	
	public InvolvedRelations getInvolvedRelations() {
		return involvedRelations;
	}
	
	public InvolvedForms getInvolvedForms() {
		return involvedForms;
	}

	/**
	 * Dispatches on runtime type and ignores null, so absent clauses are harmless; an
	 * AggregateField recurses into its wrapped field, so aggregates unwrap until a FormField is
	 * reached.
	 */
	private void addToFormCompList(Field field) {
        if(field != null) {
            if(field instanceof FormField) {
                addToFormCompList((FormField) field);
            }
            else if(field instanceof AggregateField) {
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
     * Path components are added first, then every form component id the set lists.
     */
    private void addToFormCompList(FormFieldSet formFieldSet) {
        if(formFieldSet != null) {
            addToFormCompList(formFieldSet.getRelationshipPath());
            for(Long formComponentId : formFieldSet.getFormCompIds()) {
                formComponentIds.add(formComponentId);
            }
        }
    }
    
    /**
     * Path component ids are resolved in process like any other field, so the forms they belong to
     * and reference are also recorded.
     */
    private void addToFormCompList(RelationshipPath relationshipPath) {
        if(relationshipPath != null) {
            for(Long pathCompId : relationshipPath.getPathCompIds()) {
                formComponentIds.add(pathCompId);
            }
        }
    }
    
    private void addToFormCompList(FormField formField) {
        if(formField != null) {
            addToFormCompList(formField.getRelationshipPath());
            formComponentIds.add(formField.getFormCompId());
        }
    }
    
    private void addToFormCompList(AggregateField aggregateField) {
        if(aggregateField != null) {
            Field field = aggregateField.getField();
            addToFormCompList(field);
        }
    }
    
    private void addToFormCompList(GroupByField groupByField) {
        if(groupByField != null) {
            // The cast routes the call through the Field overload, which dispatches on runtime
            // type and rejects unsupported kinds.
            addToFormCompList((Field) groupByField.getField());
        }
    }

    private void addToFormCompList(SortField sortField) {
        if(sortField != null) {
            addToFormCompList((Field) sortField.getField());
        }
    }
    
    /**
     * Recurses through left and right subtrees before this node's own criterion, so a criteria
     * tree of any depth is flattened; null subtrees end the recursion.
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
            // Only a value that is itself a Field, as in a field-to-field comparison, contributes
            // ids; literal values are skipped.
            if(criterion.getValue() instanceof Field) {
                addToFormCompList((Field) criterion.getValue());
            }
        }
    }
	
	private void process() {
        for(Long formComponentId : formComponentIds) {
        	try {
                // Any exception from this lookup or the reads below is logged and rethrown as a
                // CPARuntimeException, so one unresolvable id fails the whole construction.
                ZCFormField formField = delugeCacheHolder.getMetaCacheHolder().getFormField(formComponentId);
				involvedForms.add(formField.getFormId());
				// A related field adds its referenced form; only a bidirectional lookup
				// additionally adds its mapping table to the relations.
				if(formField.isRelatedField()) {
                    involvedForms.add(formField.getRefFormID());
					if(formField.isBidirectionalLookup()) {
	                    involvedRelations.add(formField.getMappingTableName());
					}
				}
			} 
			catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while constructing QueryInvolvedEntities", ex);
				throw new CPARuntimeException(ex, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
			}
        }
    }
}
