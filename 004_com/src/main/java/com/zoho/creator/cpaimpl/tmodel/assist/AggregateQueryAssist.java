/*
 * Turns an AggregateQuery into the parts of a grouped select: a where criteria, the field trees
 * that drive joins, select and group-by columns, a having criteria, sort columns and a row range.
 * process() runs the steps in a fixed order because they share state. Criteria handling builds
 * criteriaFieldsTree, select handling may take that tree over as allFieldsTree, and having and
 * sort handling then resolve their columns against allFieldsTree. When the validator reports a
 * special aggregate, grouping, having, sort and range are skipped and a single value column is
 * selected. Results are read through the getters after process() returns; before that they are
 * null or empty.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.SortColumn;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ModuleNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.tmodel.process.FieldProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.MickeyVariationsAssist;
import com.zoho.creator.cpaimpl.validator.AggregateQueryValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

public class AggregateQueryAssist
{
	private static final Logger LOGGER = Logger.getLogger(AggregateQueryAssist.class.getName());
	/**
	 * The same queryJoinAssist and queryMetaData are passed to the validator and to every
	 * FieldProcessor and CriteriaTransformer created here, so join and metadata state gathered in
	 * one step is visible to the later steps.
	 */
	private  AggregateQuery aggQuery;
	private  AggregateQueryValidator validator;
	private  QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
	private QueryMetaData queryMetaData = new QueryMetaData();
 
	/**
	 * Joins needed by the where criteria. After select processing it is cleared when its relations
	 * are one-to-one, because allFieldsTree then takes it over.
	 */
	private RecordStoreNode criteriaFieldsTree;
	private RecordStoreNode allFieldsTree;
	/**
	 * selColumns and selFormComps are filled together, one form component id (or null) per select
	 * column, with group-by columns first and aggregate columns after them.
	 */
	private List<Column> selColumns = new ArrayList<Column>();
	private List<Long> selFormComps = new ArrayList<Long>();
	
	private Criteria whereCrit;
	private Criteria havingCrit;
	private List<SortColumn> sortColumns = new ArrayList<SortColumn>();
	private List<GroupByColumn> groupByColumns = new ArrayList<GroupByColumn>();

	private Range range;

	/**
	 * Copied from the where-criteria transformer's isFalseCriteria result; stays false when there
	 * is no where criteria.
	 */
	private boolean isFalseWhereCrit;
	
	/**
	 * Starts true and can only be turned false, either by a one-to-many relation in the raw
	 * criteria tree or by the transformer's isOneToOne result.
	 */
	private boolean isOneToOneWhereCrit = true; 
	
	public  AggregateQueryAssist(AggregateQuery aggregateQuery)
	{
		this.aggQuery = aggregateQuery;
		validator = new AggregateQueryValidator(aggQuery, queryJoinAssist, queryMetaData);
	}
	
	/**
	 * Meant to run once before the getters are read; a second call would append the select,
	 * group-by and sort columns again, since the lists are never cleared.
	 */
	public void process() throws Exception 
	{
		if(validator.hasSpecialAggregate())
		{
			specialAggregation();
		}
		else
		{
			inBuiltAggregation();
		}
	}
	
	public AggregateQueryValidator getValidator()
	{
		return validator;
	}

	/**
	 * Order matters: having and sort columns are resolved against allFieldsTree, which only exists
	 * after the select step.
	 */
	private void inBuiltAggregation() throws Exception 
	{
		processCriteriaFields();
		processSelectFieldsInBuiltAggregation();
		processHavingCriteriaFields();
		processSortFields();
		processLimit();
	}
	
	private void specialAggregation() throws Exception 
	{
		processCriteriaFields();
		processSelectFieldsForSpecialAggregation();
	}
	
	public AggregateQuery getAggregateQuery()
	{
		return aggQuery;
	}
	
	public RecordStoreNode getCriteriaFieldsTree() 
	{
		return criteriaFieldsTree;
	}
	
	public Criteria getWhereCriteria()
	{
		return whereCrit;
	}
	
	public RecordStoreNode getAllFieldsTree() 
	{
		return allFieldsTree;
	}
	
	public List<Column> getSelectColumns()
	{
		return selColumns;
	}

	public List<GroupByColumn> getGroupByColumns() 
	{
		return groupByColumns;
	}
	
	public Criteria getHavingCriteria() 
	{
		return havingCrit;
	}
	
	public List<SortColumn> getSortColumns() 
	{
		return sortColumns;
	}
	
	
	public List<Long> getSelectFormComponents()
	{
		return selFormComps;
	}
	
	public boolean isFalseWhereCriteria()
	{
		return isFalseWhereCrit;
	}
	
	public boolean isOneToOneWhereCritMapping()
	{
		return isOneToOneWhereCrit;
	}
	
	public boolean hasSpecialAggregate()
	{
		return validator.hasSpecialAggregate();
	}
	
	public Range getRange()
	{
		return range;
	}
	
	/**
	 * The raw criteria is kept as given, and only its fields tree is built here. The where
	 * criteria goes through a CriteriaTransformer that starts from that tree and hands back an
	 * extended one. When both criteria exist, the result is raw AND transformed; when only one
	 * exists, it is used alone.
	 */
	private void processCriteriaFields() throws Exception
	{
		RecordStore recordStore = aggQuery.getRecordStore();
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist );
		if(aggQuery.getCriteria() != null) 
		{
			whereCrit = aggQuery.getCriteria();
			criteriaFieldsTree = fieldProcessor.getCriteriaFieldsTree(recordStore.getId(), whereCrit);
			if(criteriaFieldsTree !=null && TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree)) 
			{
				isOneToOneWhereCrit = false;
			}
		}

		if(aggQuery.getWhereCriteria() != null) 
		{
			CriteriaTransformer criteriaTransformer = new CriteriaTransformer(recordStore, aggQuery.getWhereCriteria(), criteriaFieldsTree, queryJoinAssist, queryMetaData);
			criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
			criteriaTransformer.doTransform();
			criteriaFieldsTree = criteriaTransformer.getCriteriaFieldsTree();
			isFalseWhereCrit = criteriaTransformer.isFalseCriteria();
			// Once the raw criteria has forced a one-to-many mapping, the transformer's answer
			// cannot turn it back to one-to-one.
			if(isOneToOneWhereCrit)
			{
				isOneToOneWhereCrit = criteriaTransformer.isOneToOne();
			}
			
			Criteria micCritFromFC = criteriaTransformer.getMickeyCriteria();
			if(whereCrit == null)
			{
				whereCrit = micCritFromFC;
			}
			else if(micCritFromFC != null)
			{
				whereCrit = whereCrit.and(micCritFromFC);
			}
		}
		
	}
	
	private void processSelectFieldsInBuiltAggregation() throws Exception
	{
		RecordStore recordStore = aggQuery.getRecordStore();
		// A one-to-one criteria tree is reused so that the select shares its joins. With
		// one-to-many relations it stays separate in criteriaFieldsTree, and the select starts
		// from a fresh root node of the store's kind.
		if(criteriaFieldsTree != null && TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree) == false) 
		{
			allFieldsTree = criteriaFieldsTree;
			criteriaFieldsTree = null;
		}
		else
		{
			allFieldsTree = recordStore instanceof FormRecordStore ? new FormNode(null,recordStore.getId(),false) : new ModuleNode(null,recordStore.getId(),false);
		}

		// Group-by columns are added before aggregate columns, which fixes their positions in
		// selColumns.
		processGroupByFieldsForSelect();
		processAggregateFieldsForSelect();
	}
	
	private void processGroupByFieldsForSelect() throws Exception
	{
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist );
		for(GroupByField groupByField : aggQuery.getGroupByFields())
		{
			Field field = groupByField.getField();
			Column column = null;
			if(field instanceof FormField)
			{
				FormField formField = (FormField) field;
				column = fieldProcessor.getMickeyValueColumn(allFieldsTree,formField, false);
				selFormComps.add(formField.getFormCompId());
			}
			else if(field instanceof ExpressionField)
			{
				// Expression fields have no form component, so null keeps selFormComps aligned
				// with selColumns.
				ExpressionField expField = (ExpressionField) field;
				column = fieldProcessor.getMickeyExpColumn(allFieldsTree, expField);
				selFormComps.add(null);
			}
			selColumns.add(column);
			groupByColumns.add(new GroupByColumn(column,groupByField.isCaseSensitive()) );
		}
	}
	
	private void processAggregateFieldsForSelect() throws Exception
	{
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist );
		for(AggregateField aggField : aggQuery.getAggregateFields())
		{
			Column column = fieldProcessor.getMickeyAggColumn(allFieldsTree,aggField);
			selColumns.add(column);
			
			Long formComp = aggField.getFormField() != null ? aggField.getFormField().getFormCompId() : null;
			selFormComps.add(formComp);
			
			// An average is stored as FLOAT so that fractional results are not typed like the
			// source column.
			if(aggField.getOperation().equals(AggregateField.Operation.AVG))
			{
				MickeyVariationsAssist.getInstance().setColumnType(column, BasicDataType.FLOAT);
			}
		}
	}
	
	/**
	 * A range is set only for grouped queries: rows 1 to the query limit, or 1 to 200 with no
	 * limit; for example, a limit of 50 gives Range(1, 50). Without group-by fields the range
	 * stays null.
	 */
	private void processLimit() 
	{
		if (!aggQuery.getGroupByFields().isEmpty()) {
			if(Objects.nonNull(aggQuery.getLimit())) 
			{
				range = Range.getInstance(1, aggQuery.getLimit());
			}
			else
			{
				range = Range.getInstance(1, 200);
			}
		}
	}
	
	private void processSelectFieldsForSpecialAggregation() throws Exception
	{
		RecordStore recordStore = aggQuery.getRecordStore();
		if(criteriaFieldsTree != null && TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree) == false) 
		{
			allFieldsTree = criteriaFieldsTree;
			criteriaFieldsTree = null;
		}
		else
		{
			allFieldsTree = recordStore instanceof FormRecordStore ? new FormNode(null,recordStore.getId(),false) : new ModuleNode(null,recordStore.getId(),false);
		}
		// Only the first aggregate field is read, and its field is cast to ComponentField; a field
		// of another type fails with ClassCastException.
		ComponentField componentField = (ComponentField) aggQuery.getAggregateFields().get(0).getField(); 
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist );

		Column column = fieldProcessor.getMickeyValueColumn(allFieldsTree, componentField, false);
		selColumns.add(column);
		if(componentField instanceof FormField)
		{
			selFormComps.add(((FormField)componentField).getFormCompId());
		}
	}
	
	/**
	 * Needs allFieldsTree, so it runs after the select step. Optimization is turned off here, and
	 * only the transformed criteria is kept, unlike the where path, which also ANDs in the raw
	 * criteria.
	 */
	private void processHavingCriteriaFields() throws Exception
	{
		
		if(aggQuery.getHavingCriteria() != null) 
		{
			CriteriaTransformer critTransformer = new CriteriaTransformer(aggQuery.getRecordStore(), aggQuery.getHavingCriteria(), allFieldsTree, queryJoinAssist, queryMetaData);
			critTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
			critTransformer.setOptimizeCriteria(false);
			critTransformer.doTransform();
			havingCrit = critTransformer.getMickeyCriteria();
		}
	}
	
	/**
	 * Each sort field is resolved by kind against allFieldsTree and wrapped by
	 * MickeyVariationsAssist; fields of any other kind add no sort column.
	 */
	private void processSortFields() throws Exception
	{
		Set<SortField> sortFields = aggQuery.getSortFields();
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		for(SortField sortField : sortFields)
		{
			Field field = sortField.getField();
			if(field instanceof ComponentField)
			{
				ComponentField compField = (ComponentField)field;
				Column column = fieldProcessor.getMickeyValueColumn(allFieldsTree, compField, false);
				sortColumns.add(MickeyVariationsAssist.getInstance().getSortColumn(column, sortField.isAsc()) );
			}
			else if(field instanceof AggregateField)
			{
				AggregateField aggField = (AggregateField)field;
				Column column = fieldProcessor.getMickeyAggColumn(allFieldsTree, aggField);
				sortColumns.add(MickeyVariationsAssist.getInstance().getSortColumn(column, sortField.isAsc()) );
			}
			else if(field instanceof ExpressionField)
			{
				ExpressionField expField = (ExpressionField)field;
				Column column = fieldProcessor.getMickeyExpColumn(allFieldsTree, expField);
				sortColumns.add(MickeyVariationsAssist.getInstance().getSortColumn(column, sortField.isAsc()) );
			}
		}

	}

	
	@Override
	public String toString() {
		return "AggregateQueryAssist{" +
				"validator=" + validator +
				", criteriaFieldsTree=" + criteriaFieldsTree +
				", allFieldsTree=" + allFieldsTree +
				", whereCrit=" + whereCrit +
				", selColumns=" + selColumns +
				", selFormComps=" + selFormComps +
				", groupByColumns=" + groupByColumns +
				", havingCrit=" + havingCrit +
				", sortColumns=" + sortColumns +
				", isFalseWhereCrit=" + isFalseWhereCrit +
				", isOneToOneWhereCrit=" + isOneToOneWhereCrit +
				", range=" + range +
				'}';
	}
}
