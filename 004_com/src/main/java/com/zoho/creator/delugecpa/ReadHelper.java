/*
 * Reads records of one form for Deluge scripts, using the primary keys held in a FetchSet.
 * getRecordSet validates the requested field sets, builds a field tree and turns it into select
 * queries, then hands the record set to the core read helper to fill. getAggregateValue sends
 * MEDIAN to an aggregate query filtered by record link ids. It sends every other operation to a
 * direct select that wraps the field column in an aggregate and restricts it to the fetched
 * primary keys. getValues selects one field's raw values for the same keys, keeping the fetch
 * order when a sort was applied.
 */
package com.zoho.creator.delugecpa;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryCollection;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.validator.Validator;
import com.zoho.creator.delugecpa.moderator.DelugeDataModerator;
import com.zoho.creator.delugecpa.util.FormFieldQueryAssist;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

public class ReadHelper
{
	private static final Logger LOGGER = Logger.getLogger(ReadHelper.class.getName());

	/**
	 * Validation runs before the primary key list is checked, so an invalid field set fails even
	 * when nothing would be fetched. With no primary keys the record set is returned without
	 * queries, range or data formatter.
	 */
	public static DelugeRecordSet getRecordSet( FetchSet fetchSet, List<FormFieldSet> formFieldSets, Range range, DelugeDataModerator dataModerator ) throws Exception
	{
		Long formId = fetchSet.getFormId();

		QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
		QueryMetaData queryMetaData = new QueryMetaData();

		// The same QueryJoinAssist instance is passed to the validator here and to every addChild
		// call below.
		Validator validator = new Validator(new FormRecordStore(formId), queryJoinAssist, queryMetaData);

		for(FormFieldSet formFieldSet : formFieldSets)
		{
			validator.validateCompFieldSet(formFieldSet);
		}

		List<Long> pkValues = fetchSet.getRecordPks();

		DelugeRecordSet delugeRecordSet = new DelugeRecordSet(formId, pkValues, dataModerator);

		if(!pkValues.isEmpty())
		{
			// The root node of the select tree is the form itself, with no parent; each requested
			// field set is added under it.
			FormNode selectFieldsTree = new FormNode(null, formId, Boolean.FALSE);
			for(FormFieldSet formFieldSet : formFieldSets)
			{
				selectFieldsTree.addChild(formFieldSet, queryJoinAssist);
			}
			QueryCollection queryCollection = new QueryCollection();
			queryCollection.setExecSelectQueries(TreeProcessor.getInstance().splitTreeAndGetExecSelectQueries(selectFieldsTree));
			delugeRecordSet.setQueryCollection(queryCollection);

			// Paging from the range is set on the record set before constructRecordSet runs, along
			// with the query collection.
			delugeRecordSet.setStartIndex(range.getStartIndex());
			delugeRecordSet.setNoOfObjects(range.getNumberOfObjects());

			com.zoho.creator.cpaimpl.tmodel.process.ReadHelper.constructRecordSet(delugeRecordSet);
			delugeRecordSet.setDataFormatter(CPAImplUtil.getDefaultRecordSetDataFormatter());
		}

		return delugeRecordSet;
	}

	/**
	 * Only MEDIAN takes the separate path; every other operation goes to the single select query
	 * in handleInBuiltAggregation.
	 */
	public static Object getAggregateValue( FetchSet fetchSet, Long formCompId, AggregateField.Operation operation) throws Exception
	{
		if(operation.equals(AggregateField.Operation.MEDIAN))
		{
			return handleSpecialAggregation(fetchSet, formCompId);
		}

		return handleInBuiltAggregation(fetchSet, formCompId, operation);
	}

	/**
	 * Unlike handleInBuiltAggregation, an empty fetch returns 0.0 here rather than null. The same
	 * 0.0 comes back when the aggregate set has no row.
	 */
	public static Object handleSpecialAggregation( FetchSet fetchSet, Long formCompId) throws Exception
	{
		Double median = 0.0d;

		// Filtering uses record link ids rather than primary keys; FetchSet loads and caches these
		// on first use.
		List<Long> recLinkIds = fetchSet.getRecordIds();

		if(recLinkIds.size() == 0)
		{
			return median;
		}

		Long formId = fetchSet.getFormId();

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(formId));
		aggregateQuery.addAggregateField(new AggregateField(FormField.getInstance(formCompId), AggregateField.Operation.MEDIAN));

		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		// The RECORD_LINK_ID system field is looked up by its label so that its component id can
		// be used in the IN criteria.
		ZCFormField zcFormField = zcForm.getFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

		FieldCriteria criteria = new FieldCriteria(FormField.getInstance(zcFormField.getFormComponentId()), recLinkIds.toArray(), BasicFieldOperator.IN);
		aggregateQuery.setCriteria(criteria);

		AggregateSet aggregateSet = QueryManager.getInstance().getAggregateSet(aggregateQuery);

		Iterator<AggregateRow> rows = aggregateSet.iterator();
		
		if(rows.hasNext())
		{
			AggregateRow row = rows.next();
			// Only the first row is read, and the median is taken from value position 1 and cast
			// to Double.
			median = (Double) row.getValue(1);
		}

