/*
 * Turns an AggregateQuery into the parts an SQL statement is built from: where and having
 * criteria, field trees for joins, select, group-by and sort columns, and a row range. The
 * constructor creates a validator that gets the same join assist and query metadata instances that
 * every FieldProcessor and CriteriaTransformer here receives. process() must run before the
 * getters return anything useful. It takes either a full path (criteria, group-by and aggregate
 * selects, having, sort, limit) or a special-aggregate path that resolves only the criteria and
 * one component column. All results are kept in instance fields and read through getters.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.SortColumn;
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
import com.zoho.creator.cpa.util.CPAEnums;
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

/**
 * The AggregateQueryAssist class processes {@link AggregateQuery} object and
 * generates various trees and information that are required to create the SQL.
 *
 */
public class AggregateQueryAssist {
	private static final Logger LOGGER = Logger.getLogger(AggregateQueryAssist.class.getName());

	private AggregateQuery aggQuery;
	private AggregateQueryValidator validator;
	
	/**
	 * One instance of each is handed to the validator and to every FieldProcessor and
	 * CriteriaTransformer this class creates.
	 */
	private QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
	private QueryMetaData queryMetaData = new QueryMetaData();
	
	/**
	 * criteriaFieldsTree is built from the where criteria; allFieldsTree is what select, having
	 * and sort columns are resolved against, and it may take over criteriaFieldsTree during select
	 * processing.
	 */
	private RecordStoreNode criteriaFieldsTree, allFieldsTree;
	private List<Column> selColumns = new ArrayList<>();
	/**
	 * Filled alongside selColumns: expression group-by fields and aggregates without a form field
	 * add null here in place of an id.
	 */
	private List<Long> selFormComps = new ArrayList<>();
	private Criteria whereCrit,havingCrit;
	private List<SortColumn> sortColumns = new ArrayList<>();
	private List<GroupByColumn> groupByColumns = new ArrayList<>();
	private Range range;
	
	/**
	 * isFalseWhereCrit comes from the where-criteria transformer; isOneToOneWhereCrit starts true
	 * and is only ever cleared, never set back.
	 */
	private boolean isFalseWhereCrit;
	private boolean isOneToOneWhereCrit = true;
	
	public AggregateQueryAssist(AggregateQuery aggregateQuery) {
		
		this.aggQuery = aggregateQuery;
		this.validator = new AggregateQueryValidator(aggQuery, queryJoinAssist, queryMetaData);
		
	}
	
	/**
	 * Processes the {@link AggregateQuery} and generate various trees.
	 * 
	 * @throws Exception
	 */
	public void process() throws Exception {
		
		// The validator decides the path, so a special aggregate skips having, sort and limit
		// processing, and range stays null.
		if(validator.hasSpecialAggregate()){
			
			specialAggregation();
		}
		else{
			
			inBuiltAggregation();
		}
		
	}
	
	public AggregateQueryValidator getValidator(){
		
		return validator;
	}

	private void inBuiltAggregation() throws Exception{

		// Criteria must come first because select processing may reuse criteriaFieldsTree, and
		// select must precede having and sort since both resolve columns against allFieldsTree.
		processCriteriaFields();
		processSelectFieldsInBuiltAggregation();
		processHavingCriteriaFields();
		processSortFields();
		processLimit();
	}
	
	private void specialAggregation() throws Exception{

		processCriteriaFields();
		processSelectFieldsForSpecialAggregation();
	}

	/**
	 * Returns the source aggregate query.
	 * 
	 * @return AggregateQuery
	 */
	public AggregateQuery getAggregateQuery() {
		return aggQuery;
	}

	public RecordStoreNode getCriteriaFieldsTree() {
		return criteriaFieldsTree;
	}

	public Criteria getWhereCriteria() {
		return whereCrit;
	}
	
	public RecordStoreNode getAllFieldsTree() {
		return allFieldsTree;
	}

	public List<Column> getSelectColumns() {
		return selColumns;
	}
	
	public List<GroupByColumn> getGroupByColumns() {
		return groupByColumns;
	}

	public Criteria getHavingCriteria() {
		return havingCrit;
	}

	public List<SortColumn> getSortColumns() {
		return sortColumns;
	}

	public List<Long> getSelectFormComponents() {
		return selFormComps;
	}
	
