/*
 * Builds select queries over table and column metadata, form components, prediction field links
 * and application layouts, and then either runs them to return plain sets, lists, counts or JSON,
 * or hands the unexecuted query back to the caller. Several methods stream rows through a
 * ZCDataSet opened in try-with-resources, so the cursor closes even if reading throws. Others load
 * a DataObject through a persistence handle, or filter a DataObject the caller already holds. The
 * methods share no state and can be called in any order. Exceptions from the data layer propagate
 * to the caller.
 */
package com.zoho.creator.form.query;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormDBQueryUtil {

	private static Logger logger = Logger.getLogger("com.zoho.creator.form.query.FormDBQueryUtil");

	/**
	 * Returns the distinct non-blank column names held in ColumnDetails for the table whose
	 * TableDetails.TABLE_NAME is matched against tableName, with the two tables joined on
	 * TABLE_ID; a table name with no rows yields an empty set.
	 */
	public static Set<String> getDataTableColumns(String tableName) throws Exception {
		Set<String> t_columnsPresented = new HashSet();
		SelectQuery columnsQuery = new SelectQueryImpl(new Table("ColumnDetails"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails", "COLUMN_NAME"));
		columnsQuery.setCriteria(ZCCriteria.get(new Column("TableDetails", "TABLE_NAME"), tableName, 0));
		columnsQuery.addJoin(new Join("ColumnDetails", "TableDetails", new String[] { "TABLE_ID" },new String[] { "TABLE_ID" }, 2));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(columnsQuery))  {
			while (zcDataSet.next()) {
				Object columnName = zcDataSet.getValue("COLUMN_NAME");
				// Null and whitespace-only names are dropped, and the HashSet collapses
				// duplicates, so the result has no defined order.
				if (columnName != null && StringUtils.isNotBlank(columnName.toString())) {
					t_columnsPresented.add(columnName.toString());
				}
			}
		}
		return t_columnsPresented;
	}

	/**
	 * Loads a DataObject holding ColumnDetails rows (id, table id, name, data type and max size)
	 * plus the joined TableDetails TABLE_ID for the named table; unlike getDataTableColumns, it
	 * returns full rows rather than names.
	 */
	public static DataObject getDataTableColumnsDetails(String tableName, Set<String> columns) throws Exception {
		SelectQuery columnsQuery = new SelectQueryImpl(new Table("ColumnDetails"));
		columnsQuery.addSelectColumn(new Column("TableDetails", "TABLE_ID"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails", "COLUMN_ID"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails", "TABLE_ID"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails", "COLUMN_NAME"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails", "DATA_TYPE"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails", "MAX_SIZE"));

		Criteria cri = ZCCriteria.get(new Column("TableDetails", "TABLE_NAME"), tableName, 0);

		// A null or empty columns set adds no name filter, so every column of the table comes
		// back, not none; otherwise COLUMN_NAME is matched against the set's elements.
		if (columns != null && !columns.isEmpty()) {
			cri = cri.and(ZCCriteria.get(new Column("ColumnDetails", "COLUMN_NAME"), (columns.toArray()),
					8));
		}
		columnsQuery.setCriteria(cri);

		columnsQuery.addJoin(new Join("ColumnDetails", "TableDetails", new String[] { "TABLE_ID" },
				new String[] { "TABLE_ID" }, 2));

		return AppCreatorUtil.getNoTransactionPersistence().get(columnsQuery);
	}

	/**
	 * Collects the distinct non-blank COLUMN_NAME values of the Form_Component rows whose ids
	 * appear in formCompIds, with a further COLUMN_NAME criterion against null in the query
	 * itself. formCompIds must be non-null, because toArray is called on it directly.
	 */
	public static Set<String> getFormCompColumnsWithRowSizeDO(List<Long> formCompIds) throws Exception {

		Set<String> formCompWithColumns = new HashSet();
		SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
		formCompQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		formCompQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "COLUMN_NAME"), null, 1).and(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), (formCompIds.toArray()),8)));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(formCompQuery)) {
			while (zcDataSet.next()) {
				Object columnName = zcDataSet.getValue("COLUMN_NAME");
				if (columnName != null && StringUtils.isNotBlank(columnName.toString())) {
					formCompWithColumns.add(columnName.toString());
				}
			}
		}
		return formCompWithColumns;
	}

	/**
	 * Returns the FORM_COMPONENT_ID of each Form_AR_Field_Model_Set row tied to setId, in
	 * result-set order; being a list, it keeps duplicates.
	 */
	public static List<Long> getFormFieldReferences(Long setId) throws Exception {
		List<Long> formComponentIds = new ArrayList();
		SelectQuery modelFieldsQuery = new SelectQueryImpl(new Table("Form_AR_Field_Model_Set"));
		modelFieldsQuery.addSelectColumn(new Column("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID"));
		modelFieldsQuery.setCriteria(ZCCriteria.get(new Column("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID"), setId, 0));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelFieldsQuery)){
			while (zcDataSet.next()) {
				// The cast assumes the data set returns a Long for this column; any other numeric
				// type throws ClassCastException here.
				Long formComponentId = (Long) zcDataSet.getValue("FORM_COMPONENT_ID");
				formComponentIds.add(formComponentId);
			}
		}
		return formComponentIds;
	}

	/**
	 * Builds, without running, a query that pairs each Field_Zia_Model FORM_COMPONENT_ID with the
	 * DEPENDENT_FIELD_ID rows of its model. It goes from Zia_Prediction_Dependent_Fields through
	 * ZIA_PREDICTION_MODEL_ID to MODEL_ID, then on to Form_Component, so the rows can be limited
	 * to formId.
	 */
	public static SelectQuery getOldPredictionDependentFieldsQuery(Long formId) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Prediction_Dependent_Fields"));
		selectQuery.addSelectColumn(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Zia_Prediction_Dependent_Fields", "DEPENDENT_FIELD_ID"));
		selectQuery.addJoin(new Join("Zia_Prediction_Dependent_Fields", "Field_Zia_Model",
				new String[] { "ZIA_PREDICTION_MODEL_ID" }, new String[] { "MODEL_ID" }, 2));
		selectQuery.addJoin(new Join("Field_Zia_Model", "Form_Component",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
		return selectQuery;
	}

	/**
	 * Has the same shape as getOldPredictionDependentFieldsQuery, but reads from
	 * Prediction_Field_Predictors, which holds both the field id and the predictor id itself, so
	 * only the Form_Component join is needed for the FORM_ID filter.
	 */
	public static SelectQuery getPredictionDependentFieldsQuery(Long formId) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Prediction_Field_Predictors"));
		selectQuery.addSelectColumn(new Column("Prediction_Field_Predictors", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(
				new Column("Prediction_Field_Predictors", "PREDICTOR_FORM_COMPONENT_ID"));
		selectQuery.addJoin(new Join("Prediction_Field_Predictors", "Form_Component",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
		return selectQuery;
	}
	
	public static int getRecordCount(Long formId) throws Exception {
		// Math.toIntExact throws ArithmeticException when the count exceeds int range, for example
		// 3,000,000,000 records, instead of wrapping to a negative number.
		return Math.toIntExact(StatisticsManager.getInstance().getRecordCount(formId));
	} 

	/**
	 * Filters the caller's in-memory DataObject, with no database query, for the tableName row
	 * whose colName is matched against choice using the given case sensitivity. When
	 * formCompCriteria is non-null, it is ANDed in to narrow the match further.
	 */
	public static Row getTrimmedRow(DataObject dataObject, String tableName,
									String colName, Map<String, Long> trimmedOptions, boolean isCaseSensitive, String choice, Criteria formCompCriteria) throws Exception {
		Criteria criteria = new Criteria(new Column(tableName, colName),
				(String) choice, 0, isCaseSensitive);
		if (formCompCriteria != null) {
			criteria = criteria.and(formCompCriteria);
		}
		Row choiceRow = dataObject.getRow(tableName,
				criteria);

		return choiceRow;
	}

	/**
	 * Counts the Form_Picklist_Value rows in the caller's DataObject that are matched on
	 * SEQUENCE_NUMBER -1 and also satisfy frmCompCriteria; Iterators.size walks the iterator to
	 * the end to count it.
	 */
	public static Integer getNegativePicklistValuesCount(DataObject dataObject, Criteria frmCompCriteria) throws Exception {

		Criteria negativeChoiceCriteria = ZCCriteria.get(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), -1, 0);
		negativeChoiceCriteria = negativeChoiceCriteria.and(frmCompCriteria);

		Iterator negativeChoiceitr = dataObject.getRows("Form_Picklist_Value", negativeChoiceCriteria);
		int negativePicklistCount = Iterators.size(negativeChoiceitr);
		return negativePicklistCount;
	}

	/**
	 * Tests for existence: it selects only the one column matched against value and caps the
	 * result with Range(1,1), so at most one row is fetched. true means at least one row matched.
	 */
	public static boolean hasRowWithValue(String tableName, String columnName, Object value) throws Exception {
		SelectQuery countQuery = new SelectQueryImpl(new Table(tableName));
		Column column = new Column(tableName, columnName);
		countQuery.addSelectColumn(column);
		countQuery.setCriteria(ZCCriteria.get(column, value, 0));
		countQuery.setRange(new Range(1,1));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
			if(!zcDataSet.next()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps each WebApplication LINK_NAME to a JSON array with one {display_name, link_name} object
	 * for each Page_Component on that application's tab layout that joins to a Form row through
	 * PAGE_COMPONENT_ID to FORM_ID.
	 */
	public static JSONObject getFormsList() throws DataAccessException {

		JSONObject apps = new JSONObject();
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addJoin(new Join("WebApplication", "Tab_Layout",
				new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
				2));
		sq.addJoin(new Join("Tab_Layout", "Page_Component",
				new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
				2));
		sq.addJoin(new Join("Page_Component", "Form",
				new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "FORM_ID" }, 2));

		Column linkname = new Column("WebApplication", "LINK_NAME");
		Column appId = new Column("WebApplication", "APPLICATION_ID");
		Column layoutId = new Column("WebApplication", "LAYOUT_ID");
		sq.addSelectColumn(linkname);
		sq.addSelectColumn(appId);
		sq.addSelectColumn(layoutId);
		sq.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
		sq.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
		sq.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		sq.addSelectColumn(new Column("Page_Component", "PAGE_ID"));
		sq.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		sq.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		sq.addSelectColumn(new Column("Form", "FORM_ID"));

		// A single query loads all four tables into one DataObject; the nested getRows(table,
		// parentRow) calls then walk WebApplication to Tab_Layout to Page_Component along the
		// joins, without querying again.
		DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(sq);
		Iterator<Row> webAppRows = dobj.getRows("WebApplication");
		while (webAppRows.hasNext()) {
			Row webAppRow = webAppRows.next();
			JSONArray formsObj = new JSONArray();
			Iterator<Row> tabLayoutRows = dobj
					.getRows("Tab_Layout", webAppRow);
			while (tabLayoutRows.hasNext()) {
				Row tabLayoutRow = tabLayoutRows.next();
				Iterator<Row> pageCompRows = dobj.getRows("Page_Component",
						tabLayoutRow);
				while (pageCompRows.hasNext()) {
					Row pageCompRow = pageCompRows.next();
					JSONObject formDet = new JSONObject();
					formDet.put("display_name",
							(Object) pageCompRow.get("DISPLAY_NAME"));
					formDet.put("link_name",
							(Object) pageCompRow.get("COMPONENT_NAME"));
					formsObj.put(formDet);
				}
			}
			// Results are keyed by link name, and JSONObject.put replaces an existing key, so when
			// two applications share a LINK_NAME only the later one's array remains.
			apps.put(webAppRow.get("LINK_NAME").toString(), formsObj);
		}
		return apps;
	}

}