		return median;
	}

	/**
	 * Returns null when no primary keys are fetched. COUNT on the form's own record link id field
	 * needs no query: five fetched keys give 5 straight from the list size.
	 */
	public static Object handleInBuiltAggregation( FetchSet fetchSet, Long formCompId, AggregateField.Operation operation ) throws Exception
	{
		List<Long> pkValues = fetchSet.getRecordPks();

		if(pkValues.isEmpty())
		{
			return null;
		}

		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

		if(!formField.isRelatedField() && operation == AggregateField.Operation.COUNT && CPAImplUtil.isRecordLinkIdField(formField))
		{
			return pkValues.size();
		}

		Long formId = fetchSet.getFormId();
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		Table table = Table.getTable(form.getTableName());

		SelectQuery selQuery = new SelectQueryImpl(table);

		// The criteria limit the select to the fetched primary key column values.
		selQuery.setCriteria(ZCCriteria.get(new Column(form.getTableName(), form.getPKColumnName()), pkValues.toArray(), 8));

		// The field's select column and any joins it needs come from FormFieldQueryAssist; the
		// joins are added to the query before the column is wrapped.
		FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(FormField.getInstance(formCompId));
		Column column = formFieldQueryAssist.getSelectColumn();
		
		for(Join join : formFieldQueryAssist.getJoins())
		{
			selQuery.addJoin(join);
		}

		// MEDIAN has no case here, so calling this method directly with it reaches the default
		// branch and throws DataValidationException.
		switch(operation)
		{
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
			throw new DataValidationException("Unsupported Aggregate Operation");
		}

		selQuery.addSelectColumn(column);
		
		List<Object> values = new ArrayList<>();
		// Try-with-resources closes the data set once all rows are read.
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery))
		{
			while(dataSet.next())
			{
				values.add(dataSet.getValue(1));
			}
		}

		// DISTINCT returns one list entry per returned row. Every other operation returns only the
		// first row's value.
		return operation == AggregateField.Operation.DISTINCT ? values : values.get(0);
	}

	/**
	 * Without a sort, values come back one per returned row in data set order. With a sort they
	 * follow the FetchSet's key order: for keys [7, 3, 9] and rows only for 3 and 7, the result is
	 * [v7, v3, null].
	 */
	public static List<Object> getValues( FetchSet fetchSet, FormField formField ) throws Exception
	{
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(fetchSet.getFormId());
		Table table = Table.getTable(form.getTableName());

		SelectQuery selQuery = new SelectQueryImpl(table);

		Column pkColumn = new Column(form.getTableName(), form.getPKColumnName());
		selQuery.setCriteria(ZCCriteria.get(pkColumn, fetchSet.getRecordPks().toArray(), 8));

		FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(formField);
		
		selQuery.addSelectColumn(formFieldQueryAssist.getSelectColumn());

		for(Join join : formFieldQueryAssist.getJoins())
		{
			selQuery.addJoin(join);
		}

		List<Object> values = new ArrayList<>();
		if(fetchSet.isSortApplied())
		{
			// The primary key is added as the second select column, so getValue(2) is the key and
			// getValue(1) the field value.
			selQuery.addSelectColumn(pkColumn);
			// Every key is put in first with null, which fixes the LinkedHashMap order to the
			// FetchSet order. Later puts on an existing key replace its value without moving it.
			LinkedHashMap<Long, Object> pkVsValues = new LinkedHashMap<>();

			for(Long pk : fetchSet.getRecordPks())
			{
				pkVsValues.put(pk, null);
			}
			try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery))
			{
				while(dataSet.next())
				{
					pkVsValues.put((Long) dataSet.getValue(2), dataSet.getValue(1));
				}
			}
			values.addAll(pkVsValues.values());
		}
		else
		{
			try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery))
			{
				while(dataSet.next())
				{
					values.add(dataSet.getValue(1));
				}
			}
		}

		return values;
	}

	/**
	 * Builds two joins: base form table to mapping table on the base primary key, then mapping
	 * table to referenced form table. For an aliased field the alias is prefixed with the
	 * component id, e.g. component 42 on table T gives "42_T", so two fields that reach the same
	 * table get different aliases.
	 */
	private static Pair<List<Join>, String> getJoinsAndRelTableAlias( ZCForm form, ZCFormField relatedField ) throws Exception
	{
		List<Join> joins = new ArrayList<Join>();
		String refTableAlias = null;
		if(relatedField.isAliasedField())
		{
			refTableAlias = relatedField.getFormComponentId() + "_" + relatedField.getRefFormTableName();
		}
		else
		{
			refTableAlias = relatedField.getRefFormTableName();
		}

		Table baseFormTable = new Table(form.getTableName(), form.getTableName());
		String baseFormPk[] =
		{ form.getPKColumnName() };
		Table relTable = new Table(relatedField.getMappingTableName(), relatedField.getMappingTableName());
		String relTabBasePk[] =
		{ relatedField.getRelBasePkColumnName() };
		String relTabRefPk[] =
		{ relatedField.getRelRefPkColumnName() };
		Table refFormTable = new Table(relatedField.getRefFormTableName(), refTableAlias);
		String refFormPk[] =
		{ relatedField.getRefFormPKColumnName() };

		joins.add(new Join(baseFormTable, relTable, baseFormPk, relTabBasePk, 1));
		joins.add(new Join(relTable, refFormTable, relTabRefPk, refFormPk, 1));

		return new Pair<List<Join>, String>(joins, refTableAlias);
	}
}
