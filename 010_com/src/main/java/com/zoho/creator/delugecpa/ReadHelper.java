/*
 * Runs the reads behind the manager's entity sets and value lookups, always scoped to one fetch
 * set's form and its record keys. getRecordSet validates the requested field sets, builds a field
 * tree rooted at the form, splits it into select queries and lets the tmodel ReadHelper fill a
 * DelugeRecordSet for the query's range. getAggregateValue builds an AggregateQuery whose criteria
 * restrict the record link id to the fetched ids, then runs it through ReadProcessor. getValues
 * builds a raw SelectQuery on the form's table, adds the column and joins supplied by
 * FormFieldQueryAssist, and returns one value per row.
 */
package com.zoho.creator.delugecpa;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.AggregateQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryCollection;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.tmodel.process.ReadProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.validator.Validator;
import com.zoho.creator.delugecpa.util.FormFieldQueryAssist;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

public class ReadHelper {

	private static final Logger LOGGER = Logger.getLogger(ReadHelper.class.getName());

	public static DelugeRecordSet getRecordSet(EntityQuery entityQuery, DelugeCacheHolder delugeCacheHolder, DataModerator dataModerator)
			throws Exception {

		FetchSet fetchSet = entityQuery.getFetchSet();
		List<FormFieldSet> formFieldSets = entityQuery.getSelectFields();

		Long formId = fetchSet.getFormId();
		QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
		QueryMetaData queryMetaData = new QueryMetaData();
		
		// Field sets are validated before the empty-PK check, so an invalid field set fails even
		// when no records were fetched.
		Validator validator = new Validator(new FormRecordStore(formId), CPAEnums.DataContext.DELUGE, queryJoinAssist, queryMetaData);
		for(FormFieldSet formFieldSet : formFieldSets) {
			validator.validateCompFieldSet(formFieldSet);
		}
		List<Long> pkValues = fetchSet.getRecordPks();
		DelugeRecordSet delugeRecordSet = new DelugeRecordSet (formId, pkValues, delugeCacheHolder, dataModerator);
		// With no PKs the record set is returned without a query collection or range, so no query
		// is run.
		if(! pkValues.isEmpty()) {
			FormNode selectFieldsTree = new FormNode(null, formId, Boolean.TRUE);
			
			for(FormFieldSet formFieldSet : formFieldSets) {
				selectFieldsTree.addChild(formFieldSet, queryJoinAssist);
			}
			
			QueryCollection queryCollection = new QueryCollection();
			queryCollection.setExecSelectQueries(TreeProcessor.getInstance().splitTreeAndGetExecSelectQueries(selectFieldsTree));
			delugeRecordSet.setQueryCollection(queryCollection);
			
			Range range = entityQuery.getRange();
			delugeRecordSet.setStartIndex(range.getStartIndex());
			delugeRecordSet.setNoOfObjects(range.getNumberOfObjects());
			// Fully qualified because that class has the same simple name as this one.
			com.zoho.creator.cpaimpl.tmodel.process.ReadHelper.constructRecordSet(delugeRecordSet);
		}
		
		return delugeRecordSet;
	}
	
