/*
 * Collects static query helpers over the metadata tables behind forms, fields, applications,
 * schedules and the database schema. Most methods build a SelectQuery from select columns, joins
 * and a Criteria. They then either stream it through a ZCDataSet from CreatorDataAccess, closed by
 * try-with-resources, or load it whole as a DataObject through one of several persistence handles,
 * and a few only return the built query. The writers either update a loaded DataObject and save
 * it, or delete or update by Criteria.
 */
package com.zoho.creator.form.query;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormDBQueryUtil {

	private static Logger logger = Logger.getLogger(FormDBQueryUtil.class.getName());
	/**
	 * Alias names for a second instance of Form_Component, Page_Component or WebApplication within
	 * one query, so the referring side and the referenced side of a lookup can be selected
	 * together. Columns of that second instance must be addressed through the alias, not the table
	 * name.
	 */
	private static final String REF_FORM_COMPONENT = "REF_Form_Component";
	private static final String REF_PAGE_COMPONENT = "REF_Page_Component";
	private static final String REF_WEBAPPLICATION = "REF_WebApplication";
	
	/**
	 * Returns the column names that ColumnDetails records for tableName. Blank or null names are
	 * skipped, and an unknown table yields an empty set.
	 */
	public static Set<String> getDataTableColumns(String tableName) throws Exception {
		
		Set<String> t_columnsPresented = new HashSet<>();
		SelectQuery columnsQuery = new SelectQueryImpl(
				new Table("ColumnDetails"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails",
				"COLUMN_NAME"));
		columnsQuery.setCriteria(ZCCriteria.get(
				new Column("TableDetails", "TABLE_NAME"), tableName,
				Criteria.EQUAL));
		columnsQuery.addJoin(new Join("ColumnDetails", "TableDetails",
				new String[] { "TABLE_ID" }, new String[] { "TABLE_ID" },
				2));
		// try-with-resources closes the data set even if reading a value throws.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(columnsQuery)){		
			while (zcDataSet.next()) {
				Object columnName= zcDataSet.getValue("COLUMN_NAME");
				if (columnName!=null && StringUtils.isNotBlank(columnName.toString())) {
					t_columnsPresented.add(columnName.toString());
				}
			}
		}
		return t_columnsPresented;
	}

	/**
	 * A null columns set means all columns of the table, while an empty set returns an empty
	 * DataObject without querying. Example: {} gives an empty DataObject, null gives every
	 * ColumnDetails row of the table, and {A, B} gives only the rows for A and B.
	 */
	public static DataObject getDataTableColumnsDetails(String tableName, Set<String> columns) throws Exception {
		if (columns != null && columns.isEmpty()) {
			return DataAccess.constructDataObject();
		}
		SelectQuery columnsQuery = new SelectQueryImpl(
				new Table("ColumnDetails"));
		columnsQuery.addSelectColumn(new Column("TableDetails",
				"TABLE_ID"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails",
				"COLUMN_ID"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails",
				"TABLE_ID"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails",
				"COLUMN_NAME"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails",
				"DATA_TYPE"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails",
				"MAX_SIZE"));
		columnsQuery.addSelectColumn(new Column("ColumnDetails",
				"ISNULLABLE"));
		Criteria cri = ZCCriteria.get(new Column("TableDetails",
				"TABLE_NAME"), tableName, Criteria.EQUAL);
		// The IN filter on COLUMN_NAME is added only for a non-null set; the empty case has
		// already returned.
		if (columns != null) {
			cri = cri.and(ZCCriteria.get(new Column("ColumnDetails",
					"COLUMN_NAME"), columns.toArray(), Criteria.IN));
		}
		columnsQuery.setCriteria(cri);
		columnsQuery.addJoin(new Join("ColumnDetails", "TableDetails",
				new String[] { "TABLE_ID" }, new String[] { "TABLE_ID" },
				2));
		// Read through the no-transaction persistence handle.
		return AppCreatorUtil.getNoTransactionPersistence().get(columnsQuery);
	}
	
	/**
	 * Returns the distinct non-blank column names of the given Form_Component ids. Components
	 * without a column are filtered both in the SQL and again while reading.
	 */
	public static Set<String> getFormCompColumnsWithRowSizeDO(List<Long> formCompIds) throws Exception{
		Set<String> formCompWithColumns = new HashSet<>();
		SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
		formCompQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		formCompQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "COLUMN_NAME"), null, Criteria.NOT_EQUAL)
				.and(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompIds.toArray(), Criteria.IN)));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(formCompQuery)){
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
	 * Lists the FORM_COMPONENT_ID of each Form_AR_Field_Model_Set row in one model set, in the
	 * order the data set returns them. Duplicates are kept because the result is a list.
	 */
	public static List<Long> getFormFieldReferences(Long setId) throws Exception {
		List<Long> formComponentIds = new ArrayList<>();
		SelectQuery modelFieldsQuery = new SelectQueryImpl(new Table("Form_AR_Field_Model_Set"));
		modelFieldsQuery.addSelectColumn(new Column("Form_AR_Field_Model_Set", 
				"FORM_COMPONENT_ID"));		
		modelFieldsQuery.setCriteria(ZCCriteria.get(
				new Column("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID"),
				setId, Criteria.EQUAL));
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelFieldsQuery)) {
			while (zcDataSet.next()) {
				// The value is cast to Long, so the column must come back as a Long.
				Long formComponentId = (Long) zcDataSet.getValue("FORM_COMPONENT_ID");
				formComponentIds.add(formComponentId);
			}
		}

		return formComponentIds;
	}
	
	/**
	 * Only builds the query; the caller runs it. Each row pairs the field owning a Field_Zia_Model
	 * with one DEPENDENT_FIELD_ID, joined through the model id and limited to fields of formId.
	 */
	public static SelectQuery getOldPredictionDependentFieldsQuery(Long formId) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Prediction_Dependent_Fields"));
		selectQuery.addSelectColumn(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Zia_Prediction_Dependent_Fields", "DEPENDENT_FIELD_ID"));
		
		selectQuery.addJoin(new Join("Zia_Prediction_Dependent_Fields", "Field_Zia_Model",
				new String[] { "ZIA_PREDICTION_MODEL_ID" }, new String[] { "MODEL_ID" }, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Field_Zia_Model", "Form_Component",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN));
		selectQuery.setCriteria(ZCCriteria.get( new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL ));
		
		return selectQuery;
	}
	
	/**
	 * Builds, without running, a query that pairs each field of formId with its
	 * PREDICTOR_FORM_COMPONENT_ID from Prediction_Field_Predictors. The Form_Component join exists
	 * only so the filter can use FORM_ID.
	 */
	public static SelectQuery getPredictionDependentFieldsQuery(Long formId) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Prediction_Field_Predictors"));
		selectQuery.addSelectColumn(new Column("Prediction_Field_Predictors", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Prediction_Field_Predictors", "PREDICTOR_FORM_COMPONENT_ID"));
		
		selectQuery.addJoin(new Join("Prediction_Field_Predictors", "Form_Component",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN));
		selectQuery.setCriteria(ZCCriteria.get( new Column("Form_Component", "FORM_ID"), formId, Criteria.EQUAL ));
		
		return selectQuery;
	}
	
	/**
	 * Narrows the long count to int. Math.toIntExact throws ArithmeticException once the count
	 * passes Integer.MAX_VALUE, for example at 2147483648.
	 */
	public static int getRecordCount(Long formId) throws Exception {
		return Math.toIntExact(StatisticsManager.getInstance().getRecordCount(formId));		
	}
	
	/**
	 * Selects only the primary-key column over a one-row range, so it only tests whether tableName
	 * holds any row. Returns true when the loaded DataObject has at least one row of that table.
	 */
	public static boolean hasFormTableData(String tableName, String pkColumn) throws Exception {
		SelectQuery formDataTableQuery = new SelectQueryImpl(new Table(tableName));
		formDataTableQuery.addSelectColumn(new Column(tableName, pkColumn));
		formDataTableQuery.setRange(new Range(0, 1));
		return AppCreatorUtil.getNoTransactionPersistence().get(formDataTableQuery).size(tableName)>0;
	}
	
	/**
	 * Builds a query for the relation-table rows that point at one choice, together with that
	 * choice's key, its display column and SEQUENCE_NUMBER. The key column name is derived from
	 * the reference table's name: for refTableName t_7, both the join and the filter use t_7_PK.
	 */
	public static SelectQuery getSingleMultiSelectRecords(String relTableName, String refTableName, String columnName,
			Long choicePKId) {
		String refTablePKName = refTableName + "_PK";
		SelectQuery choiceQuery = new SelectQueryImpl(new Table(relTableName));
		choiceQuery.addSelectColumn(new Column(relTableName, "*"));
		choiceQuery.addSelectColumn(new Column(refTableName, refTablePKName));
		choiceQuery.addSelectColumn(new Column(refTableName, columnName));
		choiceQuery.addSelectColumn(new Column(refTableName, "SEQUENCE_NUMBER"));
		choiceQuery.addJoin(new Join(relTableName, refTableName, new String[] { refTablePKName },
				new String[] { refTablePKName }, 2));
		choiceQuery.setCriteria(ZCCriteria.get(new Column(refTableName, refTablePKName), choicePKId, 0));
		
		return choiceQuery; 
	}
	
	/**
	 * Returns the base-table keys in relTableName that are linked to choicePKId, or an empty list
	 * when there are none. Each value is cast to Long.
	 */
	public static List<Long> getSingleMultiSelectRecordPKs(String relTableName, String baseTablePKName, String refTablePKName,
			Long choicePKId) throws ZCLSQLException {
		SelectQuery choiceQuery = new SelectQueryImpl(new Table(relTableName));
		choiceQuery.addSelectColumn(new Column(relTableName, baseTablePKName));
		choiceQuery.setCriteria(ZCCriteria.get(new Column(relTableName, refTablePKName), choicePKId, 0));
		List<Long> baseTablePkIds = new ArrayList<>();
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(choiceQuery)) {
			while (dataSet.next()) {
				baseTablePkIds.add((Long) dataSet.getValue(baseTablePKName));
			}
		}
		return baseTablePkIds;
	}
	
	/**
	 * Returns the row of tableName whose colName equals choice (with the given case sensitivity),
	 * narrowed by formCompCriteria when it is given. trimmedOptions is not used.
	 */
	public static Row getTrimmedRow(DataObject dataObject, String tableName, String colName, Map<String, Long> trimmedOptions,
			boolean isCaseSensitive, String choice, Criteria formCompCriteria) throws Exception {
		Criteria criteria = new Criteria(new Column(tableName, colName), choice, 0, isCaseSensitive);
		if (formCompCriteria != null) {
			criteria = criteria.and(formCompCriteria);
		}
		// getRow searches the DataObject that is already loaded, so no query is sent, and it gives
		// null when no row matches.
		return dataObject.getRow(tableName, criteria);
	}

	/**
	 * Counts the picklist rows with sequence number -1 within the given component criteria.
	 */
	public static Integer getNegativePicklistValuesCount(DataObject dataObject, Criteria frmCompCriteria) throws Exception {
		// The count is taken over rows already in the DataObject. Guava's Iterators.size consumes
		// the iterator to count it, so the cost grows with the number of matching rows.
		Criteria negativeChoiceCriteria = ZCCriteria.get(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), -1, 0);
		negativeChoiceCriteria = negativeChoiceCriteria.and(frmCompCriteria);
		return com.google.common.collect.Iterators.size(dataObject.getRows("Form_Picklist_Value", negativeChoiceCriteria));
	}

	/**
	 * Existence check for tableName.columnName equal to value. Only that column is selected and a
	 * one-row range keeps the fetch small, and the method returns true as soon as one row comes
	 * back.
	 */
	public static boolean hasRowWithValue(String tableName, String columnName, Object value) throws Exception{
		SelectQuery countQuery = new SelectQueryImpl(new Table(tableName));
		Column column = new Column(tableName, columnName);
		countQuery.addSelectColumn(column);
		countQuery.setCriteria(ZCCriteria.get( column, value, 0 ));
		countQuery.setRange(new Range(1, 1));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)){
			if (zcDataSet.next()) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Returns a JSONObject keyed by application link name. Each value is an array of
	 * {display_name, link_name} for the application's non-system page components that have a
	 * matching Form row through the inner join.
	 */
	public static JSONObject getFormsList() throws DataAccessException{
		JSONObject apps = new JSONObject();
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addJoin(new Join("WebApplication", "Page_Component", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("Page_Component", "Form", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"FORM_ID"}, Join.INNER_JOIN));
		sq.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		sq.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		sq.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
		sq.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		sq.addSelectColumn(new Column("Page_Component", "PAGE_ID"));
		sq.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		sq.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		sq.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
		sq.addSelectColumn(new Column("Page_Component", "IS_SYSTEM_COMPONENT"));
		sq.addSelectColumn(new Column("Form", "FORM_ID"));
		sq.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "IS_SYSTEM_COMPONENT"), false, Criteria.EQUAL));
		DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(sq);
		Iterator<Row> webAppRows = dobj.getRows("WebApplication");
		while(webAppRows.hasNext()) {
			Row webAppRow = webAppRows.next();
			JSONArray formsObj = new JSONArray();
			// Reads the Page_Component rows tied to this WebApplication row inside the loaded
			// DataObject, so the grouping needs no further query.
			Iterator<Row> pageCompRows = dobj.getRows("Page_Component", webAppRow);
			while(pageCompRows.hasNext()) {
				Row pageCompRow = pageCompRows.next();
				JSONObject formDet = new JSONObject();
				formDet.put("display_name", pageCompRow.get("DISPLAY_NAME"));
				formDet.put("link_name", pageCompRow.get("COMPONENT_NAME"));
				formsObj.put(formDet);
			}
			apps.put(webAppRow.get("LINK_NAME").toString(), formsObj);
		}
		return apps;
	}
	
	/**
	 * For the given forms, finds each form's record-link-id field and then every lookup
	 * (Form_Select_Option) that references that field. For each lookup it returns the lookup
	 * field's link and display names, its form id, and its form's component and display names.
	 * FORM_COMPONENT_ALIAS is the lookup field, while the unaliased Form_Component is the
	 * referenced record-link-id field.
	 */
	public static List<JSONObject> getChildFormsFormId(Set<Long> formId) throws DataAccessException {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Form_Component"));
		selQuery.addSelectColumn(new Column("FORM_COMPONENT_ALIAS", "FORM_ID"));
		selQuery.addSelectColumn(new Column("FORM_COMPONENT_ALIAS", "FORM_COMPONENT_ID"));
		selQuery.addSelectColumn(new Column("FORM_COMPONENT_ALIAS", "LABEL_NAME"));
		selQuery.addSelectColumn(new Column("FORM_COMPONENT_ALIAS", "DISPLAY_NAME"));
		selQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		selQuery.addJoin(new Join(new Table("Form_Component"), new Table("Form_Select_Option"), new String[]{"FORM_COMPONENT_ID"},
				new String[]{"REF_FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		// The base Form_Component is restricted to the LABEL_RECORDLINKID field of the given
		// forms, and the following join keeps only the options that point at it.
		Criteria criteria = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId.toArray(), 8)
				.and(ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"),
						DataModelConstants.LABEL_RECORDLINKID, 0));
		selQuery.setCriteria(criteria);
		selQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component","FORM_COMPONENT_ALIAS"), new String[]{"FORM_COMPONENT_ID"},
				new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		selQuery.addJoin(new Join(new Table("Form_Component","FORM_COMPONENT_ALIAS"), new Table("Page_Component"), new String[]{"FORM_ID"},
				new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		
		DataObject dataObject = DataAccess.get(selQuery);
		Iterator<Row> referencedFormRows = dataObject.getRows("FORM_COMPONENT_ALIAS");
		List<JSONObject> refFormsDetailsObjList = new ArrayList<>();
		while (referencedFormRows.hasNext()) {
			Row refFormComponentRow = referencedFormRows.next();
			JSONObject refFormDetailsObj = new JSONObject();
			// The lookup's form row is found in memory by matching PAGE_COMPONENT_ID to the lookup
			// field's FORM_ID, the same pair the join uses.
			Row refPageComponentRow = dataObject.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),
						refFormComponentRow.get("FORM_ID"), Criteria.EQUAL));
			refFormDetailsObj.put("FORM_ID", (Long)refFormComponentRow.get("FORM_ID"));			
			refFormDetailsObj.put("FIELD_LINK_NAME", refFormComponentRow.getString("LABEL_NAME"));
			refFormDetailsObj.put("FIELD_DISPLAY_NAME", refFormComponentRow.getString("DISPLAY_NAME"));
			refFormDetailsObj.put("COMPONENT_NAME", refPageComponentRow.get("COMPONENT_NAME"));
			refFormDetailsObj.put("FORM_DISPLAY_NAME", refPageComponentRow.get("DISPLAY_NAME"));
			
			refFormsDetailsObjList.add(refFormDetailsObj);
		}
		return refFormsDetailsObjList;
	}
	
	/**
	 * The left join keeps the Form_SubForm_Field row even when the subform has no
	 * SubForm_Sorting_Field, so SORT_TYPE is returned either way.
	 */
	public static DataObject getSubFormSortingFieldDO(final Long formComponentId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Form_SubForm_Field"));
		query.addSelectColumn(new Column("Form_SubForm_Field",
				"FORM_COMPONENT_ID"));
		query.addSelectColumn(
				new Column("Form_SubForm_Field", "SORT_TYPE"));
		query.addSelectColumn(new Column("SubForm_Sorting_Field",
				"SORTING_FIELD_ID"));
		query.addSelectColumn(new Column("SubForm_Sorting_Field",
				"SUB_FORM_COMPONENT_ID"));
		query.addJoin(new Join("Form_SubForm_Field",
				"SubForm_Sorting_Field", new String[] { "FORM_COMPONENT_ID" },
				new String[] { "SUB_FORM_COMPONENT_ID" }, Join.LEFT_JOIN));
		query.setCriteria(ZCCriteria.get(new Column("Form_SubForm_Field",
				"FORM_COMPONENT_ID"), formComponentId, Criteria.EQUAL));
		return ZohoCreatorUtil.getPersistenceLite().get(query);
	}

	/**
	 * Returns false without querying for any task other than SubFormPositionInitializationTask.
	 * For that task it returns true only when the schedule has no input
	 * MakePositionColumnAsNotNullable set to true. Example: inputs lacking that variable give
	 * true, and the variable set to true gives false. A null taskName throws NullPointerException.
	 */
	public static boolean isPositionInitializationTask(Long scheduleId, String taskName) throws ZCLSQLException {
		if(taskName.equals("SubFormPositionInitializationTask")) {
			SelectQuery scheduleQuery  = new SelectQueryImpl(Table.getTable("Scheduler_Def_Task_Input"));
			scheduleQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input","SCHEDULE_ID"));
			Criteria scheduleCri= ZCCriteria.get(
					new Column("Scheduler_Def_Task_Input","SCHEDULE_ID"),scheduleId, Criteria.EQUAL).
					and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"), 
							"MakePositionColumnAsNotNullable", Criteria.EQUAL)
							.and(ZCCriteria.get( new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE") ,true, Criteria.EQUAL)));
			scheduleQuery.setCriteria(scheduleCri);
			scheduleQuery.setRange(new Range(1, 1));
			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(scheduleQuery)){
				return !zcDataSet.next();
			}
		}
		return false; 
	}
	
	
	/**
	 * True when some schedule other than scheduleId runs SubFormPositionInitializationTask with an
	 * input FormId equal to formId.
	 */
	public static boolean isSubFormPositionInitializationExists(Long scheduleId,Long formId) throws ZCLSQLException {
		SelectQuery scheduleQuery  = new SelectQueryImpl(Table.getTable("Scheduler_Task_Input"));
		scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		scheduleQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
		scheduleQuery.addJoin(new Join("Scheduler_Task_Input","Scheduler_Def_Task_Input", 
				new String[] {"SCHEDULE_ID"}, 
				new String[] {"SCHEDULE_ID"}, Join.INNER_JOIN));
		// The VARIABLE_NAME and VARIABLE_VALUE conditions apply to the same joined input row, so
		// FormId and formId must match together on one row.
		Criteria scheduleCri= ZCCriteria.get(
				new Column("Scheduler_Task_Input", "SCHEDULE_ID"),scheduleId, Criteria.NOT_EQUAL).
				and(ZCCriteria.get(new Column("Scheduler_Task_Input","TASK_NAME"), 
						"SubFormPositionInitializationTask", Criteria.EQUAL))
				.and(ZCCriteria.get(
						new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"),"FormId", 
						Criteria.EQUAL).and(ZCCriteria.get(
								new Column("Scheduler_Def_Task_Input","VARIABLE_VALUE"),formId, 
								Criteria.EQUAL)));
		scheduleQuery.setCriteria(scheduleCri);
		scheduleQuery.setRange(new Range(1, 1));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(scheduleQuery)){
			return zcDataSet.next();
		}
	}
	
	/**
	 * Returns the Form row's id and STATUS, read through getPersistence rather than the lite
	 * handle.
	 */
	public static DataObject getFormStatusDO(Long formId) throws DataAccessException {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Form"));
		selQuery.setCriteria(ZCCriteria.get(new Column("Form", "FORM_ID"),formId, Criteria.EQUAL));
		selQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		selQuery.addSelectColumn(new Column("Form", "STATUS"));
		return ZohoCreatorUtil.getPersistence().get(selQuery);
	}
	
	/**
	 * Builds only the query for the FORM_COMPONENT_ID of blueprint fields in the forms of appId.
	 * The application is reached through Page_Component.
	 */
	public static SelectQuery getBlueprintFieldsInAppQuery(Long appId){
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Component"));
		selectQuery.addJoin(new Join("Form_Component", "Page_Component",
				new String[] { "FORM_ID"}, new String[] { "PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Page_Component", "WebApplication",
				new String[] { "APPLICATION_ID" }, 
				new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
		
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		// blueprint stage and stage reason fields
		Criteria bluePrintFields= ZCCriteria.get(Column.getColumn("Form_Component",
				"SEQUENCE_NUMBER"),new int[] { -11, -12 }, Criteria.IN);
		Criteria appCriteria = ZCCriteria.get(Column.getColumn("WebApplication",
				"APPLICATION_ID"),appId, Criteria.EQUAL);
		selectQuery.setCriteria((appCriteria).and(bluePrintFields));
		return selectQuery;
	}
	
	/**
	 * Builds only the query. It follows Zia_Field_Model to Open_Form_Prediction to
	 * Prediction_Field_Reference_Component and returns the model fields whose prediction
	 * references formComponentId.
	 */
	public static SelectQuery getDerivedPredictionFieldsQuery(Long formComponentId) {
		SelectQuery query= new SelectQueryImpl(Table.getTable("Zia_Field_Model"));

		query.addJoin(new Join("Zia_Field_Model", "Open_Form_Prediction", 
				new String[] {"MODEL_ID"}, 
				new String[] {"FORM_PREDICTION_MODEL_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("Open_Form_Prediction", "Prediction_Field_Reference_Component", 
				new String[] {"TARGET_FIELD_ID"}, 
				new String[] {"ZIA_PREDICTION_FIELD_ID"}, Join.INNER_JOIN));
		
		query.addSelectColumn(new Column("Zia_Field_Model","FORM_COMPONENT_ID"));
		
		Criteria criteria= ZCCriteria.get(
				new Column("Prediction_Field_Reference_Component","FORM_COMPONENT_ID"), 
				formComponentId, Criteria.EQUAL);
		query.setCriteria(criteria);
		return query;
	}
	
	/**
	 * Finds the field of formId with the highest positive SEQUENCE_NUMBER by sorting descending
	 * over a one-row range. The JSON holds labelName, plus position as a FieldPosition when
	 * POSITION is not null. With no such field the object stays empty.
	 */
	public static JSONObject getLastFormComponentPosition(Long formId) throws ZCLSQLException {
		JSONObject lastFormComponent = new JSONObject();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column("Form_Component",
				"LABEL_NAME"));
		selectQuery.addSelectColumn(
				new Column("Form_Component", "POSITION"));
		selectQuery.setCriteria(ZCCriteria.get(
				new Column("Form_Component", "FORM_ID"), formId,
				Criteria.EQUAL)
				.and(ZCCriteria
						.get(new Column("Form_Component", "SEQUENCE_NUMBER"), 0, Criteria.GREATER_THAN)));
		selectQuery.setRange(new Range(1, 1));
		selectQuery.addSortColumn(new SortColumn(
				new Column("Form_Component", "SEQUENCE_NUMBER"), false));
		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (ds.next()) {
				String position = (String) ds.getValue("POSITION");
				lastFormComponent.put("labelName", (String) ds.getValue("LABEL_NAME"));
				if (position != null) {
					lastFormComponent.put("position", new FieldPosition(position));
				}
			}
		}
		return lastFormComponent;
	}
	/**
	 * Looks up a row in a DataObject the caller already holds, matching the bean's label name and
	 * form id. Returns what getRow gives, which is null when nothing matches.
	 */
	public static Row getFormComponentRow(FormComponentBean formComponentBean,DataObject prePostProccessedDO) throws DataAccessException {
		Criteria criteria = new Criteria(new Column("Form_Component","LABEL_NAME"),formComponentBean.getLabelName(),Criteria.EQUAL)
				.and(ZCCriteria.get( new Column("Form_Component", "FORM_ID"),formComponentBean.getFormBean().getFormID(), Criteria.EQUAL));
		return prePostProccessedDO.getRow("Form_Component",criteria);
	}
	
	/**
	 * Loads the fields of the normal in-app forms of one application that may be offered as lookup
	 * display fields. Results are sorted by field display name and then by form display name.
	 */
	public static DataObject getApplicationLookUpValidFormsWithFields(String appLinkName,boolean isOnPremiseOrHybridApp) 
			throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addJoin(new Join("WebApplication", "Page_Component",
				new String[] { "APPLICATION_ID" }, 
				new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Page_Component", "Form",
				new String[] {"PAGE_COMPONENT_ID"}, new String[] {"FORM_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Page_Component", "Form_Component",
				new String[] {"PAGE_COMPONENT_ID"}, new String[] {"FORM_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Form_Component", "Form_Script_Workflow",
				new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("Form_Component", "Form_Field_Template",
				new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		
		Criteria criteria = ZCCriteria.get(new Column("Form", "CATEGORY"), 
				FormEnums.FormCategory.NORMAL_FORM.getFormCategory(), Criteria.EQUAL);
		criteria=criteria.and(ZCCriteria.get(new Column("Form", "FORM_TYPE"), 
				Integer.valueOf(Fields.FORM_TYPE_INZC), Criteria.EQUAL));
		criteria=criteria.and(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), 
				appLinkName, Criteria.EQUAL));
		// Form_Script_Workflow and Form_Field_Template are left-joined, so a null EXP_DATATYPE or
		// RESULT_DATATYPE stands for a field with no such row. The OR keeps those fields while
		// dropping text-typed formulas and templates.
		criteria=criteria.and(ZCCriteria.get(new Column("Form_Script_Workflow", "EXP_DATATYPE"),
				FieldEnums.FormulaExpressionType.TEXT.getExpressionDataType(), Criteria.NOT_EQUAL)
				.or(ZCCriteria.get(new Column("Form_Script_Workflow", "EXP_DATATYPE"),
				null, Criteria.EQUAL)));
		criteria=criteria.and(ZCCriteria.get(new Column("Form_Field_Template", "RESULT_DATATYPE"),
				FieldEnums.DB_Data_Types.TEXT.getDBType(), Criteria.NOT_EQUAL)
				.or(ZCCriteria.get(new Column("Form_Field_Template", "RESULT_DATATYPE"),
				null, Criteria.EQUAL)));
		// The two branches exclude different fields. The first excludes a list of component types.
		// The second adds the Form_System_Select join, excludes the added-user, modified-user and
		// RECORD_STATUS columns, and filters on DISPLAY_TYPE.
		if(isOnPremiseOrHybridApp) {
			criteria=criteria.and(ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"), 
					new Integer[] {30, 22, 38}, Criteria.NOT_IN));
		}else {
			selectQuery.addJoin(new Join("Form_Component", "Form_System_Select",
					new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
			criteria=criteria.and(ZCCriteria.get(new Column("Form_Component", "COLUMN_NAME"), 
					new String[] {DataModelConstants.COLUMN_ADDEDUSER_ID,DataModelConstants.COLUMN_MODIFIEDUSER_ID,"RECORD_STATUS"}, Criteria.NOT_IN));
			
			// A null DISPLAY_TYPE keeps fields that have no Form_System_Select row.
			Criteria multiUserCriteria = ZCCriteria.get(new Column("Form_System_Select", "DISPLAY_TYPE"), 100, Criteria.EQUAL);
			multiUserCriteria=multiUserCriteria.or(ZCCriteria.get(new Column("Form_System_Select", "DISPLAY_TYPE"), null, Criteria.EQUAL));
			criteria=criteria.and(multiUserCriteria);
		}
		// In both branches, one fixed sequence number, encrypted fields, the types in
		// Fields.lookupExcludedFieldsList and system components are removed.
		criteria=criteria.and(ZCCriteria.get(new Column("Form_Component", "SEQUENCE_NUMBER"), 
				Integer.valueOf(-2104), Criteria.NOT_EQUAL));
		criteria=criteria.and(ZCCriteria.get(new Column("Form_Component", "IS_ENCRYPTED"), 
				1, Criteria.NOT_EQUAL));
		
		criteria=criteria.and(ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"), 
				Fields.lookupExcludedFieldsList.toArray(), Criteria.NOT_IN));
		criteria=criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), 
				false, Criteria.EQUAL));
		
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "SEQUENCE_NUMBER"));
		
		selectQuery.addSortColumn(new SortColumn(
				"Form_Component", "DISPLAY_NAME", 
				Boolean.TRUE));
		selectQuery.addSortColumn(new SortColumn(
				"Page_Component", "DISPLAY_NAME", 
				Boolean.TRUE));
		
		selectQuery.setCriteria(criteria);
		DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
		return dataObject;
	}
	
	/**
	 * Finds lookup fields in other forms of the named application that point at a field of formId
	 * and are not yet part of any Form_Select_Lookup_Conf pairing. REF_PAGE_COMPONENT and
	 * REF_FORM_COMPONENT are the referenced form and its field. The unaliased Form_Component and
	 * Page_Component are the lookup field and its form.
	 */
	public static DataObject getBidirectionalEligibleForms(String appLinkName, Long formId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component", REF_PAGE_COMPONENT));
		selectQuery.addJoin(new Join("Page_Component", "Form_Component",
				new String[] { "PAGE_COMPONENT_ID"},
				new String[] { "FORM_ID" }, REF_PAGE_COMPONENT, REF_FORM_COMPONENT, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Form_Component", "Form_Select_Option", 
				new String[] {"FORM_COMPONENT_ID"} ,
				new String[] {"REF_FORM_COMPONENT_ID"}, REF_FORM_COMPONENT, "Form_Select_Option", Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Lookup_Conf", 
				new String[] {"OPTION_ID"} ,
				new String[] {"LEFT_OPTION_ID"}, "Form_Select_Option", "FORM_SELECT_LOOKUP_LEFT", Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Lookup_Conf", 
				new String[] {"OPTION_ID"} ,
				new String[] {"RIGHT_OPTION_ID"}, "Form_Select_Option", "FORM_SELECT_LOOKUP_RIGHT", Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("Form_Select_Option", "Form_Component", 
				new String[] {"FORM_COMPONENT_ID"} ,
				new String[] {"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Form_Component", "Form", 
				new String[] {"FORM_ID"} ,
				new String[] {"FORM_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Form_Component", "Page_Component", 
				new String[] {"FORM_ID"} ,
				new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Form_Component", "Form_Multi_Select",
				new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("Page_Component", "WebApplication",
				new String[] { "APPLICATION_ID"},
				new String[] { "APPLICATION_ID"}, Join.INNER_JOIN));
		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), 
				appLinkName, Criteria.EQUAL);
		// Excluding formId on the lookup side drops lookups that sit in the referenced form
		// itself.
		criteria=criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), 
				formId, Criteria.NOT_EQUAL));
		criteria=criteria.and(ZCCriteria.get(new Column(REF_PAGE_COMPONENT, "PAGE_COMPONENT_ID"), 
				formId, Criteria.EQUAL));
		criteria=criteria.and(ZCCriteria.get(new Column("Form", "FORM_TYPE"), 
				Integer.valueOf(Fields.FORM_TYPE_INZC), Criteria.EQUAL));
		criteria=criteria.and(ZCCriteria.get(new Column("Form", "CATEGORY"), 
				FormEnums.FormCategory.NORMAL_FORM.getFormCategory(), Criteria.EQUAL));
		// There is one left join per side of Form_Select_Lookup_Conf, and both ids are required to
		// be null. This keeps only the options found in neither LEFT_OPTION_ID nor
		// RIGHT_OPTION_ID.
		criteria=criteria.and(new Criteria(new Column("FORM_SELECT_LOOKUP_LEFT", "LEFT_OPTION_ID"), null, Criteria.EQUAL));
		criteria=criteria.and(new Criteria(new Column("FORM_SELECT_LOOKUP_RIGHT", "RIGHT_OPTION_ID"), null, Criteria.EQUAL));
		
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "DISPLAY_NAME"));
		// Form_Multi_Select comes from a left join, so these columns are null for lookups without
		// a Form_Multi_Select row.
		selectQuery.addSelectColumn(Column.getColumn("Form_Multi_Select", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Multi_Select", "DISPLAY_TYPE"));
		
		selectQuery.addSortColumn(new SortColumn(
				"Page_Component", "COMPONENT_NAME", 
				Boolean.TRUE));
		
		selectQuery.setCriteria(criteria);
		DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
		return dataObject;
	}
	
	/**
	 * Returns a name from fieldLinkName that a field of formId already uses, or null when none is
	 * taken. The query has no sort, so when several names match, which one is returned is left to
	 * the database. Example: names [a, b] with only b present return "b".
	 */
	public static String checkIfFieldLinkNameIsDuplicated(List<String> fieldLinkName, Long formId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column("Form_Component",
				"FORM_ID"));
		selectQuery.addSelectColumn(new Column("Form_Component",
				"FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Form_Component",
				"LABEL_NAME"));
		selectQuery.setCriteria(ZCCriteria.get(
				new Column("Form_Component", "FORM_ID"), formId,
				Criteria.EQUAL).and(ZCCriteria.get(
						new Column("Form_Component", "LABEL_NAME"),
						fieldLinkName.toArray(), Criteria.IN)));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				Object labelName = zcDataSet.getValue("LABEL_NAME");
				return labelName.toString();
			}
			return null;
		}
	}
	
	/**
	 * Returns the table details of a lookup field: its form's table as base_table_name, FORM_TYPE,
	 * the relation table of its Form_Select_Option, and the referenced field's column. The
	 * referenced table name is built as t_ plus the referenced form id; for example, FORM_ID 42
	 * gives ref_table_name t_42. An unknown id gives an empty object.
	 */
	public static JSONObject getUserDefinedSelectFieldTableDetails(Long formComponentId) throws ZCLSQLException {
		JSONObject details = new JSONObject();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		// The column aliases let the two TABLE_NAME columns be read apart by getValue.
		selectQuery.addSelectColumn(new Column("Form","TABLE_NAME","base_table_name"));
		selectQuery.addSelectColumn(new Column("Form","FORM_TYPE"));
		selectQuery.addSelectColumn(new Column("Form_Select_Option","TABLE_NAME","rel_table_name"));
		selectQuery.addSelectColumn(new Column(REF_FORM_COMPONENT,"COLUMN_NAME"));
		selectQuery.addSelectColumn(new Column(REF_FORM_COMPONENT,"FORM_ID"));
		
		selectQuery.addJoin(new Join("Form_Component",
				"Form_Select_Option",
				new String[] {"FORM_COMPONENT_ID"}, 
				new String[] {"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		
		selectQuery.addJoin(new Join("Form_Select_Option",
				"Form_Component",
				new String[] {"REF_FORM_COMPONENT_ID"}, 
				new String[] {"FORM_COMPONENT_ID"},
				"Form_Select_Option", REF_FORM_COMPONENT, Join.INNER_JOIN));
		
		selectQuery.addJoin(new Join("Form_Component", "Form", 
				new String[] {"FORM_ID"} ,
				new String[] {"FORM_ID"}, Join.INNER_JOIN));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component",
				"FORM_COMPONENT_ID"), formComponentId,
				Criteria.EQUAL));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				details.put("base_table_name", (String) dataSet.getValue("base_table_name"));
				details.put("form_type", (Integer) dataSet.getValue("FORM_TYPE"));
				details.put("rel_table_name", (String) dataSet.getValue("rel_table_name"));
				details.put("ref_table_name", "t_" + (Long) dataSet.getValue("FORM_ID"));
				details.put("ref_column_name", (String)dataSet.getValue("COLUMN_NAME"));
			}
		}
		return details;
	}
	
	/**
	 * Returns the field's column name and its form's table name and FORM_TYPE. The JSON is empty
	 * when the component id is unknown.
	 */
	public static JSONObject getInlineSingleSelctTableDetails(Long formComponentId) throws ZCLSQLException {
		JSONObject details = new JSONObject();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column("Form_Component","COLUMN_NAME"));
		selectQuery.addSelectColumn(new Column("Form","TABLE_NAME"));
		selectQuery.addSelectColumn(new Column("Form","FORM_TYPE"));
		
		selectQuery.addJoin(new Join("Form_Component", "Form", 
				new String[] {"FORM_ID"} ,
				new String[] {"FORM_ID"}, Join.INNER_JOIN));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component",
				"FORM_COMPONENT_ID"), formComponentId,
				Criteria.EQUAL));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				details.put("column_name", (String) dataSet.getValue("COLUMN_NAME"));
				details.put("base_table_name", (String) dataSet.getValue("TABLE_NAME"));
				details.put("form_type", (Integer)dataSet.getValue("FORM_TYPE"));
			}
		}
		return details;
	}
	
	/**
	 * Looks for fields of appId's forms that are AR, Zia, integration or non-default file-upload
	 * fields, or that sit in third-party forms. It also counts lookups that show more than three
	 * fields, show a field of certain types, or reach into another application. With
	 * needReferences false, only a count is selected and has_referenes says whether it is above
	 * zero. With needReferences true, the full rows come back as a DataObject under
	 * referenes_data_obect.
	 */
	public static JSONObject getHybridAppReferences(Long appId, boolean needReferences) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		if(needReferences) {
			selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
			selectQuery.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
			selectQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
			selectQuery.addSelectColumn(new Column("Zia_Field",      "FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Form_AR_Field",  "FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Form_Integ_Field",  "FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Form_Integration_Field",  "FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Form_File_Upload",  "FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Form_File_Upload",  "BROWSE_OPTION"));
			selectQuery.addSelectColumn(new Column("Form_Select_Option",  "OPTION_ID"));
			selectQuery.addSelectColumn(new Column("Form_Select_Option",  "FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Form_Select_Fields",  "DISPLAY_ORDER"));
			selectQuery.addSelectColumn(new Column(REF_FORM_COMPONENT, "FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column(REF_FORM_COMPONENT, "COMPONENT_TYPE"));
			selectQuery.addSelectColumn(new Column(REF_WEBAPPLICATION,              "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Form",              "FORM_ID"));
			selectQuery.addSelectColumn(new Column("Form",              "CATEGORY"));
			selectQuery.addSelectColumn(new Column("Page_Component",     "PAGE_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Page_Component",     "DISPLAY_NAME"));
			selectQuery.addSelectColumn(new Column("Page_Component",     "COMPONENT_NAME"));
			selectQuery.addSelectColumn(new Column("WebApplication",           "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("WebApplication",           "LINK_NAME"));
		}
		else {
			Column appsCount = Column.getColumn("WebApplication", "APPLICATION_ID");
			selectQuery.addSelectColumn(appsCount.count());
		}

		// Each feature table is left-joined, so the rows stay and the null checks in the criteria
		// decide which feature, if any, a field has.
		selectQuery.addJoin(new Join("Form_Component", "Zia_Field",
				new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		
		selectQuery.addJoin(new Join("Form_Component", "Form_AR_Field",
				new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		
		selectQuery.addJoin(new Join("Form_Component", "Form_Integ_Field",
				new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		
		selectQuery.addJoin(new Join("Form_Component", "Form_Integration_Field",
				new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		
		selectQuery.addJoin(new Join("Form_Component", "Form_File_Upload",
				new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		
		selectQuery.addJoin(new Join("Form_Component",         "Form_Select_Option",
				new String[] {"FORM_COMPONENT_ID"},         new String[] {"FORM_COMPONENT_ID"},        Join.LEFT_JOIN));
		
		selectQuery.addJoin(new Join("Form_Select_Option",        "Form_Select_Fields",
				new String[] {"OPTION_ID"},                        new String[] {"OPTION_ID"},                       Join.LEFT_JOIN));
		
		// REF_FORM_COMPONENT here is the field a lookup displays through Form_Select_Fields.
		// REF_PAGE_COMPONENT and REF_WEBAPPLICATION are that field's form and application. They
		// are left joins so fields that are not lookups remain.
		selectQuery.addJoin(new Join("Form_Select_Fields",              "Form_Component",
				new String[] {"FORM_COMPONENT_ID"},                          new String[] {"FORM_COMPONENT_ID"},   
				"Form_Select_Fields",                                   REF_FORM_COMPONENT,      		   Join.LEFT_JOIN));

		selectQuery.addJoin(new Join("Form_Component",
				"Page_Component",
				new String[] {"FORM_ID"},
				new String[] {"PAGE_COMPONENT_ID"},
				REF_FORM_COMPONENT,
				REF_PAGE_COMPONENT, Join.LEFT_JOIN));
				
		selectQuery.addJoin(new Join("Page_Component",
				"WebApplication",
				new String[] {"APPLICATION_ID"},
				new String[] {"APPLICATION_ID"},
				REF_PAGE_COMPONENT,
				REF_WEBAPPLICATION, Join.LEFT_JOIN));
		
		selectQuery.addJoin(new Join("Form_Component", "Form", 
				new String[] {"FORM_ID"},
				new String[] {"FORM_ID"}, Join.INNER_JOIN));
		
		selectQuery.addJoin(new Join("Form",   "Page_Component", 
				new String[] {"FORM_ID"},
				new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		
		selectQuery.addJoin(new Join("Page_Component",  "WebApplication", 
				new String[] {"APPLICATION_ID"},
				new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));

		Criteria webAppCri = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), appId, 0);
		Criteria arCri     = ZCCriteria.get(new Column("Form_AR_Field", "FORM_COMPONENT_ID"), null, Criteria.NOT_EQUAL);
		Criteria ziaCri    = ZCCriteria.get(new Column("Zia_Field", "FORM_COMPONENT_ID"), null, Criteria.NOT_EQUAL);
		Criteria integCri  = ZCCriteria.get(new Column("Form_Integ_Field", "FORM_COMPONENT_ID"), null, Criteria.NOT_EQUAL)
				.or(ZCCriteria.get(new Column("Form_Integration_Field", "FORM_COMPONENT_ID"), null, Criteria.NOT_EQUAL));
		// A file-upload field counts only when BROWSE_OPTION is set and is not the string "1".
		Criteria fileUplCri= ZCCriteria.get(new Column("Form_File_Upload", "FORM_COMPONENT_ID"), null, Criteria.NOT_EQUAL)
			                              .and(ZCCriteria.get(new Column("Form_File_Upload", "BROWSE_OPTION"),null, Criteria.NOT_EQUAL)
			                              .and (ZCCriteria.get(new Column("Form_File_Upload", "BROWSE_OPTION"), "1", Criteria.NOT_EQUAL)));
		// A lookup counts when it has an option and any one of these holds: a DISPLAY_ORDER above
		// 3, a displayed field of type 22 or 30, or a displayed field in another application.
		Criteria lookupCri=       ZCCriteria.get(new Column("Form_Select_Option", "OPTION_ID"), null, Criteria.NOT_EQUAL).and
		                          (ZCCriteria.get(new Column("Form_Select_Fields",  "DISPLAY_ORDER"), Integer.valueOf(3), Criteria.GREATER_THAN)
				   .or   (ZCCriteria.get(new Column(REF_FORM_COMPONENT,  "COMPONENT_TYPE"), new Integer[] {22, 30}, Criteria.IN))
				   .or   (ZCCriteria.get(new Column(REF_WEBAPPLICATION,              "APPLICATION_ID"), appId, Criteria.NOT_EQUAL)));

		Criteria integFormCri=    ZCCriteria.get(new Column("Form", "CATEGORY"), FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory(), Criteria.EQUAL);
		
		// The app filter is and-ed with the OR of all feature checks, so a field needs only one of
		// them to match.
		Criteria fieldsCri = webAppCri.and(arCri.or(ziaCri).or(integCri).or(fileUplCri).or(lookupCri).or(integFormCri));
		
		selectQuery.setCriteria(fieldsCri);
		 
		JSONObject references = new JSONObject();
		if(!needReferences) {
			boolean hasReferences = false;
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				// Only the first row is read because the loop breaks after it. getValue(1) reads
				// the single count column by position and casts it to Integer.
				while(dataSet.next()) {
					Integer count = (Integer) dataSet.getValue(1);
					if(count > 0) {
						hasReferences = true;
					}
					break;
				}
			}
			references.put("has_referenes", hasReferences);
		}
		else {
			DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
			references.put("referenes_data_obect", dataObject);
		}
		return references;
	}
	
	/**
	 * Finds lookups in appId's forms whose referenced field lives in a different application. As
	 * in getHybridAppReferences, needReferences false returns only has_referenes from a count, and
	 * true returns the rows under referenes_data_obect.
	 */
	public static JSONObject getOtherAppRelatedLookupReferences(Long appId, boolean needReferences) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		if(needReferences) {
			selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
			selectQuery.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
			selectQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
			selectQuery.addSelectColumn(new Column("Form_Select_Option",  "OPTION_ID"));
			selectQuery.addSelectColumn(new Column("Form_Select_Option",  "FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Form_Select_Option",  "REF_FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column(REF_FORM_COMPONENT, "FORM_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column(REF_WEBAPPLICATION,              "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Form",              "FORM_ID"));
			selectQuery.addSelectColumn(new Column("Form",              "CATEGORY"));
			selectQuery.addSelectColumn(new Column("Page_Component",     "PAGE_COMPONENT_ID"));
			selectQuery.addSelectColumn(new Column("Page_Component",     "DISPLAY_NAME"));
			selectQuery.addSelectColumn(new Column("Page_Component",     "COMPONENT_NAME"));
			selectQuery.addSelectColumn(new Column("WebApplication",           "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("WebApplication",           "LINK_NAME"));
		}
		else {
			Column appsCount = Column.getColumn("WebApplication", "APPLICATION_ID");
			selectQuery.addSelectColumn(appsCount.count());
		}
		
		selectQuery.addJoin(new Join("Form_Component",         "Form_Select_Option",
				new String[] {"FORM_COMPONENT_ID"},         new String[] {"FORM_COMPONENT_ID"},        Join.INNER_JOIN));
		
		// These are inner joins, so fields that are not lookups, or whose referenced form or
		// application is missing, drop out.
		selectQuery.addJoin(new Join("Form_Select_Option",              "Form_Component",
				new String[] {"REF_FORM_COMPONENT_ID"},                      new String[] {"FORM_COMPONENT_ID"},   
				"Form_Select_Option",                                   REF_FORM_COMPONENT,      		   Join.INNER_JOIN));
		
		selectQuery.addJoin(new Join("Form_Component",
				"Page_Component",
				new String[] {"FORM_ID"},
				new String[] {"PAGE_COMPONENT_ID"},
				REF_FORM_COMPONENT,
				REF_PAGE_COMPONENT, Join.INNER_JOIN));
				
		selectQuery.addJoin(new Join("Page_Component",
				"WebApplication",
				new String[] {"APPLICATION_ID"},
				new String[] {"APPLICATION_ID"},
				REF_PAGE_COMPONENT,
				REF_WEBAPPLICATION, Join.INNER_JOIN));
		
		selectQuery.addJoin(new Join("Form_Component", "Form", 
				new String[] {"FORM_ID"},
				new String[] {"FORM_ID"}, Join.INNER_JOIN));
		
		selectQuery.addJoin(new Join("Form",   "Page_Component", 
				new String[] {"FORM_ID"},
				new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		
		selectQuery.addJoin(new Join("Page_Component",  "WebApplication", 
				new String[] {"APPLICATION_ID"},
				new String[] {"APPLICATION_ID"}, Join.INNER_JOIN));

		Criteria curAppCri = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), appId, 0);
		Criteria refAppCri = ZCCriteria.get(new Column(REF_WEBAPPLICATION, "APPLICATION_ID"), appId, Criteria.NOT_EQUAL);		

		Criteria fieldsCri = curAppCri.and(refAppCri);
		
		selectQuery.setCriteria(fieldsCri);
		 
		JSONObject references = new JSONObject();
		if(!needReferences) {
			boolean hasReferences = false;
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while(dataSet.next()) {
					Integer count = (Integer) dataSet.getValue(1);
					if(count > 0) {
						hasReferences = true;
					}
					break;
				}
			}
			references.put("has_referenes", hasReferences);
		}
		else {
			DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
			references.put("referenes_data_obect", dataObject);
		}
		return references;
	}
	
	/**
	 * Loads into one DataObject the rows of the tables joined here for the fields matched by
	 * formCompCriteria. These cover the form, formulas, select options and lookup pairings, groups
	 * and group members, AR fields, subviews and report columns, and component actions. Every join
	 * except the one to Form is a left join, so a missing dependent adds no rows. Nothing is
	 * deleted here.
	 */
	public static DataObject getFormFieldDOForDeletion(Criteria formCompCriteria, boolean isCompositeField) throws DataAccessException {
		SelectQuery formSelQuery = new SelectQueryImpl(new Table("Form_Component"));
		Join formVsFormComp = new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.INNER_JOIN);
		Join formCompVsformScriptWf = new Join("Form_Component", "Form_Script_Workflow", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		Join formCompVsFormSelTab = new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		Join formCompVsFormSelOpt = new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		// Form_Select_Lookup_Conf is joined on either side of a pairing, so an option used as left
		// or as right is picked up.
		Criteria formSelOptVsFormSelLookupConfObj = ZCCriteria.get(new Column("Form_Select_Option", "OPTION_ID"), new Column("Form_Select_Lookup_Conf", "LEFT_OPTION_ID"), Criteria.EQUAL);
		formSelOptVsFormSelLookupConfObj = formSelOptVsFormSelLookupConfObj.or(ZCCriteria.get(new Column("Form_Select_Option", "OPTION_ID"), new Column("Form_Select_Lookup_Conf", "RIGHT_OPTION_ID"), Criteria.EQUAL));
		Join formSelOptVsFormSelLookupConf = new Join("Form_Select_Option", "Form_Select_Lookup_Conf", formSelOptVsFormSelLookupConfObj, Join.LEFT_JOIN);
		Join formCompVsformComponentGroup = new Join("Form_Component","Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		// GROUP_Form_Component is a member field of a group. The member's subview and view
		// components are loaded under the GROUP_ aliases.
		Join formComponentGroupVsformComp = new Join(Table.getTable("Form_Component_Group"),Table.getTable("Form_Component","GROUP_Form_Component"), new String[]{"GROUPED_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		
		Join formCompVsformARField = new Join("Form_Component","Form_AR_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		Join formARFieldVsformComp = new Join(Table.getTable("Form_AR_Field"),Table.getTable("Form_Component","ANNOTATION_Form_Component"), new String[]{"ANNOTATION_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		
		Join formCompVsSubViewComp = null;
		// For a composite field, the subview components are matched through its grouped members;
		// for any other field, through the field itself.
		if(isCompositeField) {
			formCompVsSubViewComp = new Join("Form_Component_Group", "SubView_Components",
					new String[]{"GROUPED_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		}else {
			formCompVsSubViewComp = new Join("Form_Component", "SubView_Components",
					new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		}
		Join formCompVsSubViewPath = new Join("Form_Component", "SubView_Path",
				new String[]{"FORM_COMPONENT_ID"}, new String[]{"MAPPING_SELECT_COMPONENT"}, Join.LEFT_JOIN);
		Join subViewPathVsSubViewComp = new Join(Table.getTable("SubView_Path", "SubView_Path"),Table.getTable("SubView_Components", "SVC_SubView_Components"), new String[]{"REFERENCE_SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, Join.LEFT_JOIN);
		Join subViewCompVsViewComp = new Join("SubView_Components", "View_Component",
				new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, Join.LEFT_JOIN);
		Join viewCompVsPageCompTableSelCol = new Join("View_Component", "Page_Component",
				new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.LEFT_JOIN);
		Join viewCompVsZRTableSelCol = new Join("View_Component", "ZRTable_Select_Columns",
				new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, Join.LEFT_JOIN);
		Join zrTableSelColVsZRTableCol = new Join("ZRTable_Select_Columns", "ZRTable_Columns",
				new String[]{"COLUMN_ID"}, new String[]{"COLUMN_ID"}, Join.LEFT_JOIN);
		Join zrTableColvsZcCompRepTab = new Join("ZRTable_Columns", "ZCComp_Vs_ReportsTable",
				new String[]{"ZC_TABLE_ID"}, new String[]{"ZC_TABLE_ID"}, Join.LEFT_JOIN);
		
		Join formCompVssubviewComp = new Join(Table.getTable("Form_Component", "GROUP_Form_Component"),Table.getTable("SubView_Components","GROUP_SubView_Components"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		Join subviewCompVsviewComp = new Join(Table.getTable("SubView_Components","GROUP_SubView_Components"), Table.getTable("View_Component", "GROUP_View_Component"),
				new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, Join.LEFT_JOIN);
		
		Join formCompVsformCompAct = new Join("Form_Component", "FormCompAction", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		Join formCompVsSubformCompAct = new Join("Form_Component", "SubFormComp_CompAction", new String[]{"FORM_COMPONENT_ID"}, new String[]{"SUB_FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		
		// A null table with * selects the columns of all joined tables.
		formSelQuery.addSelectColumn(new Column(null, "*"));
		formSelQuery.addJoin(formVsFormComp);
		formSelQuery.addJoin(formCompVsformComponentGroup);
		formSelQuery.addJoin(formCompVsSubViewComp);
		formSelQuery.addJoin(formCompVsSubViewPath);
		formSelQuery.addJoin(subViewPathVsSubViewComp);
		formSelQuery.addJoin(subViewCompVsViewComp);
		formSelQuery.addJoin(viewCompVsPageCompTableSelCol);
		formSelQuery.addJoin(viewCompVsZRTableSelCol);
		formSelQuery.addJoin(zrTableSelColVsZRTableCol);
		formSelQuery.addJoin(formCompVsformCompAct);
		formSelQuery.addJoin(zrTableColvsZcCompRepTab);
		formSelQuery.addJoin(formCompVsformScriptWf);
		formSelQuery.addJoin(formCompVsFormSelTab);
		formSelQuery.addJoin(formCompVsFormSelOpt);
		formSelQuery.addJoin(formCompVsSubformCompAct);
		formSelQuery.addJoin(formSelOptVsFormSelLookupConf);
		formSelQuery.addJoin(formComponentGroupVsformComp);
		formSelQuery.addJoin(formCompVssubviewComp);
		formSelQuery.addJoin(subviewCompVsviewComp);
		formSelQuery.addJoin(formCompVsformARField);
		formSelQuery.addJoin(formARFieldVsformComp);
		formSelQuery.setCriteria(formCompCriteria);

		return ZohoCreatorUtil.getPersistenceLite().get(formSelQuery);
	}
	
	/**
	 * Returns NVIEW_ID from the form's Form_To_SuperDO row, or null when the form has no such row.
	 * The join to Form lets the filter use Form.FORM_ID.
	 */
	public static Long getFormNViewId(Long formId) throws DataAccessException {
		SelectQuery formToSuperDOQuery = new SelectQueryImpl(new Table("Form_To_SuperDO"));
		formToSuperDOQuery.addSelectColumn(new Column("Form_To_SuperDO","*"));
		formToSuperDOQuery.addJoin(new Join("Form_To_SuperDO", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.INNER_JOIN));
		formToSuperDOQuery.setCriteria(ZCCriteria.get(new Column("Form", "FORM_ID"), formId, Criteria.EQUAL));
		Row formToSuperDORow =  DataAccess.get(formToSuperDOQuery).getRow("Form_To_SuperDO");
		if(formToSuperDORow == null) {
			return null;
		}
		return formToSuperDORow.getLong("NVIEW_ID");
	}
	
	/**
	 * Reads the form's FEATURE_PROPERTY value, sets or clears the given property through
	 * FormProperty, and stamps the page component's modified details. Both rows are then written
	 * in one update call.
	 */
	public static void updateFormFeatureProperty(FormProperty.PROPERTY property, Long formID, boolean enable) throws DataAccessException {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Component"));
		selQuery.addJoin(new Join(new Table("Page_Component"), new Table("Form"), new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, Join.INNER_JOIN));
		selQuery.setCriteria(
				ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, Criteria.EQUAL));
		selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selQuery.addSelectColumn(new Column("Page_Component", "MODIFIED_DATETIME"));
		selQuery.addSelectColumn(new Column("Page_Component", "MODIFIED_BY"));
		selQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		selQuery.addSelectColumn(new Column("Form", "FEATURE_PROPERTY"));
		// Form and Page_Component are loaded together so a single update can save both the changed
		// property and the modified stamp.
		DataObject dObj = ZohoCreatorUtil.getPersistence().get(selQuery);
		Row formRow = dObj.getRow("Form");
		Long featureVal = (Long)formRow.get("FEATURE_PROPERTY");
		FormProperty formProperty = new FormProperty(property.getStringValue(), featureVal);
		// enableFeature and disableFeature return the new combined value, which replaces the
		// stored one.
		featureVal = enable ? formProperty.enableFeature() : formProperty.disableFeature();
		formRow.set("FEATURE_PROPERTY", featureVal);
		Row pageComponentRow = dObj.getRow("Page_Component");
		PopulationUtil.setComponentModifiedDetails(pageComponentRow);
		dObj.updateRow(formRow);
		dObj.updateRow(pageComponentRow);
		ZohoCreatorUtil.getPersistence().update(dObj);
	}
	
	/**
	 * Renames a form with a direct UPDATE on its Page_Component row. No row is loaded and no
	 * modified details are set.
	 */
	public static void updateFormDisplayAndLinkName(Object formId, Object formLinkName, Object formDisplayName) throws DataAccessException{
		UpdateQuery uq = new UpdateQueryImpl("Page_Component");
		uq.setUpdateColumn("COMPONENT_NAME", formLinkName);
		uq.setUpdateColumn("DISPLAY_NAME", formDisplayName);
		uq.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), formId, Criteria.EQUAL));
		ZohoCreatorUtil.getPersistenceLite().update(uq);
	}
	
	/**
	 * A null appId returns an empty DataObject without querying. Otherwise every form of the
	 * application is loaded with its page component, including system components.
	 */
	public static DataObject getAllFormDetailsOfApp(Long appId) throws Exception {
		if (appId == null) {
			return DataAccess.constructDataObject();
		}
		SelectQuery formQuery = new SelectQueryImpl(new Table("Page_Component"));
		formQuery.addSelectColumn( new Column("Page_Component", "APPLICATION_ID") );
		formQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		formQuery.addSelectColumn(new Column("Page_Component", "IS_SYSTEM_COMPONENT"));
		formQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		formQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		formQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		formQuery.addSelectColumn(new Column("Form", "TABLE_NAME"));
		formQuery.addSelectColumn(new Column("Form", "FORM_TYPE"));
		formQuery.addSelectColumn(new Column("Form", "CATEGORY"));
		formQuery.addJoin(new Join("Page_Component", "Form",
				new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));
		formQuery.setCriteria(ZCCriteria.get( new Column("Page_Component", "APPLICATION_ID"), appId, Criteria.EQUAL ));
		return ZohoCreatorUtil.getPersistenceLite().get(formQuery);
	}
	
	/**
	 * Same columns as getAllFormDetailsOfApp, but for one form id; a null id gives an empty
	 * DataObject.
	 */
	public static DataObject getFormDetails(Long formId) throws Exception {
		if (formId == null) {
			return DataAccess.constructDataObject();
		}
		SelectQuery formQuery = new SelectQueryImpl(new Table("Page_Component"));
		formQuery.addSelectColumn( new Column("Page_Component", "APPLICATION_ID") );
		formQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		formQuery.addSelectColumn(new Column("Page_Component", "IS_SYSTEM_COMPONENT"));
		formQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		formQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		formQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		formQuery.addSelectColumn(new Column("Form", "TABLE_NAME"));
		formQuery.addSelectColumn(new Column("Form", "FORM_TYPE"));
		formQuery.addSelectColumn(new Column("Form", "CATEGORY"));
		formQuery.addJoin(new Join("Page_Component", "Form",
				new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));
		formQuery.setCriteria(ZCCriteria.get( new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, Criteria.EQUAL ));
		return ZohoCreatorUtil.getPersistenceLite().get(formQuery);
	}
	
	/**
	 * Loads every field of the given forms with select, lookup, number, array, integration, Zia
	 * and link details in one DataObject. Null or empty ids return an empty DataObject.
	 * REF_FORM_COMPONENT is the field a lookup option points at, and NESTED_Form_Component is the
	 * value field of an array field.
	 */
	public static DataObject getAllFieldsDetailsOfForms(List<Long> formIds)throws Exception{
		if(formIds==null||formIds.isEmpty()) {
			return DataAccess.constructDataObject();
		}
		SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
		formCompQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		formCompQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		formCompQuery.addSelectColumn(new Column("Form_Component", "COMPONENT_TYPE"));
		formCompQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		formCompQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		formCompQuery.addSelectColumn(new Column("Form_Component", "SEQUENCE_NUMBER"));
		formCompQuery.addSelectColumn(new Column("Form_System_Select", "FORM_COMPONENT_ID"));
		formCompQuery.addSelectColumn(new Column("Form_System_Select", "TABLE_NAME"));
		formCompQuery.addSelectColumn(new Column("Form_System_Select", "DISPLAY_TYPE"));
		formCompQuery.addSelectColumn(new Column("Form_Select", "FORM_COMPONENT_ID"));
		formCompQuery.addSelectColumn(new Column("Form_Select", "SELECT_TYPE"));
		formCompQuery.addSelectColumn(new Column("Form_Select_Option", "*"));
		formCompQuery.addSelectColumn(new Column("Form_Array_Field", "FORM_COMPONENT_ID"));
		formCompQuery.addSelectColumn(new Column("Form_Array_Field", "VALUE_FORM_COMPONENT_ID"));
		formCompQuery.addSelectColumn(new Column(REF_FORM_COMPONENT, "FORM_COMPONENT_ID"));
		formCompQuery.addSelectColumn(new Column(REF_FORM_COMPONENT, "FORM_ID"));
		formCompQuery.addSelectColumn(new Column("NESTED_Form_Component", "FORM_COMPONENT_ID"));
		formCompQuery.addSelectColumn(new Column("NESTED_Form_Component", "FORM_ID"));
		formCompQuery.addSelectColumn(new Column("Form_Number_Field", "FORM_COMPONENT_ID"));
		formCompQuery.addSelectColumn(new Column("Form_Number_Field", "DISPLAY_TYPE"));
		formCompQuery.addSelectColumn(new Column("Form_Single_Select", "*"));
		formCompQuery.addSelectColumn(new Column("Form_Multi_Select", "*"));
		formCompQuery.addSelectColumn(new Column("Form_Integration_Field", "FORM_COMPONENT_ID"));
		formCompQuery.addSelectColumn(new Column("Zia_Field", "*"));
		formCompQuery.addSelectColumn(new Column("Form_Link_Field", "FORM_COMPONENT_ID"));
		formCompQuery.addSelectColumn(new Column("Form_Link_Field","ZC_MODULE_NAME"));
		formCompQuery.addJoin(new Join("Form_Component", "Form_System_Select",
				new String[] { "FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		formCompQuery.addJoin(new Join("Form_Component", "Form_Select",
				new String[] { "FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		formCompQuery.addJoin(new Join("Form_Select", "Form_Select_Option",
				new String[] { "FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		formCompQuery.addJoin(new Join("Form_Select_Option", "Form_Component",
				new String[] { "REF_FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID"}, 
				"Form_Select_Option", REF_FORM_COMPONENT, Join.LEFT_JOIN));
		formCompQuery.addJoin(new Join("Form_Component", "Form_Number_Field",
				new String[] { "FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		
		formCompQuery.addJoin(new Join("Form_Select", "Form_Single_Select",
				new String[] { "FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		formCompQuery.addJoin(new Join("Form_Select", "Form_Multi_Select",
				new String[] { "FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		
		formCompQuery.addJoin(new Join("Form_Component", "Form_Integration_Field",
				new String[] { "FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		formCompQuery.addJoin(new Join("Form_Component", "Zia_Field",
				new String[] { "FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		formCompQuery.addJoin(new Join("Form_Component", "Form_Link_Field",
				new String[] { "FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		
		formCompQuery.addJoin(new Join("Form_Component", "Form_Array_Field",
				new String[] { "FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID"}, Join.LEFT_JOIN));
		formCompQuery.addJoin(new Join("Form_Array_Field", "Form_Component",
				new String[] { "VALUE_FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID"}, "Form_Array_Field",
				"NESTED_Form_Component", Join.LEFT_JOIN));
		formCompQuery.setCriteria(ZCCriteria.get( new Column("Form_Component", "FORM_ID"), formIds.toArray(), Criteria.IN ));
		return ZohoCreatorUtil.getPersistenceLite().get(formCompQuery);
	}
	
	/**
	 * Finds the options whose REF_FORM_COMPONENT_ID is primaryFCId, skipping options of the listed
	 * fields. A null or empty ignore list adds no filter.
	 */
	public static DataObject getIntegFormRefDO(Long primaryFCId, List<Long> ignoreIntegFields) throws DataAccessException{
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria refFormCompCri = ZCCriteria.get(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), primaryFCId, Criteria.EQUAL);
		if(ignoreIntegFields != null && !ignoreIntegFields.isEmpty()) {
			refFormCompCri = refFormCompCri.and(ZCCriteria.get(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), ignoreIntegFields.toArray(), Criteria.NOT_IN));
		}
		selectQuery.setCriteria(refFormCompCri);
		return AppCreatorUtil.getPersistenceLite().get(selectQuery);
	}
	
	/**
	 * Deletes a form's email-alias rows, found by formLinkId or, when that is null, by formId
	 * through the Form join. Any exception is logged and not rethrown, so the method returns true
	 * whether or not anything was deleted.
	 */
	public static boolean deleteFormEmailAliasEntries(Long formLinkId, Long formId) {
		try {
			
			SelectQuery formQuery = new SelectQueryImpl(new Table("FormEmailAlias"));
			formQuery.addSelectColumn(new Column("FormEmailAlias", "*"));
			if(formLinkId != null) {
				formQuery.setCriteria(ZCCriteria.get(new Column("FormEmailAlias", "FORM_LINK_ID"), formLinkId, Criteria.EQUAL));
			}
			else {
				formQuery.addJoin(new Join("FormEmailAlias", "Form", new String[]{"FORM_LINK_ID"}, new String[]{"FORM_LINK_ID"}, Join.INNER_JOIN));
				formQuery.setCriteria(ZCCriteria.get(new Column("Form", "FORM_ID"), formId, Criteria.EQUAL));
			}
			
			
			DataObject dobj = AppCreatorUtil.getPersistence().get(formQuery);
			Row aliasRow = dobj.getRow("FormEmailAlias");
			
			if(aliasRow == null) {
				return true;
			}
			
			// Only the first alias row's USER_ZUID is read. The deletion through the public DB
			// persistence also requires that user, while the first deletion uses only the link id.
			Long userZuid = (Long)aliasRow.get("USER_ZUID");
			
			Criteria delCriteria = ZCCriteria.get(new Column("FormEmailAlias", "FORM_LINK_ID"), 
					aliasRow.get("FORM_LINK_ID"), Criteria.EQUAL);
			Criteria publicDelCriteria = delCriteria.and(new Column("FormEmailAlias", "USER_ZUID"), userZuid, Criteria.EQUAL);			
			AppCreatorUtil.getPersistence().delete(delCriteria);
			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(publicDelCriteria);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in deleting FormEmailAlias entry", e);
		}
		return true;
	}

	
	/**
	 * Each map in imageList carries table_name, column_name, record_link_id and file_path. Entries
	 * are grouped per table, and one query per table loads the key, RECORD_LINK_ID and each named
	 * column for the listed ids. Each entry's value is then rewritten through
	 * ImageHandler.addCompressedQualityToImgTag and saved. Example: entries for t_5 with columns A
	 * and B and ids 10 and 11 give one query on t_5 selecting A and B for RECORD_LINK_ID 10 or 11.
	 */
	public static void updateThumbnailValues(List<Map<String, String>> imageList) throws Exception {
		Map<String, Set<String>> columnMap = new HashMap<>();
		Map<String, List<Long>> recordMap = new HashMap<>();
		for (Map<String, String> map : imageList) {
			String tableName=map.get("table_name");
			if (!columnMap.containsKey(tableName)) {
				Set<String> set = new HashSet<>();
				set.add(map.get("column_name"));
				List<Long> list = new ArrayList<>();
				// Long.parseLong throws NumberFormatException for a missing or non-numeric
				// record_link_id, which stops the call before any write.
				list.add(Long.parseLong(map.get("record_link_id")));
				columnMap.put(tableName, set);
				recordMap.put(tableName, list);
			} else {
				columnMap.get(tableName).add(map.get("column_name"));
				recordMap.get(tableName).add(Long.parseLong(map.get("record_link_id")));
			}
		}
		DataObject dObj = new WritableDataObject();

		for (Map.Entry<String, Set<String>> entry : columnMap.entrySet()) {

			String tableName = entry.getKey();
			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			sq.addSelectColumn(new Column(tableName, tableName + "_PK"));
			sq.addSelectColumn(new Column(tableName, "RECORD_LINK_ID"));
			for (String columnName : entry.getValue()) {
				sq.addSelectColumn(new Column(tableName, columnName));
			}
			
			// The listed ids may repeat when one record has several image columns; the IN filter
			// is unaffected.
			sq.setCriteria(new Criteria(new Column(tableName, "RECORD_LINK_ID"),recordMap.get(tableName).toArray(), Criteria.IN));
			
			// merge folds each table's rows into one DataObject, so the later single update covers
			// all tables.
			dObj.merge(DataAccess.get(sq));

		}
		for (Map<String, String> map : imageList) {

			String tableName = map.get("table_name");
			String columnName = map.get("column_name");
			Long recLinkId = Long.parseLong(map.get("record_link_id"));
			String dbValue = map.get("file_path");
			if (dObj != null) {

				Row row = dObj.getRow(tableName,
						new Criteria(Column.getColumn(tableName, "RECORD_LINK_ID"), recLinkId, 0));
				if (row != null) {
					String imageValue = row.getString(columnName);
					imageValue = ImageHandler.addCompressedQualityToImgTag(imageValue, dbValue);
					// A null result from the image helper leaves the column unchanged.
					if (imageValue != null) {
						row.set(columnName, imageValue);
						dObj.updateRow(row);
					}
				}

			}

		}
		// The one update writes each row marked with updateRow, across every table.
		DataAccess.update(dObj);
	}
	
	/**
	 * Returns the ids of forms in appId whose CATEGORY equals the given category. A failure is
	 * logged with both values and rethrown.
	 */
	public static Set<Long> getFormsInAppByCategory(Long appId, FormEnums.FormCategory formCategory)
			throws Exception {
		SelectQuery formQuery = new SelectQueryImpl(new Table("Form"));
		formQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		formQuery.addJoin(new Join(new Table("Form"),
				new Table("Page_Component"),
				new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));
		Criteria criteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), appId,
				Criteria.EQUAL);
		criteria = criteria.and(
				ZCCriteria.get(new Column("Form", "CATEGORY"),
						formCategory.getFormCategory(), Criteria.EQUAL));

		formQuery.setCriteria(criteria);
		Set<Long> forms = new HashSet<>();
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(formQuery)) {
			while (dataSet.next()) {
				forms.add((Long) dataSet.getValue("FORM_ID"));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while fetching forms by category in a app :{0} , form category : {1}",
					new Object[] { appId.toString(), formCategory.getFormCategory() });
			throw e;
		}
		return forms;
	}

	/**
	 * Loads the positively sequenced fields of one form, counts the visible ones, and renumbers
	 * each hidden field to follow them while keeping its old size, row and column. Example: 5
	 * visible and 2 hidden fields give the hidden ones sequence numbers 6 and 7. Visible fields
	 * keep their values.
	 */
	public static void adjustIntegrationFormHiddenFieldsPosition(Long integrationFormId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		query.addSelectColumn(
				Column.getColumn("Form_Component", "SEQUENCE_NUMBER"));
		query.addSelectColumn(Column.getColumn("Form_Component", "POSITION"));
		query.addSelectColumn(Column.getColumn("Form_Component", "VISIBILITY_TYPE"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), integrationFormId,
				Criteria.EQUAL);
		criteria = criteria.and(Column.getColumn("Form_Component", "SEQUENCE_NUMBER"), 0,
				Criteria.GREATER_THAN);
		query.addSortColumn(
				new SortColumn(Column.getColumn("Form_Component", "SEQUENCE_NUMBER"), true));
		query.setCriteria(criteria);

		DataObject dObj = DataAccess.get(query);
		// All work is skipped when the form returned no Form_Component rows.
		if (dObj.containsTable("Form_Component")) {
			// visibility type 3 marks a hidden field
			Criteria nonHiddenFieldsCriteria = ZCCriteria.get(
					Column.getColumn("Form_Component", "VISIBILITY_TYPE"),
					3, Criteria.NOT_EQUAL);
			DataObject nonHiddenFieldsDObj = dObj.getDataObject("Form_Component",
					nonHiddenFieldsCriteria);
			// The count of visible fields, not their highest sequence number, is the base for
			// renumbering.
			int nonHiddenFieldsLastSequenceNumber = nonHiddenFieldsDObj.size("Form_Component");

			Criteria hiddenFieldsCriteria = ZCCriteria.get(
					Column.getColumn("Form_Component", "VISIBILITY_TYPE"),
					3, Criteria.EQUAL);
			Iterator<Row> fieldRowIter = dObj.getRows("Form_Component", hiddenFieldsCriteria);
			while (fieldRowIter.hasNext()) {
				Row hiddenFieldRow = fieldRowIter.next();
				String oldFieldPositionHex = hiddenFieldRow.getString("POSITION");
				// Defaults used when a hidden field has no stored POSITION: size 2, column 1 and
				// row 1.
				byte size = 2;
				byte col = 1;
				short row = 1;
				if (oldFieldPositionHex != null) {
					FieldPosition hiddenFieldOldPosition = new FieldPosition(oldFieldPositionHex);
					size = hiddenFieldOldPosition.getSize();
					col = hiddenFieldOldPosition.getColumn();
					row = hiddenFieldOldPosition.getRow();
				}
				// hidden fields are moved after all visible fields
				FieldPosition hiddenFieldNewPosition = new FieldPosition(size,
						(short) ++nonHiddenFieldsLastSequenceNumber, row, col);
				hiddenFieldRow.set("POSITION", hiddenFieldNewPosition.getHex());
				hiddenFieldRow.set("SEQUENCE_NUMBER", hiddenFieldNewPosition.getSequence());
				dObj.updateRow(hiddenFieldRow);
			}
			ZohoCreatorUtil.getPersistenceLite().update(dObj);
		}
	}
	
	/**
	 * Given the form id behind a subform, finds the option whose referenced field
	 * (HIDDEN_FORM_COMPONENT) belongs to that form. It returns the owning field's link and display
	 * names as SubFormLinkName and SubFormDisplayName, and its form's names as MainFormLinkName
	 * and MainFormDisplayName. Only the first row is used, and the map is empty when nothing
	 * matches.
	 */
	public static HashMap<String, Object> getParentSubformDetails(Long hiddenSubformId) throws ZCLSQLException {
		HashMap<String, Object> formDetails = new HashMap<>();
		SelectQuery formQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
		// The display-name aliases keep the field's DISPLAY_NAME and the form's DISPLAY_NAME apart
		// in the data set.
		formQuery.addSelectColumn(new Column("Form_Component",
				"DISPLAY_NAME", "FieldDisplayName"));
		formQuery.addSelectColumn(new Column("Form_Component",
				"LABEL_NAME"));
		formQuery.addSelectColumn(new Column("Page_Component",
				"DISPLAY_NAME", "FormDisplayName"));
		formQuery.addSelectColumn(new Column("Page_Component",
				"COMPONENT_NAME"));
		
		formQuery.addJoin(new Join("Form_Select_Option", "Form_Component",
				new String[] { "REF_FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" },
				"Form_Select_Option", "HIDDEN_FORM_COMPONENT",
				Join.INNER_JOIN));
		formQuery.addJoin(new Join("Form_Select_Option", "Form_Component",
				new String[] { "FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN));
		formQuery.addJoin(new Join("Form_Component",
				"Page_Component",
				new String[] { "FORM_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));
		formQuery.setCriteria(ZCCriteria.get(
				new Column("HIDDEN_FORM_COMPONENT", "FORM_ID"),
				hiddenSubformId, Criteria.EQUAL));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(formQuery)) {
			if (zcDataSet.next()) {
				formDetails.put("SubFormLinkName", zcDataSet.getValue("LABEL_NAME"));
				formDetails.put("SubFormDisplayName", zcDataSet.getValue("FieldDisplayName"));
				formDetails.put("MainFormLinkName", zcDataSet.getValue("COMPONENT_NAME"));
				formDetails.put("MainFormDisplayName", zcDataSet.getValue("FormDisplayName"));
			}
		}
		return formDetails;
	}
	
	/**
	 * Deletes the Form_Button row of formId with that link name; the Criteria alone names the
	 * table.
	 */
	public static void deleteButton(Long formId, String buttonLinkName) throws Exception{
		Criteria crit = ZCCriteria.get(new Column("Form_Button", "FORM_ID"), formId, Criteria.EQUAL);
		crit = crit.and(ZCCriteria.get(new Column("Form_Button", "LABEL_NAME"), buttonLinkName, Criteria.EQUAL));
		ZohoCreatorUtil.getPersistence().delete(crit);
    }
	
	/**
	 * Loads BUTTON_ID and SEQUENCE_NUMBER of formId's buttons whose sequence is above
	 * greaterThanSeqNum, in ascending order.
	 */
	public static DataObject getFormButtons(Long formId, Integer greaterThanSeqNum) throws Exception{
		SelectQuery buttonSq = new SelectQueryImpl(new Table("Form_Button"));
		buttonSq.addSelectColumn(new Column("Form_Button", "BUTTON_ID"));
		buttonSq.addSelectColumn(new Column("Form_Button", "SEQUENCE_NUMBER"));
		buttonSq.addSortColumn(new SortColumn(new Column("Form_Button", "SEQUENCE_NUMBER"), true));
		Criteria criteria = ZCCriteria.get(new Column("Form_Button", "FORM_ID"), formId,
				Criteria.EQUAL);
		criteria = criteria.and(ZCCriteria.get(new Column("Form_Button", "SEQUENCE_NUMBER"),
				greaterThanSeqNum, Criteria.GREATER_THAN));
		buttonSq.setCriteria(criteria);
		return ZohoCreatorUtil.getPersistenceLite().get(buttonSq);
	}
	
	/**
	 * Returns one of the given column names already used by a field of the form stored in
	 * tableName, or null. An empty array returns null without a query.
	 */
	public static String getColumnNamePresentInFormComponent(String tableName, String[] columnNameArray)throws Exception {
		if (columnNameArray.length > 0) {
			SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
			query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			query.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
			query.addJoin(new Join("Form_Component", "Form",
					new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));
			query.setCriteria(ZCCriteria.get(new Column("Form", "TABLE_NAME"), tableName, Criteria.EQUAL)
					.and(ZCCriteria.get(new Column("Form_Component", "COLUMN_NAME"), columnNameArray, Criteria.IN)));
			query.setRange(new Range(1, 1));
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
				if (dataSet.next()) {
					return (String) dataSet.getValue("COLUMN_NAME");
				}
			}
		}
		return null;
	}
	
	/**
	 * Loads fields across all applications, with their form and application names, that are Zia
	 * fields of TYPE 1, integration fields, or system lookups whose Unique_Resources TYPE is 4.
	 * There is no application filter.
	 */
	public static DataObject getOldDevZoneUnsupportedComponents() throws ZCLSQLException, DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		
		selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		selectQuery.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Form_Integ_Field", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Form_Integration_Field", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Zia_Field", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Zia_Field", "TYPE"));
		selectQuery.addSelectColumn(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("System_Lookup_Values", "RESOURCE_ID"));
		selectQuery.addSelectColumn(new Column("Unique_Resources", "RESOURCE_ID"));
		selectQuery.addSelectColumn(new Column("Unique_Resources", "TYPE"));
		selectQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Form", "CATEGORY"));
		selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		selectQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		
		selectQuery.addJoin(new Join("Form_Component", "Zia_Field", new String[] { "FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("Form_Component", "Form_Integ_Field",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("Form_Component", "Form_Integration_Field",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("Form_Component", "System_Lookup_Values",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("System_Lookup_Values", "Unique_Resources",
				new String[] { "RESOURCE_ID" }, new String[] { "RESOURCE_ID" }, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("Form_Component","Form",
				new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Form","Page_Component",
				new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Page_Component","WebApplication",
				new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
		
		Criteria ziaCri = ZCCriteria.get(new Column("Zia_Field", "TYPE"), 1, Criteria.EQUAL);
		Criteria integCri = ZCCriteria.get(new Column("Form_Integ_Field", "FORM_COMPONENT_ID"), null, Criteria.NOT_EQUAL)
				.or(ZCCriteria.get(new Column("Form_Integration_Field", "FORM_COMPONENT_ID"), null, Criteria.NOT_EQUAL));
		Criteria usersChoiceCri = ZCCriteria.get(new Column("Unique_Resources","TYPE"),4, Criteria.EQUAL);
		Criteria fieldsCri= ziaCri.or(integCri).or(usersChoiceCri);
		selectQuery.setCriteria(fieldsCri);
		
		return ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
	}
	
	/**
	 * Finds the forms whose lookups reference formId's record-link-id field, skipping applications
	 * with DELETED status and system components. Here the REF_ aliases stand for the referring
	 * lookup field, its form and its application. The unaliased Form_Component is formId's own
	 * field.
	 */
	public static DataObject getParentFormDetails(Long formId)throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "OPTION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "REF_FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn(REF_FORM_COMPONENT, "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn(REF_FORM_COMPONENT, "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn(REF_PAGE_COMPONENT, "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn(REF_WEBAPPLICATION, "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn(REF_WEBAPPLICATION, "STATUS"));
		selectQuery.addSelectColumn(Column.getColumn(REF_WEBAPPLICATION, "APPLICATION_NAME"));		
		selectQuery.addSelectColumn(Column.getColumn(REF_WEBAPPLICATION, "LINK_NAME"));		
		selectQuery.addSelectColumn(Column.getColumn(REF_PAGE_COMPONENT, "DISPLAY_NAME"));
		selectQuery.addSelectColumn(Column.getColumn(REF_PAGE_COMPONENT, "COMPONENT_NAME"));
		
		selectQuery.addJoin(new Join("Form_Component", "Form_Select_Option",
				new String[] { "FORM_COMPONENT_ID"},
				new String[] { "REF_FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		
		Table refFormCompTable = Table.getTable("Form_Component", REF_FORM_COMPONENT);
		Table refPageCompTable = Table.getTable("Page_Component", REF_PAGE_COMPONENT);
		Table refWebAppTable = Table.getTable("WebApplication", REF_WEBAPPLICATION);
		
		selectQuery.addJoin(new Join(Table.getTable("Form_Select_Option"), refFormCompTable,
				new String[] { "FORM_COMPONENT_ID"},
				new String[] { "FORM_COMPONENT_ID"}, Join.INNER_JOIN));
		
		selectQuery.addJoin(new Join(refFormCompTable, refPageCompTable,
				new String[] { "FORM_ID"},
				new String[] { "PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
		
		selectQuery.addJoin(new Join(refPageCompTable, refWebAppTable,
				new String[] { "APPLICATION_ID"},
				new String[] { "APPLICATION_ID"}, Join.INNER_JOIN));
		
		Criteria crit = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), formId, Criteria.EQUAL)
							.and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), DataModelConstants.LABEL_RECORDLINKID, Criteria.EQUAL))
								.and(ZCCriteria.get(Column.getColumn(REF_WEBAPPLICATION, "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), Criteria.NOT_EQUAL));
		crit = crit.and(ZCCriteria.get(Column.getColumn(REF_PAGE_COMPONENT, "IS_SYSTEM_COMPONENT"), false, Criteria.EQUAL));
		selectQuery.setCriteria(crit);
		
		return ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
	}
	
	/**
	 * Returns the APPLICATION_ID of the page component with that id, or null when there is none.
	 */
	public static Long getAppId(Long formId) throws ZCLSQLException {
		SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
		query.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
		query.setCriteria(ZCCriteria.get( new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, Criteria.EQUAL ));
		query.setRange(new Range(1, 1));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
			if(dataSet.next()) {
				return (Long) dataSet.getValue("APPLICATION_ID");
			}
		}
		return null;
	}
	
	/**
	 * Maps primary keys to record ids in one IN query. A null or empty set returns an empty set
	 * without querying, and each value is cast to Long.
	 */
	public static Set<Long> getRecordIdsFromPks(Set<Object> pks, String tableName, String pkColumnName, String recordIdColumnName) 
			throws ZCLSQLException {
		Set<Long> recordIds = new HashSet<>();
		if(pks != null && !pks.isEmpty()) {
			SelectQuery selQuery = new SelectQueryImpl(new Table(tableName));
			selQuery.addSelectColumn(new Column(tableName, recordIdColumnName));
			selQuery.setCriteria(ZCCriteria.get(new Column(tableName, pkColumnName), pks.toArray(), Criteria.IN));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)){
				while(dataSet.next()) {
					recordIds.add((Long) dataSet.getValue(recordIdColumnName));
				}
			}
			return recordIds;
		}
		return recordIds;
	}
	
	/**
	 * Works like getRecordIdsFromPks but returns one column's raw values. The result is a list, so
	 * duplicates and the data set's order are kept.
	 */
	public static List<Object> getRequiredColValsFromPks(List pks, String tableName, String pkColumnName, String neededColumnName) 
			throws ZCLSQLException {
		List<Object> neededColVals = new ArrayList<>();
		if(pks != null && !pks.isEmpty()) {
			SelectQuery selQuery = new SelectQueryImpl(new Table(tableName));
			selQuery.addSelectColumn(new Column(tableName, neededColumnName));
			selQuery.setCriteria(ZCCriteria.get(new Column(tableName, pkColumnName), pks.toArray(), Criteria.IN));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)){
				while(dataSet.next()) {
					neededColVals.add(dataSet.getValue(neededColumnName));
				}
			}
			return neededColVals;
		}
		return neededColVals;
	}
	
	/**
	 * Builds a map from old to new choice names for a field from Field_Choice_Rename_Tracking,
	 * dropping rows whose new name is blank or equal to the old one. Any failure is logged and the
	 * map built so far is returned.
	 */
	public static Map<String, String> getFieldRenamedChoices(Long formComponentId) {
		Map<String, String> renameMap = new HashMap<>();
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("Field_Choice_Rename_Tracking"));
			query.addSelectColumn(new Column("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID"));
			query.addSelectColumn(new Column("Field_Choice_Rename_Tracking", "OLD_NAME"));
			query.addSelectColumn(new Column("Field_Choice_Rename_Tracking", "NEW_NAME"));
			query.setCriteria(ZCCriteria.get(new Column("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID"),
					formComponentId, Criteria.EQUAL));
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
				while (zcDataSet.next()) {
					String oldChoice = (String) zcDataSet.getValue("OLD_NAME");
					String newChoice = (String) zcDataSet.getValue("NEW_NAME");
					// With several rows for one old name, the last one read wins. Example: Red to
					// Crimson, then Red to Scarlet, leaves Red mapped to Scarlet.
					if (!oldChoice.equals(newChoice) && StringUtils.isNotBlank(newChoice)) {
						renameMap.put(oldChoice, newChoice);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION WHILE fetching from Field_Choice_Old_Value ", e);
		}
		return renameMap;
	}
	
	/**
	 * Deletes every rename-tracking row of the field.
	 */
	public static void flushFieldRenamedChoices(Long formComponentId) throws Exception {
		Criteria crit = ZCCriteria.get(new Column("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID"), formComponentId, Criteria.EQUAL);
		ZohoCreatorUtil.getPersistence().delete(crit);
	}
	
	/**
	 * Returns the names of tables whose foreign keys reference tableName, found through
	 * ConstraintDefinition and FKDefinition. A blank tableName returns null rather than an empty
	 * set.
	 */
	public static Set<String> getChildTables(String tableName) throws Exception {
		if(StringUtils.isBlank(tableName)) {
			return null;
		}
		Set<String> dependentTableNames = new HashSet<String>();
		SelectQuery tableDetailsQuery = new SelectQueryImpl(new Table("TableDetails"));
		tableDetailsQuery.addSelectColumn(new Column("TableDetails", "TABLE_NAME"));	
		tableDetailsQuery.addJoin(new Join("TableDetails", "ConstraintDefinition",
				new String[] { "TABLE_ID" }, new String[] { "TABLE_ID" }, Join.INNER_JOIN));
		tableDetailsQuery.addJoin(new Join("ConstraintDefinition", "FKDefinition", 
				new String[] {"CONSTRAINT_ID"}, 
				new String[] {"FK_CONSTRAINT_ID"}, Join.INNER_JOIN));
		// MAIN_TABLE_DETAILS is the referenced table, filtered by name. The unaliased TableDetails
		// is the child table whose name is selected.
		tableDetailsQuery.addJoin(new Join(new Table("FKDefinition"), 
				new Table("TableDetails","MAIN_TABLE_DETAILS"), 
				new String[] {"FK_REF_TABLE_ID"},
				new String[] {"TABLE_ID"}, Join.INNER_JOIN));
		tableDetailsQuery.setCriteria(ZCCriteria.get(new Column("MAIN_TABLE_DETAILS", "TABLE_NAME"), tableName , Criteria.EQUAL));		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(tableDetailsQuery)) {
			while (zcDataSet.next()) {
				String dependentTableName = zcDataSet.getValue("TABLE_NAME") != null
						? zcDataSet.getValue("TABLE_NAME").toString()
						: null;
				if (StringUtils.isNotBlank(dependentTableName)) {
					dependentTableNames.add(dependentTableName);
				}
			}
		}
		return dependentTableNames;
	}
	
	/**
	 * Counts the ColumnDetails rows of tableName whose names are in the array, and returns 0
	 * without a query for an empty array. A COUNT aggregate yields one row, so next() is called
	 * without a check.
	 */
	public static int getMatchingRowsCount(String tableName, String[] columnNameArray)throws Exception{
		int matchingRowsCount = 0;
		if (columnNameArray.length > 0) {
			String colAlias = "COUNT";
			SelectQuery query = new SelectQueryImpl(new Table("ColumnDetails"));
			Column col = new Column("ColumnDetails", "COLUMN_ID").count();
			col.setColumnAlias(colAlias);
			query.addSelectColumn(col);
			query.addJoin(new Join("ColumnDetails", "TableDetails",
					new String[] { "TABLE_ID" }, new String[] { "TABLE_ID" }, Join.INNER_JOIN));
			query.setCriteria(ZCCriteria.get(new Column("ColumnDetails", "COLUMN_NAME"),
					columnNameArray, Criteria.IN).and(ZCCriteria.get(
							new Column("TableDetails", "TABLE_NAME"),
							tableName, Criteria.EQUAL)));
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
				dataSet.next();
				matchingRowsCount = (Integer) dataSet.getValue(colAlias);
			}
		}
		return matchingRowsCount;
	}

	/**
	 * Runs a one-row SELECT * as raw SQL generated by the database adapter, on a connection from
	 * RelationalAPI. Nothing here closes the returned DataSet or the connection, so that is left
	 * to the caller.
	 */
	public static DataSet getFirstRow(String tableName) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table(tableName));
		query.addSelectColumn(new Column(tableName, "*"));
		query.setRange(new Range(1, 1));
		RelationalAPI relAPI = RelationalAPI.getInstance();
		String sqlQuery = relAPI.getDBAdapter().getSQLGenerator().getSQLForSelect(query);
		return relAPI.executeQuery(sqlQuery, relAPI.getConnection());
	}
	
	/**
	 * Loads every field of every form in appId, with its form and page component ids.
	 * filterCriteria, when given, is and-ed with the app filter.
	 */
	public static DataObject getFormFieldsDOByCriteria(Long appId, Criteria filterCriteria) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "COMPONENT_TYPE"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form", "FORM_TYPE"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "APPLICATION_ID"));
		selectQuery.addJoin(new Join("Page_Component", "Form",
				new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Form", "Form_Component",
				new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), appId, 0);
		if(filterCriteria != null) {
			criteria = criteria.and(filterCriteria);
		}
		selectQuery.setCriteria(criteria);
		return ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
	}

 }
