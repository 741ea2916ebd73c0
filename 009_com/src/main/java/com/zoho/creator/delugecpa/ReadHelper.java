/*
 * Reads record data for the keys held by a fetch set. It can build a record set from validated
 * field sets, compute one aggregate over a field, or list one field's values per record. Each
 * query limits the form table to the fetch set's keys and adds whatever joins the field needs.
 * getRecordSet attaches the query collection to the record set before it calls constructRecordSet.
 */
package com.zoho.creator.delugecpa;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryCollection;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.validator.Validator;
import com.zoho.creator.delugecpa.util.FormFieldQueryAssist;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

public class ReadHelper {
	
	private static final Logger LOGGER = Logger.getLogger(ReadHelper.class.getName());

	/**
	 * Every field set is validated even when the fetch set holds no keys. With no keys, the record
	 * set returned has only its form id and empty key list, with no query collection, loaded
	 * records or formatter.
	 */
	public static DelugeRecordSet getRecordSet(FetchSet fetchSet, List<FormFieldSet> formFieldSets, int startIndex, int noOfObjects) throws Exception {
		
		Long formId = fetchSet.getFormId();
		QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
		QueryMetaData queryMetaData = new QueryMetaData(); 
		Validator validator = new Validator(new FormRecordStore(formId), queryJoinAssist, queryMetaData);
		// All field sets are checked against the shared join assist and metadata first, so an
		// invalid field set throws before any query is prepared.
		for(FormFieldSet formFieldSet : formFieldSets) {
			validator.validateCompFieldSet(formFieldSet);
		}
		List<Long> pkValues = fetchSet.getRecordPks(); 
		DelugeRecordSet delugeRecordSet = new DelugeRecordSet(formId, pkValues);
		if(!pkValues.isEmpty()) {
			// The root node stands for the base form and each field set becomes a child of it. The
			// tree processor then splits this tree into the select queries stored on the record
			// set.
			FormNode selectFieldsTree = new FormNode(null, formId, Boolean.FALSE);
			for(FormFieldSet formFieldSet : formFieldSets) {
				selectFieldsTree.addChild(formFieldSet, queryJoinAssist);
			}
			QueryCollection queryCollection = new QueryCollection();
			queryCollection.setExecSelectQueries(TreeProcessor.getInstance().splitTreeAndGetExecSelectQueries(selectFieldsTree));
			delugeRecordSet.setQueryCollection(queryCollection);
			constructRecordSet(delugeRecordSet, startIndex, noOfObjects);
			delugeRecordSet.setDataFormatter(CPAImplUtil.getDefaultRecordSetDataFormatter());
		}
		return delugeRecordSet;
	}
	
	/**
	 * Records are loaded only when the record set reports the requested window as available.
	 * Otherwise the record set is left unchanged and nothing is thrown.
	 */
	public static void constructRecordSet(DelugeRecordSet delugeRecordSet, int startIndex, int noOfObjects) throws Exception {
		if (delugeRecordSet.isGivenRangeAvailable(startIndex, noOfObjects)) {
			delugeRecordSet.setStartIndex(startIndex);
			delugeRecordSet.setNoOfObjects(noOfObjects);
			List<Long> pkValues = delugeRecordSet.getRangePks(true);
			com.zoho.creator.cpaimpl.tmodel.process.ReadHelper.constructRecordSet(delugeRecordSet, pkValues);
		}
	}
	