	public static Object getAggregateValue(FetchSet fetchSet, Long formCompId, AggregateField.Operation operation, 
			DelugeCacheHolder delugeCacheHolder) throws Exception {
		List<Long> recordIds = fetchSet.getRecordIds();
		ZCFormField zcFormField = delugeCacheHolder.getMetaCacheHolder().getFormField(formCompId);

		// Counting record link ids needs no query: it is the number of fetched records
		if (!zcFormField.isRelatedField() && operation == AggregateField.Operation.COUNT && CPAImplUtil.isRecordLinkIdField(zcFormField)) {
			return recordIds.size();
		}
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(fetchSet.getFormId()));
	    // A field inside a composite component is named by its parent group label plus its own
	    // label; any other field is named by its label alone.
	    FormField field = ZCFormFieldUtil.isCompositeComponent(zcFormField) 
		? new CompoundSubField(zcFormField.getParentGroupField().getLabelName(), zcFormField.getLabelName()) 
				: new FormField(zcFormField.getLabelName());
		aggregateQuery.addAggregateField(new AggregateField(field, operation));
		// Limits the aggregate to the fetched records: record link id IN the fetch set's ids.
		aggregateQuery.setCriteria(new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), 
				recordIds.toArray(), BasicFieldOperator.IN));
		
		AggregateQueryAssist aggQueryAssist = new AggregateQueryAssist(aggregateQuery, new QueryParams(CPAEnums.DataContext.DELUGE, 
				CPAEnums.DataOrigin.CREATOR, 30000L));
		// Validation runs before the empty check, so a bad field or operation still throws when
		// there are no records.
		aggQueryAssist.validate();
		if (recordIds.isEmpty()) {
			// With no records, MEDIAN yields 0.0 and every other operation yields null.
			return (operation == AggregateField.Operation.MEDIAN) ? 0d : null;
		}
		aggQueryAssist.process();
		
		AggregateSet aggregateSet = ReadProcessor.getInstance().processAggregateQuery(aggQueryAssist);
		Iterator<AggregateRow> rows = aggregateSet.iterator();
		List<Object> values = new ArrayList<>();
		while (rows.hasNext()) {
			AggregateRow row = rows.next();
			values.add(row.getValue(1));
		}
		// DISTINCT returns the first-column value of every row as a list; every other operation
		// returns the first row's value.
		return (operation == AggregateField.Operation.DISTINCT) ? values : values.get(0);
	}
	
	public static List<Object> getValues(FetchSet fetchSet, FormField formField, DelugeCacheHolder delugeCacheHolder) throws Exception {
		ZCForm form = (ZCForm)CPAImplUtil.MMB.getForm(fetchSet.getFormId());
		Table table = Table.getTable(form.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		Column pkColumn = new Column(form.getTableName(), form.getPKColumnName());
		// Restricts the query to the fetch set's PKs.
		selQuery.setCriteria(ZCCriteria.get(pkColumn, fetchSet.getRecordPks().toArray(), 8));
		
		FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(formField, delugeCacheHolder);
		selQuery.addSelectColumn(formFieldQueryAssist.getSelectColumn());
		
		for(Join join : formFieldQueryAssist.getJoins()) {
			selQuery.addJoin(join);
		}

		List<Object> values = new ArrayList<>();
		if(fetchSet.isSortApplied()) {
			// The PK is selected as a second column so each row's value can be matched back to its
			// key.
			selQuery.addSelectColumn(pkColumn);

			// Keeps the values in the sorted order of the fetch set's PKs
			LinkedHashMap<Long, Object> pkVsValues = new LinkedHashMap<>();
			// Pre-seeding in fetch-set order fixes the output order; a PK with no matching row
			// keeps null, and a PK listed twice appears once. For example, PKs [7, 3] and rows (a,
			// 3), (b, 7) give [b, a].
			for(Long pk : fetchSet.getRecordPks()) {
				pkVsValues.put(pk, null);
			}
			
			try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
				while(dataSet.next()) {
					pkVsValues.put((Long)dataSet.getValue(2), dataSet.getValue(1));
				}
			}
			values.addAll(pkVsValues.values());
		}
		else {
			try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
				// Unsorted fetch sets get values in the order the dataset returns rows, one per
				// row.
				while(dataSet.next()) {
					values.add(dataSet.getValue(1));
				}
			}
		}
		return values;
	}
	
	/**
	 * Builds two joins: from the base form table to the relation mapping table, and from there to
	 * the referenced form table. It also returns the alias used for the referenced table.
	 */
	private static Pair<List<Join>, String> getJoinsAndRelTableAlias(ZCForm form, ZCFormField relatedField) throws Exception {
		List<Join> joins = new ArrayList<>();
		String refTableAlias = null;
		if(relatedField.isAliasedField()) {
			// Aliased fields prefix the component id, so a field with id 12 whose referenced table
			// is T is aliased 12_T, and two related fields on the same table do not clash.
			refTableAlias = relatedField.getFormComponentId() + "_" + relatedField.getRefFormTableName();
		}
		else {
			refTableAlias = relatedField.getRefFormTableName();
		}

		Table baseFormTable = new Table (form.getTableName(), form.getTableName());
		String[] baseFormPk = {form.getPKColumnName()};

		Table relTable = new Table(relatedField.getMappingTableName(), relatedField.getMappingTableName());
		String[] relTabBasePk = {relatedField.getRelBasePkColumnName()};
		String[] relTabRefPk =  {relatedField.getRelRefPkColumnName()};

		Table refFormTable = new Table(relatedField.getRefFormTableName(), refTableAlias);
		String[] refFormPk =  {relatedField.getRefFormPKColumnName()};

		joins.add(new Join(baseFormTable, relTable, baseFormPk, relTabBasePk, 1));
		joins.add(new Join(relTable, refFormTable, relTabRefPk, refFormPk, 1)); 
		
		return new Pair<List<Join>, String>(joins, refTableAlias);
	}
}