	public boolean isFalseWhereCriteria(){
		
		return isFalseWhereCrit;
	}
	
	public boolean isOneToOneWhereCritMapping(){
		
		return isOneToOneWhereCrit;
	}
	
	public boolean hasSpecialAggregate(){
		
		return validator.hasSpecialAggregate();
	}
	
	public Range getRange(){
		
		return range;
	}

	private void processCriteriaFields() throws Exception {

		// The raw criteria is used unchanged as the where clause and only its tree is derived; the
		// where criteria is then transformed on top of that tree.
		RecordStore recordStore = aggQuery.getRecordStore();
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		

		if (aggQuery.getCriteria() != null) {
			
			whereCrit = aggQuery.getCriteria();
			
			criteriaFieldsTree = fieldProcessor.getCriteriaFieldsTree(recordStore.getId(), 
																	  whereCrit);

			// A one-to-many join anywhere in the raw criteria tree marks the where mapping as not
			// one-to-one.
			if(criteriaFieldsTree!=null && TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree)) {
				
				isOneToOneWhereCrit = false;
			}
		}

		if (aggQuery.getWhereCriteria() != null) {

			CriteriaTransformer criteriaTransformer = new CriteriaTransformer(recordStore, 
																			  aggQuery.getWhereCriteria(), 
																			  criteriaFieldsTree, 
																			  queryJoinAssist,
																			  queryMetaData);
			criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
			criteriaTransformer.doTransform();

			// The transformer's tree replaces the one built from the raw criteria, so both
			// criteria end up in a single tree.
			criteriaFieldsTree = criteriaTransformer.getCriteriaFieldsTree();
			isFalseWhereCrit = criteriaTransformer.isFalseCriteria();
			
			// Once cleared by the raw criteria, the flag stays false even if the transformer
			// reports one-to-one.
			if(isOneToOneWhereCrit) {
				
				isOneToOneWhereCrit = criteriaTransformer.isOneToOne();
			}
			
			Criteria micCritFromFC = criteriaTransformer.getMickeyCriteria();
			
			// Combines the two sources: only the transformed criteria if there was no raw one,
			// otherwise raw AND transformed; a null transformed result leaves the raw criteria
			// alone.
			if (whereCrit == null) {
				whereCrit = micCritFromFC;
			} else if(micCritFromFC != null) {
				whereCrit = whereCrit.and(micCritFromFC);
			}	
		}

	}

	private void processSelectFieldsInBuiltAggregation() throws Exception{

		RecordStore recordStore = aggQuery.getRecordStore();
		
		// With no criteria tree, or one holding a one-to-many join, selects get a fresh root node
		// for the record store; otherwise they reuse the criteria tree and criteriaFieldsTree is
		// nulled, so getCriteriaFieldsTree then returns null.
		if (criteriaFieldsTree == null|| TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree)) {
			
			allFieldsTree = recordStore instanceof FormRecordStore?
					new FormNode(null, recordStore.getId(), false):
					new ModuleNode(null, recordStore.getId(), false);
		}
		else{
			
			allFieldsTree = criteriaFieldsTree;
			criteriaFieldsTree = null;
		}
		
		processGroupByFieldsForSelect();
		processAggregateFieldsForSelect();
		
	}

	
	private void processGroupByFieldsForSelect() throws Exception {

		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		
		// Each group-by field adds the same column to both the select list and the group-by list,
		// keeping group-by columns ahead of the aggregate columns in selColumns.
		for (GroupByField groupByField : aggQuery.getGroupByFields()) {

			Field field = groupByField.getField();
			Column column = null;
			
			if(field instanceof FormField){
				
				FormField formField = (FormField) field;
				column = fieldProcessor.getMickeyValueColumn(allFieldsTree, formField, false);
				selFormComps.add(formField.getFormCompId());
			}
			else if (field instanceof ExpressionField){
				
				ExpressionField expField = (ExpressionField) field;
				column = fieldProcessor.getMickeyExpColumn(allFieldsTree,expField);
				selFormComps.add(null);
			}
			
			// A field that is neither a form nor an expression field leaves column null, and it is
			// still added here, with no entry in selFormComps.
			selColumns.add(column);
			groupByColumns.add(new GroupByColumn(column,groupByField.isCaseSensitive()));
		}

	}

	private void processAggregateFieldsForSelect() throws Exception {

		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);

		for (AggregateField aggField : aggQuery.getAggregateFields()) {
			Column column = fieldProcessor.getMickeyAggColumn(allFieldsTree, aggField);
			selColumns.add(column);
			
			Long formComp = aggField.getFormField()!=null?aggField.getFormField().getFormCompId():null;
			selFormComps.add(formComp);
			
			// AVG results are forced to a FLOAT column type.
			if(aggField.getOperation().equals(AggregateField.Operation.AVG)){
				
				MickeyVariationsAssist.getInstance().setColumnType(column, CPAEnums.PostgresColumnType.FLOAT);
			}
		}

	}
	
	private void processLimit() {

		// A range is set only when grouping; for example, no limit gives Range.getInstance(1, 200)
		// and a limit of 50 gives (1, 50). Without group-by fields range stays null.
		if (!aggQuery.getGroupByFields().isEmpty()) {
			
			if(Objects.nonNull(aggQuery.getLimit())){
				
				range = Range.getInstance(1, aggQuery.getLimit());
			}
			else{
				
				range = Range.getInstance(1, 200);
			}
		}

	}
	
	private void processSelectFieldsForSpecialAggregation() throws Exception{

		RecordStore recordStore = aggQuery.getRecordStore();
		
		if (criteriaFieldsTree == null|| TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree)) {
			
			allFieldsTree = recordStore instanceof FormRecordStore?
					new FormNode(null, recordStore.getId(), false):
					new ModuleNode(null, recordStore.getId(), false);
		}
		else{
			
			allFieldsTree = criteriaFieldsTree;
			criteriaFieldsTree = null;
		}
		
		// Only the first aggregate field is read, and its component field's value column is the
		// single selected column; the form component id is recorded only when that field is a form
		// field.
		ComponentField componentField = aggQuery.getAggregateFields().get(0).getComponentField();

		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		Column column = fieldProcessor.getMickeyValueColumn(allFieldsTree, componentField,false);
		selColumns.add(column);
		
		if(componentField instanceof FormField){
			
			selFormComps.add(((FormField) componentField).getFormCompId());
		}
	}
	
	/**
	 * Processes the having criteria.
	 * 
	 * @throws Exception
	 */
	private void processHavingCriteriaFields() throws Exception
	{
		if (aggQuery.getHavingCriteria()!= null) {
					
			// Unlike the where criteria, the having criteria is transformed against allFieldsTree
			// with optimization turned off, and only the resulting criteria is kept; the
			// transformer's tree is not read back.
			CriteriaTransformer critTransformer =new CriteriaTransformer(aggQuery.getRecordStore(), 
																		 aggQuery.getHavingCriteria(), 
																		 allFieldsTree, 
																		 queryJoinAssist,
																		 queryMetaData);
			critTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
			critTransformer.setOptimizeCriteria(false);
			critTransformer.doTransform();
			havingCrit = critTransformer.getMickeyCriteria();
		}
	}
	
	/**
	 * Processes the sort fields.
	 * 
	 * @throws Exception
	 */
	private void processSortFields() throws Exception {

		Set<SortField> sortFields = aggQuery.getSortFields();
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		
		// Each sort field is resolved by its kind (component, aggregate or expression) and turned
		// into a sort column with its direction; fields of any other kind are skipped.
		for(SortField sortField : sortFields) {
			
			Field field = sortField.getField();
			
			if(field instanceof ComponentField){
				
				ComponentField compField = (ComponentField) field;
				Column column = fieldProcessor.getMickeyValueColumn(allFieldsTree, compField,false);				
				sortColumns.add(MickeyVariationsAssist.getInstance().getSortColumn(column, sortField.isAsc()));
				
			}
			else if(field instanceof AggregateField){
				
				AggregateField aggField = (AggregateField) field;
				Column column = fieldProcessor.getMickeyAggColumn(allFieldsTree,aggField);
				sortColumns.add(MickeyVariationsAssist.getInstance().getSortColumn(column, sortField.isAsc()));

			}
			else if(field instanceof ExpressionField){

				ExpressionField expField = (ExpressionField) field;
				Column column = fieldProcessor.getMickeyExpColumn(allFieldsTree,expField);
				sortColumns.add(MickeyVariationsAssist.getInstance().getSortColumn(column, sortField.isAsc()));
				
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