	/**
	 * Returns null when the fetch set has no keys. DISTINCT yields the list of every returned
	 * value, and every other operation yields the value from the first row.
	 */
	public static Object getAggregateValue(FetchSet fetchSet, Long formCompId, AggregateField.Operation operation) throws Exception {
		List<Long> pkValues = fetchSet.getRecordPks();
		if(pkValues.isEmpty())
			return null;
		
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
		// COUNT on a record link id field that is not related is answered from the key list size;
		// for example, 25 fetched keys return 25 without any query.
		if(!formField.isRelatedField() && operation == AggregateField.Operation.COUNT) {
			if(CPAImplUtil.isRecordLinkIdField(formField)){// Count on the record link id is the number of fetched records
				return pkValues.size();//No need to hit db
			}
		}
		
		Long formId = fetchSet.getFormId();
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		Table table = Table.getTable(form.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);
		// The criteria limit rows to the fetched keys on the form's primary key column. The
		// field's own joins are added next so its select column can reach other tables.
		selQuery.setCriteria(CDACriteria.get(new Column(form.getTableName(), form.getPKColumnName()), pkValues.toArray(), 8));
		FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(FormField.getInstance(formCompId));
		Column column = formFieldQueryAssist.getSelectColumn();
		for(Join join : formFieldQueryAssist.getJoins())
			selQuery.addJoin(join);
		
		// The field column is wrapped in the chosen aggregate, and any operation not listed
		// throws.
		switch(operation) {
		case MIN:
			column = column.minimum();
			break;
		case MAX:
			column = column.maximum();
			break;
		case SUM:
			column = column.summation();
			break;
		case AVG:
			column = column.average();
			break;
		case COUNT:
			column = column.count();
			break;
		case DISTINCT:
			column = column.distinct();
			break;
		default:
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unsupported Aggregate Operation");
		}
		selQuery.addSelectColumn(column); 
		List<Object> values = new ArrayList<Object>();
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
			while(dataSet.next())
				values.add(dataSet.getValue(1));
		}
		return operation == AggregateField.Operation.DISTINCT ? values : values.get(0);
	}
	
	/**
	 * Returns the given field's value for the records in the fetch set, one entry per row read.
	 */
	public static List<Object> getValues(FetchSet fetchSet, FormField formField) throws Exception {
		ZCForm form = CPAImplUtil.MMB.getForm(fetchSet.getFormId());
		Table table = Table.getTable(form.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column pkColumn = new Column(form.getTableName(), form.getPKColumnName());
		selQuery.setCriteria(CDACriteria.get(pkColumn, fetchSet.getRecordPks().toArray(), 8));
		FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(formField);
		selQuery.addSelectColumn(formFieldQueryAssist.getSelectColumn());
		for(Join join : formFieldQueryAssist.getJoins()) {
			selQuery.addJoin(join);
		}
		List<Object> values = new ArrayList<Object>();
		// With sorting, the map is filled with keys in fetch order first, so results follow that
		// order rather than database order. A key with no row keeps a null value, and repeated
		// keys merge into one entry. For example, keys [7, 3] where only key 3 returns "a" give
		// [null, "a"].
		if(fetchSet.isSortApplied()) {//Need to maintain the order
			// The key is the second select column, which is why it is read at index 2 and the
			// field value at index 1.
			selQuery.addSelectColumn(pkColumn);
			LinkedHashMap<Long,Object> pkVsValues = new LinkedHashMap<Long, Object>();
			for(Long pk : fetchSet.getRecordPks())
				pkVsValues.put(pk, null);
			
			try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
				while(dataSet.next())
					pkVsValues.put((Long)dataSet.getValue(2), dataSet.getValue(1));
			}
			values.addAll(pkVsValues.values());
		}
		else {
			// Without sorting, values come in whatever order the database returns them.
			try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
				while(dataSet.next())
					values.add(dataSet.getValue(1));
			}
		}
		return values;
	}
	
	/**
	 * Builds two joins, from the base form through the relation's mapping table to the referenced
	 * form. It returns them together with the alias given to the referenced table.
	 */
	private static Pair<List<Join>, String> getJoinsAndRelTableAlias(ZCForm form, ZCFormField relatedField) throws Exception {
		List<Join> joins = new ArrayList<Join>();
		String refTableAlias = null;
		
		// Aliased fields put the component id before the table name; for example, id 42 and table
		// T give 42_T. This keeps apart fields that reference the same table.
		if(relatedField.isAliasedField()) {
			refTableAlias = relatedField.getFormComponentId()+"_"+relatedField.getRefFormTableName();//Alias based on comp id
		}
		else {
			refTableAlias = relatedField.getRefFormTableName();
		}
		
		Table baseFormTable = new Table(form.getTableName(), form.getTableName());
		String[] baseFormPk = new String[]{form.getPKColumnName()};
		Table relTable = new Table(relatedField.getMappingTableName(), relatedField.getMappingTableName());
		String[] relTabBasePk = new String[]{relatedField.getRelBasePkColumnName()};
		String[] relTabRefPk = new String[]{relatedField.getRelRefPkColumnName()};
		Table refFormTable = new Table(relatedField.getRefFormTableName(), refTableAlias);
		String[] refFormPk = new String[]{relatedField.getRefFormPKColumnName()};
		
		joins.add(new Join(baseFormTable, relTable, baseFormPk, relTabBasePk, 1));
		joins.add(new Join(relTable, refFormTable, relTabRefPk, refFormPk, 1));
		
		return new Pair<List<Join>, String>(joins, refTableAlias);
	}
}
