package com.zoho.creator.form.query;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.Fields;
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

/**
 * Static helpers that build or run queries on form metadata. Methods whose names end in Query
 * return an unexecuted SelectQuery. The rest run their query and return a raw DataObject, a set or
 * list of values, or JSON.
 */
public class FormDBQueryUtil {
	
	private static Logger logger = Logger.getLogger(FormDBQueryUtil.class.getName());
	
	/**
	 * This method is responsible for retrieving the column names from the 'ColumnDetails' table for a given table.
	 * @param tableName The name of the table for which columns are being fetched.
	 * @return A set of column names.
	 * @throws Exception If an error occurs while fetching the columns.
	 */
	public static Set<String> getDataTableColumns(String tableName) throws Exception {
	    // A HashSet collapses duplicate names and keeps no order.
	    Set<String> t_columnsPresented = new HashSet<>(); // Set to store column names

	    // Creating a query to fetch column names from 'ColumnDetails' table
	    SelectQuery columnsQuery = new SelectQueryImpl(new Table("ColumnDetails"));
	    columnsQuery.addSelectColumn(new Column("ColumnDetails", "COLUMN_NAME")); // Selecting the column names
	    // The criteria refers to TableDetails, which enters the query only through the join below.
	    // That join must stay for this filter to resolve.
	    columnsQuery.setCriteria(ZCCriteria.get(new Column("TableDetails", "TABLE_NAME"), tableName, 0)); // Filtering based on the table name
	    
	    // Joining 'ColumnDetails' with 'TableDetails' to match the table ID
	    columnsQuery.addJoin(new Join("ColumnDetails", "TableDetails", new String[] { "TABLE_ID" }, new String[] { "TABLE_ID" }, Join.INNER_JOIN));

	    

	    // Executing the query and processing the result set
	    try (com.zoho.commons.db.rdbms.ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(columnsQuery)) {
	        // The try-with-resources closes the data set even if reading a row throws.
	        while (zcDataSet.next()) { // Iterating over the result set
	            Object columnName = zcDataSet.getValue("COLUMN_NAME"); // Fetching column name from result set
	            // Null and whitespace-only names are skipped.
	            if (columnName != null && StringUtils.isNotBlank(columnName.toString())) { // Checking if column name is not blank
	                t_columnsPresented.add(columnName.toString()); // Adding the column name to the set
	            }
	        }
	    }
	    
	    // A table name with no matches yields an empty set, never null.
	    return t_columnsPresented; // Returning the set of column names
	}

	
	/**
	 * This method retrieves details of the columns in a specified table from the 'ColumnDetails' and 'TableDetails' tables.
	 * @param tableName The name of the table for which column details are to be fetched.
	 * @param columns Optional set of specific column names to filter by. If null or empty, all columns are fetched.
	 * @return A DataObject containing the details of the columns in the specified table.
	 * @throws Exception Throws an exception if the query fails or data cannot be retrieved.
	 */
	public static DataObject getDataTableColumnsDetails(String tableName, Set<String> columns) throws Exception {
	    // Preparing query to get column details from 'ColumnDetails' table
	    SelectQuery columnsQuery = new SelectQueryImpl(new Table("ColumnDetails"));
	    
	    // Selecting necessary columns for the query (TABLE_ID, COLUMN_ID, COLUMN_NAME, DATA_TYPE, etc.)
	    columnsQuery.addSelectColumn(new Column("TableDetails", "TABLE_ID"));
	    columnsQuery.addSelectColumn(new Column("ColumnDetails", "COLUMN_ID"));
	    columnsQuery.addSelectColumn(new Column("ColumnDetails", "TABLE_ID"));
	    columnsQuery.addSelectColumn(new Column("ColumnDetails", "COLUMN_NAME"));
	    columnsQuery.addSelectColumn(new Column("ColumnDetails", "DATA_TYPE"));
	    columnsQuery.addSelectColumn(new Column("ColumnDetails", "MAX_SIZE"));
	    
	    // Creating the criteria to filter by table name
	    Criteria cri = ZCCriteria.get(new Column("TableDetails", "TABLE_NAME"), tableName, 0);
	    
	    // If a set of columns is provided, add criteria to filter by specific column names
	    if (columns != null && !columns.isEmpty()) {
	        // An empty set is treated like null: all columns of the table are returned, not none.
	        cri = cri.and(ZCCriteria.get(new Column("ColumnDetails", "COLUMN_NAME"), columns.toArray(), 8));
	    }
	    
	    columnsQuery.setCriteria(cri); // Setting the criteria to the query
	    
	    // Creating join between 'ColumnDetails' and 'TableDetails' tables based on TABLE_ID
	    columnsQuery.addJoin(new Join("ColumnDetails", "TableDetails", new String[] { "TABLE_ID" }, new String[] { "TABLE_ID" }, Join.INNER_JOIN));
	    
	    // Fetching data after running the query
	    return AppCreatorUtil.getNoTransactionPersistence().get(columnsQuery);
	}

	
	/**
	 * This method retrieves distinct column names that are not null and correspond to the provided form component IDs.
	 * @param formCompIds A list of form component IDs for which column names are to be fetched.
	 * @return A set of column names associated with the given form components.
	 * @throws Exception Throws an exception if the query fails or data cannot be retrieved.
	 */
	public static Set<String> getFormCompColumnsWithRowSizeDO(List<Long> formCompIds) throws Exception {
	    // formCompIds must be non-null, because toArray is called on it for the filter.
	    Set<String> formCompWithColumns = new HashSet<>(); // Set to store unique column names
	    SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
	    
	    // Adding column name to be selected from 'Form_Component' table
	    formCompQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
	    
	    // Criteria to filter for non-null column names and specific form component IDs
	    formCompQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "COLUMN_NAME"), null, 1)
	            .and(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompIds.toArray(), 8)));
	    
	    // Executing the query and processing the result set
	    try (com.zoho.commons.db.rdbms.ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(formCompQuery)) {
	        while (zcDataSet.next()) { // Iterating through the result set
	            Object columnName = zcDataSet.getValue("COLUMN_NAME"); // Retrieving column name
	            // The query already leaves out null names; this check also drops empty or
	            // whitespace-only ones.
	            if (columnName != null && StringUtils.isNotBlank(columnName.toString())) { // Validating column name
	                formCompWithColumns.add(columnName.toString()); // Adding column name to the set
	            }
	        }
	    }
	    
	    return formCompWithColumns; // Returning the set of unique column names
	}

	
	/**
	 * This method retrieves a list of form component IDs associated with a given set ID from the 'Form_AR_Field_Model_Set' table.
	 * @param setId The set ID for which form component IDs are to be fetched.
	 * @return A list of form component IDs associated with the provided set ID.
	 * @throws Exception Throws an exception if the query fails or data cannot be retrieved.
	 */
	public static List<Long> getFormFieldReferences(Long setId) throws Exception {
	    // Unlike the set-returning methods, an ArrayList keeps the database row order and any
	    // duplicates.
	    List<Long> formComponentIds = new ArrayList<>(); // List to store form component IDs
	    
	    // Creating a query to fetch 'FORM_COMPONENT_ID' from 'Form_AR_Field_Model_Set' table
	    SelectQuery modelFieldsQuery = new SelectQueryImpl(new Table("Form_AR_Field_Model_Set"));
	    
	    // Selecting the 'FORM_COMPONENT_ID' column from the table
	    modelFieldsQuery.addSelectColumn(new Column("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID"));
	    
	    // Setting criteria to filter by 'AR_MODEL_SET_ID' matching the provided 'setId'
	    modelFieldsQuery.setCriteria(ZCCriteria.get(new Column("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID"), setId, 0));
	    
	    // Executing the query and processing the result set
	    try (com.zoho.commons.db.rdbms.ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelFieldsQuery)) {
	        while (zcDataSet.next()) { // Iterating through the result set
	            // This cast requires the value to be a Long. Null values are added without a
	            // check.
	            Long formComponentId = (Long) zcDataSet.getValue("FORM_COMPONENT_ID"); // Retrieving form component ID
	            formComponentIds.add(formComponentId); // Adding form component ID to the list
	        }
	    }
	    
	    return formComponentIds; // Returning the list of form component IDs
	}

	
	/**
	 * This method constructs a SelectQuery to retrieve field component IDs and dependent field IDs for prediction models
	 * associated with a given form ID, from the 'Zia_Prediction_Dependent_Fields' table.
	 * @param formId The form ID for which the prediction dependent fields are to be fetched.
	 * @return A SelectQuery object that can be executed to get the required data.
	 */
	public static SelectQuery getOldPredictionDependentFieldsQuery(Long formId) {
	    // Constructing query to fetch data from 'Zia_Prediction_Dependent_Fields'
	    SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Prediction_Dependent_Fields"));
	    
	    // Selecting 'FORM_COMPONENT_ID' from 'Field_Zia_Model' and 'DEPENDENT_FIELD_ID' from 'Zia_Prediction_Dependent_Fields'
	    selectQuery.addSelectColumn(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"));
	    selectQuery.addSelectColumn(new Column("Zia_Prediction_Dependent_Fields", "DEPENDENT_FIELD_ID"));
	    
	    // Joining 'Zia_Prediction_Dependent_Fields' with 'Field_Zia_Model' on ZIA_PREDICTION_MODEL_ID
	    selectQuery.addJoin(new Join("Zia_Prediction_Dependent_Fields", "Field_Zia_Model", 
	            new String[] { "ZIA_PREDICTION_MODEL_ID" }, 
	            new String[] { "MODEL_ID" }, Join.INNER_JOIN));
	    
	    // Joining 'Field_Zia_Model' with 'Form_Component' on FORM_COMPONENT_ID
	    selectQuery.addJoin(new Join("Field_Zia_Model", "Form_Component", 
	            new String[] { "FORM_COMPONENT_ID" }, 
	            new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN));
	    
	    // Setting criteria to filter by the provided form ID
	    selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
	    
	    // This only builds the query; the caller runs it. The inner joins drop dependent fields
	    // whose model has no Field_Zia_Model row or whose field has no Form_Component row, and the
	    // Form_Component join is what lets the FORM_ID filter resolve.
	    return selectQuery; // Returning the constructed SelectQuery
	}


	/**
	 * This method constructs a SelectQuery to retrieve field component IDs and predictor form component IDs
	 * associated with a given form ID, from the 'Prediction_Field_Predictors' table.
	 * @param formId The form ID for which prediction field predictors are to be fetched.
	 * @return A SelectQuery object that can be executed to get the required data.
	 */
	public static SelectQuery getPredictionDependentFieldsQuery(Long formId) {
	    // Constructing query to fetch data from 'Prediction_Field_Predictors'
	    SelectQuery selectQuery = new SelectQueryImpl(new Table("Prediction_Field_Predictors"));
	    
	    // Selecting 'FORM_COMPONENT_ID' and 'PREDICTOR_FORM_COMPONENT_ID' from 'Prediction_Field_Predictors'
	    selectQuery.addSelectColumn(new Column("Prediction_Field_Predictors", "FORM_COMPONENT_ID"));
	    selectQuery.addSelectColumn(new Column("Prediction_Field_Predictors", "PREDICTOR_FORM_COMPONENT_ID"));
	    
	    // Joining 'Prediction_Field_Predictors' with 'Form_Component' on FORM_COMPONENT_ID
	    selectQuery.addJoin(new Join("Prediction_Field_Predictors", "Form_Component", 
	            new String[] { "FORM_COMPONENT_ID" }, 
	            new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN));
	    
	    // Setting criteria to filter by the provided form ID
	    selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
	    
	    // This only builds the query; the caller runs it. The inner join to Form_Component is what
	    // lets the FORM_ID filter resolve, and predictor rows whose field has no Form_Component
	    // row drop out.
	    return selectQuery; // Returning the constructed SelectQuery
	}


	/**
	 * This method returns the record count for a given form ID using the StatisticsManager.
	 * @param formId The form ID for which the record count is to be fetched.
	 * @return The total record count for the specified form ID, returned as an integer.
	 * @throws Exception Throws an exception if the record count retrieval fails.
	 */
	public static int getRecordCount(Long formId) throws Exception {
	    // Fetching the record count using StatisticsManager and returning it as an integer
	    return Math.toIntExact(StatisticsManager.getInstance().getRecordCount(formId));
	}


	/**
	 * This method retrieves a row from the provided DataObject based on the specified column name, choice value and criteria.
	 * @param dataObject The DataObject from which the row is to be retrieved.
	 * @param tableName The name of the table from which the row is to be retrieved.
	 * @param colName The name of the column used in the criteria for choosing the row.
	 * @param trimmedOptions Not used by this method.
	 * @param isCaseSensitive A boolean value indicating whether the search should be case-sensitive.
	 * @param choice The value for which the row is to be retrieved.
	 * @param formCompCriteria Additional criteria for filtering the rows, if provided.
	 * @return A Row object matching the provided criteria.
	 * @throws Exception Throws an exception if the row retrieval fails.
	 */
	public static Row getTrimmedRow(DataObject dataObject, String tableName, String colName, Map<String, Long> trimmedOptions,
	                                 boolean isCaseSensitive, String choice, Criteria formCompCriteria) throws Exception {
	    // Creating the criteria based on the column name, choice value, and case sensitivity
	    Criteria criteria = new Criteria(new Column(tableName, colName), choice, 0, isCaseSensitive);
	    
	    // Adding formCompCriteria to the criteria if provided
	    if (formCompCriteria != null) {
	        // Without formCompCriteria, the row can come from any component that has the same
	        // choice value. Only one row is returned even when several match.
	        criteria = criteria.and(formCompCriteria);
	    }
	    
	    // Retrieving the row based on the criteria
	    Row choiceRow = dataObject.getRow(tableName, criteria);
	    
	    return choiceRow; // Returning the row that matches the criteria
	}


	/**
	 * This method counts the picklist values in the DataObject whose sequence number is -1.
	 * @param dataObject The DataObject from which the picklist values are to be retrieved.
	 * @param frmCompCriteria Additional criteria for filtering the rows.
	 * @return The count of picklist rows with sequence number -1.
	 * @throws Exception Throws an exception if the negative picklist values count retrieval fails.
	 */
	public static Integer getNegativePicklistValuesCount(DataObject dataObject, Criteria frmCompCriteria) throws Exception {
	    // Creating criteria to filter picklist rows whose sequence number is -1
	    Criteria negativeChoiceCriteria = ZCCriteria.get(
	            new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), -1, 0);
	    
	    // Adding the frmCompCriteria to the negativeChoiceCriteria
	    negativeChoiceCriteria = negativeChoiceCriteria.and(frmCompCriteria);
	    
	    // Fetching rows that match the negativeChoiceCriteria and returning the count of matching rows
	    return Iterators.size(dataObject.getRows("Form_Picklist_Value", negativeChoiceCriteria));
	}


	/**
	 * This method checks if a row with a specific value exists in a given table.
	 * @param tableName The name of the table to be queried.
	 * @param columnName The name of the column used to check the value.
	 * @param value The value to be checked for existence in the specified column.
	 * @return true if a row with the given value exists, false otherwise.
	 * @throws Exception Throws an exception if there is an issue executing the query.
	 */
	public static boolean hasRowWithValue(String tableName, String columnName, Object value) throws Exception {
	    // Creating the SelectQuery to check for the existence of a row with a given value
	    SelectQuery countQuery = new SelectQueryImpl(new Table(tableName));
	    
	    // Adding the column and its value to the select query and specifying the criteria
	    Column column = new Column(tableName, columnName);
	    // Only the filter column is selected, because only whether a row exists is used.
	    countQuery.addSelectColumn(column);
	    countQuery.setCriteria(ZCCriteria.get(column, value, 0));
	    
	    // Setting the range to return only the first row
	    countQuery.setRange(new Range(1, 1));
	    
	    // Executing the query and checking if any row exists
	    try (com.zoho.commons.db.rdbms.ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
	        // The one-row range makes this a pure existence test; at most one row is read.
	        if (zcDataSet.next()) {
	            return true; // Row found
	        }
	    }
	    
	    // Return false if no row is found
	    return false;
	}


	/**
	 * This method retrieves all forms and their associated components from the database.
	 * For each web application, it fetches the forms and returns the data in a JSON format.
	 *
	 * @return A JSONObject containing the web applications and their respective forms.
	 * @throws DataAccessException If there is an issue with data access during the execution of the query.
	 */
	public static JSONObject getFormsList() throws DataAccessException {
	    // Keyed by the application's LINK_NAME. org.json put replaces an existing key, so if a
	    // link name repeats, only the last application's forms remain.
	    JSONObject apps = new JSONObject(); // Create a JSON object to hold the application data

	    // Create a new SelectQuery for the WebApplication table
	    SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));

	    // Adding joins between the WebApplication table and related tables (Tab_Layout, Page_Component, Form)
	    sq.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN));
	    sq.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN));
	    // All three joins are inner. An application appears only if at least one form is reachable
	    // through Tab_Layout and Page_Component, and page components that are not forms are left
	    // out.
	    sq.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));

	    // Selecting fields to retrieve from the tables
	    sq.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
	    sq.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
	    sq.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
	    sq.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
	    sq.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
	    sq.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
	    sq.addSelectColumn(new Column("Page_Component", "PAGE_ID"));
	    sq.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
	    sq.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
	    sq.addSelectColumn(new Column("Form", "FORM_ID"));

	    // Execute the query and retrieve data in a DataObject (DO)
	    DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(sq);

	    // Iterating over the rows in the WebApplication table
	    Iterator<Row> webAppRows = dobj.getRows("WebApplication");

	    while (webAppRows.hasNext()) {
	        Row webAppRow = webAppRows.next(); // Get the next web application row
	        JSONArray formsObj = new JSONArray(); // Create a JSONArray to hold form objects

	        // Get the related Tab_Layout rows for the current WebApplication row
	        Iterator<Row> tabLayoutRows = dobj.getRows("Tab_Layout", webAppRow);

	        // Forms from all tab layouts of one application are collected into a single array.
	        while (tabLayoutRows.hasNext()) {
	            Row tabLayoutRow = tabLayoutRows.next(); 

	            // Get the related Page_Component rows for the current Tab_Layout row
	            Iterator<Row> pageCompRows = dobj.getRows("Page_Component", tabLayoutRow);

	            while (pageCompRows.hasNext()) {
	                Row pageCompRow = pageCompRows.next();

	                // Create a JSON object for the current form
	                JSONObject formDet = new JSONObject();
	                // org.json removes a key whose value is null, so a form with no DISPLAY_NAME
	                // has no "display_name" entry.
	                formDet.put("display_name", pageCompRow.get("DISPLAY_NAME")); // Put display name
	                // "link_name" carries the page component's COMPONENT_NAME.
	                formDet.put("link_name", pageCompRow.get("COMPONENT_NAME")); // Put link name

	                // Add form details to the formsObj array
	                formsObj.put(formDet);
	            }
	        }

	        // Add the current WebApplication and its forms to the apps object
	        apps.put(webAppRow.get("LINK_NAME").toString(), formsObj);
	    }

	    // An empty object is returned when no application has a form.
	    return apps; // Return the JSON object containing the web applications and their forms
	}

	
	/**
	 * This method retrieves child forms based on the provided set of form IDs from the database.
	 * It fetches details about the child forms and their associated component IDs.
	 *
	 * @param formId The set of form IDs to search for child forms.
	 * @return A list of JSONObjects containing the details of the child forms.
	 * @throws DataAccessException If there is an issue with data access during the execution of the query.
	 */
	public static List<JSONObject> getChildFormsFormId(Set<Long> formId) throws DataAccessException {
	    // Create a select query to access data from the "Form_Component" table
	    SelectQuery selQuery = new SelectQueryImpl(new Table("Form_Component"));
	    
	    // Select necessary columns from the "Form_Component" and related tables
	    selQuery.addSelectColumn(new Column("FORM_COMPONENT_ALIAS", "FORM_ID"));
	    // These columns come from the alias, the referencing side, not from the forms passed in.
	    selQuery.addSelectColumn(new Column("FORM_COMPONENT_ALIAS", "FORM_COMPONENT_ID"));
	    selQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
	    selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));

	    // Join the "Form_Component" table with "Form_Select_Option" table on the "FORM_COMPONENT_ID" field
	    selQuery.addJoin(new Join(new Table("Form_Component"), new Table("Form_Select_Option"),
	            new String[] { "FORM_COMPONENT_ID" }, new String[] { "REF_FORM_COMPONENT_ID" }, Join.INNER_JOIN));

	    // Apply filter criteria to only select record link fields of forms with IDs in the provided set
	    Criteria criteria = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId.toArray(), 8)
	            .and(ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), DataModelConstants.LABEL_RECORDLINKID, 0));
	    // formId must be non-null, because toArray is called on it directly.
	    selQuery.setCriteria(criteria);

	    // Join "Form_Select_Option" with the aliased "Form_Component" table, and that with the "Page_Component" table
	    selQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "FORM_COMPONENT_ALIAS"),
	            new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN));
	    // Form_Component is joined a second time under FORM_COMPONENT_ALIAS to stand for the field
	    // that owns the option. The alias keeps the FORM_ID and LABEL_NAME criteria on the
	    // unaliased table, which holds the record link fields of the given forms. Page_Component
	    // attaches to the alias, so the names returned belong to the referencing forms.
	    selQuery.addJoin(new Join(new Table("Form_Component", "FORM_COMPONENT_ALIAS"), new Table("Page_Component"),
	            new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));

	    // Execute the query and fetch the results
	    DataObject dataObject = DataAccess.get(selQuery);
	    
	    // Retrieve the rows from the result
	    Iterator<Row> referencedFormRows = dataObject.getRows("FORM_COMPONENT_ALIAS");
	    
	    // List to store details of referenced forms
	    List<JSONObject> refFormsDetailsObjList = new ArrayList<JSONObject>();

	    // Loop through the rows and collect details of each referenced form
	    while (referencedFormRows.hasNext()) {
	        // One entry is produced per alias row, that is, per referencing field. A child form
	        // with two such lookups appears twice with the same FORM_ID, because FORM_COMPONENT_ID
	        // is selected and keeps those rows distinct.
	        Row refFormComponentRow = (Row) referencedFormRows.next(); // Get the next row
	        JSONObject refFormDetailsObj = new JSONObject(); // Create JSON object to hold form details

	        // Get the corresponding "Page_Component" row for the current form
	        Row refPageComponentRow = dataObject.getRow("Page_Component",
	                ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormComponentRow.get("FORM_ID"), 0));

	        // Add the form details to the JSON object
	        refFormDetailsObj.put("FORM_ID", (Long) refFormComponentRow.get("FORM_ID"));
	        // The inner join to Page_Component guarantees a Page_Component row in this DataObject
	        // for every alias FORM_ID. The keys "FORM_ID" and "COMPONENT_NAME" are uppercase,
	        // unlike the lowercase keys in getFormsList, and callers read them exactly as written.
	        refFormDetailsObj.put("COMPONENT_NAME", refPageComponentRow.get("COMPONENT_NAME"));

	        // Add the form details to the list
	        refFormsDetailsObjList.add(refFormDetailsObj);
	    }

	    // Return the list of referenced forms
	    return refFormsDetailsObjList;
	}

	
	/**
	 * This method retrieves the subform sorting field details based on the provided form component ID.
	 * It uses a query to select the necessary fields from the "Form_SubForm_Field" and "SubForm_Sorting_Field" tables.
	 *
	 * @param formComponentId The form component ID to filter the subform sorting fields.
	 * @return A DataObject containing the sorting field details for the given form component.
	 * @throws Exception If there is an issue during the execution of the query.
	 */
	public static DataObject getSubFormSortingFieldDO(Long formComponentId) throws Exception {
	    // Create a SelectQuery for the "Form_SubForm_Field" table
	    SelectQuery query = new SelectQueryImpl(new Table("Form_SubForm_Field"));
	    
	    // Select required columns from the "Form_SubForm_Field" and "SubForm_Sorting_Field" tables
	    query.addSelectColumn(new Column("Form_SubForm_Field", "FORM_COMPONENT_ID"));
	    // Left join: a subform with no sorting field still comes back with its SORT_TYPE, and the
	    // DataObject then holds no SubForm_Sorting_Field rows. The filter is on the left table, so
	    // it does not undo the left join.
	    query.addSelectColumn(new Column("Form_SubForm_Field", "SORT_TYPE"));
	    query.addSelectColumn(new Column("SubForm_Sorting_Field", "SORTING_FIELD_ID"));
	    query.addSelectColumn(new Column("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID"));

	    // Add a left join between "Form_SubForm_Field" and "SubForm_Sorting_Field" on the FORM_COMPONENT_ID field
	    query.addJoin(new Join("Form_SubForm_Field", "SubForm_Sorting_Field", new String[] { "FORM_COMPONENT_ID" }, 
	            new String[] { "SUB_FORM_COMPONENT_ID" }, Join.LEFT_JOIN));

	    // Apply a filter based on the provided form component ID
	    query.setCriteria(ZCCriteria.get(new Column("Form_SubForm_Field", "FORM_COMPONENT_ID"), formComponentId, 0));

	    // Execute the query and return the result as a DataObject
	    return ZohoCreatorUtil.getPersistenceLite().get(query);
	}


	/**
	 * This method checks whether the given task is a subform position initialization task for which the
	 * "MakePositionColumnAsNotNullable" input has not been set to true on the given schedule.
	 *
	 * @param scheduleId The schedule ID to check for.
	 * @param taskName The task name to check for.
	 * @return true if the task is the subform position initialization task and no such input exists, false otherwise.
	 * @throws ZCLSQLException If there is an issue during the execution of the query.
	 */
	public static boolean isPositionInitializationTask(Long scheduleId, String taskName) throws ZCLSQLException {
	    // Check if the task name is related to position initialization
	    if (taskName.equals("SubFormPositionInitializationTask")) {
	        // Create a SelectQuery for the "Scheduler_Def_Task_Input" table
	        SelectQuery scheduleQuery = new SelectQueryImpl(Table.getTable("Scheduler_Def_Task_Input"));
	        scheduleQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));

	        // Define the criteria to filter by schedule ID and variable name/value
	        Criteria scheduleCri = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleId, 0)
	                .and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "MakePositionColumnAsNotNullable", 0)
	                        .and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), true, 0)));

	        scheduleQuery.setCriteria(scheduleCri);
	        // Only whether a row exists matters, so one row is enough.
	        scheduleQuery.setRange(new Range(1, 1)); // Limit to 1 result

	        // Execute the query; true only if no matching input is returned
	        try (com.zoho.commons.db.rdbms.ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(scheduleQuery)) {
	            // The result is inverted: true means the schedule has no
	            // MakePositionColumnAsNotNullable input with value true.
	            return !zcDataSet.next();
	        }
	    }
	    // Any other task name returns false without a query. taskName must be non-null, because
	    // equals is called on it.
	    return false; // Not a position initialization task
	}


	/**
	 * This method checks if a subform position initialization task for the given form ID already exists
	 * on a schedule other than the given one. It performs a join between "Scheduler_Task_Input" and
	 * "Scheduler_Def_Task_Input" tables to determine if such a task exists.
	 *
	 * @param scheduleId The schedule ID to exclude from the check.
	 * @param formId The form ID to filter the task.
	 * @return A boolean value indicating whether the task exists (true) or not (false).
	 * @throws ZCLSQLException If there is an issue during the execution of the query.
	 */
	public static boolean isSubFormPositionInitializationExists(Long scheduleId, Long formId) throws ZCLSQLException {
	    // Create a SelectQuery for the "Scheduler_Task_Input" table
	    SelectQuery scheduleQuery = new SelectQueryImpl(Table.getTable("Scheduler_Task_Input"));
	    scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
	    scheduleQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));

	    // Add a join between "Scheduler_Task_Input" and "Scheduler_Def_Task_Input" on the SCHEDULE_ID field
	    scheduleQuery.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input", new String[] { "SCHEDULE_ID" },
	            new String[] { "SCHEDULE_ID" }, Join.INNER_JOIN));

	    // Apply filter excluding the given SCHEDULE_ID and matching TASK_NAME, VARIABLE_NAME, and VARIABLE_VALUE
	    Criteria scheduleCri = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 1)
	            .and(ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "SubFormPositionInitializationTask", 0))
	            .and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "FormId", 0)
	                    .and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), formId, 0)));

	    // Because the given scheduleId is excluded, a schedule never counts as a duplicate of
	    // itself. The nested and puts the VARIABLE_NAME and VARIABLE_VALUE tests together under
	    // the same schedule row.
	    scheduleQuery.setCriteria(scheduleCri);
	    // Only whether a row exists matters, so one row is enough.
	    scheduleQuery.setRange(new Range(1, 1));

	    // Execute the query and check if a result exists
	    try (com.zoho.commons.db.rdbms.ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(scheduleQuery)) {
	        if (zcDataSet.next()) {
	            return true; // Task exists
	        }
	    }
	    return false; // Task does not exist
	}


	/**
	 * This method retrieves the form status along with its ID from the database.
	 * It builds a query to select the "FORM_ID" and "STATUS" columns from the "Form" table
	 * based on the provided form ID.
	 *
	 * @param formId The form ID to filter the query.
	 * @return A DataObject containing the form's ID and status.
	 * @throws DataAccessException If there is an issue during the execution of the query.
	 */
	public static DataObject getFormStatusDO(Long formId) throws DataAccessException {
	    // Construct the SELECT query to fetch the form ID and status from the "Form" table
	    SelectQuery selQuery = new SelectQueryImpl(new Table("Form"));
	    
	    // Add criteria to filter the query by the provided form ID
	    selQuery.setCriteria(ZCCriteria.get(new Column("Form", "FORM_ID"), formId, 0));

	    // Select the "FORM_ID" and "STATUS" columns from the "Form" table
	    selQuery.addSelectColumn(new Column("Form", "FORM_ID"));
	    // Setting the criteria before the select columns is harmless, because the query runs only
	    // at the get call below.
	    selQuery.addSelectColumn(new Column("Form", "STATUS"));

	    // Execute the query and retrieve the data
	    return ZohoCreatorUtil.getPersistence().get(selQuery);
	}


	/**
	 * This method constructs a query to fetch the form components that are part of blueprint fields within a given web application.
	 * The query selects the "FORM_COMPONENT_ID" from the "Form_Component" table for those components where the"SEQUENCE_NUMBER" matches certain blueprint field indicators.
	 *
	 * @param appId The application ID to filter the query by.
	 * @return A SelectQuery object containing the query for blueprint fields in the specified application.
	 */
	public static SelectQuery getBlueprintFieldsInAppQuery(Long appId) {
	    // Create a SelectQuery for the "Form_Component" table
	    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Component"));
	    
	    // Add joins to link "Form_Component" with "Page_Component", "Tab_Layout", and "WebApplication" tables
	    selectQuery.addJoin(new Join("Form_Component", "Page_Component", new String[] { "FORM_ID" },
	            new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));
	    selectQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" },
	            new String[] { "PAGE_ID" }, Join.INNER_JOIN));
	    // The chain up to WebApplication exists only so the query can filter on APPLICATION_ID.
	    // Components whose form is not linked through Tab_Layout to an application drop out.
	    selectQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" },
	            new String[] { "LAYOUT_ID" }, Join.INNER_JOIN));

	    // Select the "FORM_COMPONENT_ID" from the "Form_Component" table
	    selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));

	    // Define the criteria for blueprint fields based on their "SEQUENCE_NUMBER" values
	    Criteria bluePrintFields = ZCCriteria.get(Column.getColumn("Form_Component", "SEQUENCE_NUMBER"), 
	            new int[] { -11, -12 }, 8);

	    // Add criteria for filtering by the specified application ID
	    Criteria appCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0);
	    
	    // Combine the blueprint fields criteria and app criteria with an AND condition
	    selectQuery.setCriteria(appCriteria.and(bluePrintFields));

	    // Return the constructed SelectQuery
	    return selectQuery;
	}


	/**
	 * This method constructs a query to fetch the form components with derived prediction field references
	 * for a given form component ID. The query joins the "Zia_Field_Model" table with the "Open_Form_Prediction" 
	 * and "Prediction_Field_Reference_Component" tables to retrieve the relevant data.
	 *
	 * @param formComponentId The form component ID to filter the query by.
	 * @return A SelectQuery object containing the query for derived prediction fields of the specified form component.
	 */
	public static SelectQuery getDerivedPredictionFieldsQuery(Long formComponentId) {
	    // Create a SelectQuery for the "Zia_Field_Model" table
	    SelectQuery query = new SelectQueryImpl(Table.getTable("Zia_Field_Model"));

	    // Add joins to link "Zia_Field_Model" with "Open_Form_Prediction" and 
	    // "Prediction_Field_Reference_Component" tables
	    query.addJoin(new Join("Zia_Field_Model", "Open_Form_Prediction", 
	            new String[] { "MODEL_ID" }, new String[] { "FORM_PREDICTION_MODEL_ID" }, Join.INNER_JOIN));
	    query.addJoin(new Join("Open_Form_Prediction", "Prediction_Field_Reference_Component", 
	            new String[] { "TARGET_FIELD_ID" }, new String[] { "ZIA_PREDICTION_FIELD_ID" }, Join.INNER_JOIN));

	    // Select the "FORM_COMPONENT_ID" from the "Zia_Field_Model" table
	    query.addSelectColumn(new Column("Zia_Field_Model", "FORM_COMPONENT_ID"));

	    // Add criteria to filter by the form component ID in the "Prediction_Field_Reference_Component" table
	    Criteria criteria = ZCCriteria.get(
	            new Column("Prediction_Field_Reference_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
	    // The filter is on the referenced component, while the selected column is
	    // Zia_Field_Model's own component. So for a given field, this lists the fields whose
	    // prediction model references it.
	    query.setCriteria(criteria);

	    // Return the constructed SelectQuery
	    return query;
	}


	/**
	 * This method retrieves the last form component's position and label name from the 'Form_Component' table
	 * for the specified form ID. The position and label name are returned in a JSON object.
	 *
	 * @param formId The form ID to filter the query by.
	 * @return A JSONObject containing the last form component's label name and position (if available).
	 * @throws ZCLSQLException If there is an issue with the query execution or data retrieval.
	 */
	public static JSONObject getLastFormComponentPosition(Long formId) throws ZCLSQLException {
	    // Initialize the JSONObject to store the result
	    JSONObject lastFormComponent = new JSONObject();

	    // Create a SelectQuery for the "Form_Component" table
	    SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
	    
	    // Add columns to select: "LABEL_NAME" and "POSITION"
	    selectQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
	    // The sort and the range work together to pick a single row; removing either one changes
	    // which component is reported.
	    selectQuery.addSelectColumn(new Column("Form_Component", "POSITION"));

	    // Add criteria to filter by the form ID and component sequence number
	    selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0)
	            .and(ZCCriteria.get(new Column("Form_Component", "SEQUENCE_NUMBER"), 0, 5)));
	    
	    // Set the range to fetch only the first matching record
	    selectQuery.setRange(new Range(1, 1));
	    
	    // Sort the results by sequence number in descending order to get the last form component
	    selectQuery.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), false));

	    // Execute the query and process the result set
	    try (com.zoho.commons.db.rdbms.ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
	        // The descending sort plus the one-row range make this the row with the highest
	        // SEQUENCE_NUMBER among the form's components that pass the comparator-5 test against
	        // 0. If none pass, the object stays empty, so callers must check for "labelName" and
	        // "position".
	        if (ds.next()) {
	            // This cast requires POSITION to be stored as a string.
	            String position = (String) ds.getValue("POSITION");
	            // Add label name and position to the result JSONObject
	            lastFormComponent.put("labelName", (String) ds.getValue("LABEL_NAME"));
	            // POSITION is optional; when it is null, "position" is left out. A null LABEL_NAME
	            // is also dropped, because org.json removes null values.
	            if (position != null) {
	                lastFormComponent.put("position", new FieldPosition(position));
	            }
	        }
	    }

	    return lastFormComponent; // Return the JSON object with the last form component details
	}


	/**
	 * This method retrieves a specific 'Form_Component' row from the given DataObject based on the provided
	 * FormComponentBean. The row is fetched using the label name and form ID of the component bean.
	 *
	 * @param formComponentBean The FormComponentBean containing details to identify the form component.
	 * @param prePostProccessedDO The DataObject containing pre-processed data for forms.
	 * @return A Row object representing the matched form component, or null if not found.
	 * @throws DataAccessException If there is an issue with accessing the DataObject or fetching the row.
	 */
	public static Row getFormComponentRow(FormComponentBean formComponentBean, DataObject prePostProccessedDO) throws DataAccessException {
	    // Create criteria for filtering by label name and form ID
	    Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), formComponentBean.getLabelName(), 0)
	        .and(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formComponentBean.getFormBean().getFormID(), 0));
	    
	    // Fetch and return the row matching the criteria
	    return prePostProccessedDO.getRow("Form_Component", criteria);
	}


	/**
	 * This method generates a query to fetch form components from the application that are valid for lookup,
	 * based on specific conditions such as the form type, encryption status, and excluded field types.
	 *
	 * @param appLinkName The name of the application to fetch form components from.
	 * @param isOnPremise A boolean indicating if the application is on-premise or not.
	 * @return A DataObject containing the fetched form components.
	 * @throws Exception If an error occurs during the SQL execution or other operations.
	 */
	public static DataObject getApplicationLookUpValidFormsWithFields(String appLinkName, boolean isOnPremise) throws Exception {
	    // Build the SelectQuery to fetch form component data
	    SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
	    // All joins except the Third_Party_Form one are inner. Forms with no Form_Component rows,
	    // or pages with no Application_Page row, drop out.
	    selectQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN));
	    selectQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN));
	    selectQuery.addJoin(new Join("Page_Component", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN));
	    selectQuery.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));
	    // This left join is paired with the null check on THIRD_PARTY_FORM_ID in the criteria
	    // below, so only forms without a Third_Party_Form row survive. An inner join here would
	    // leave that null check matching nothing.
	    selectQuery.addJoin(new Join("Page_Component", "Third_Party_Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "THIRD_PARTY_FORM_ID" }, Join.LEFT_JOIN)); // To remove third party forms
	    selectQuery.addJoin(new Join("Page_Component", "Form_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));

	    // Set criteria for filtering the form components
	    Criteria criteria = ZCCriteria.get(new Column("Application_Page", "PAGE_LINK_NAME"), "Blueprint_Components", 1);
	    // Every condition is appended with and, so a row must satisfy all of them, including the
	    // branch-specific ones added below.
	    criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_ID"), 0, 1));
	    criteria = criteria.and(ZCCriteria.get(new Column("Form", "FORM_TYPE"), 1, 0));
	    criteria = criteria.and(ZCCriteria.get(new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID"), null, 0));
	    criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));

	    // Add additional criteria based on whether the application is on-premise or not
	    if (isOnPremise) {
	        // The on-premise branch filters on component types alone and adds no
	        // Form_System_Select join.
	        criteria = criteria.and(ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"), new Integer[] { 30, 22, 38 }, 9));
	    } else {
	        // This join is added only in the branch that is not on-premise. It has to be in place
	        // because multiUserCriteria below reads Form_System_Select.DISPLAY_TYPE.
	        selectQuery.addJoin(new Join("Form_Component", "Form_System_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN));
	        criteria = criteria.and(ZCCriteria.get(new Column("Form_Component", "COLUMN_NAME"), new String[] { DataModelConstants.COLUMN_ADDEDUSER_ID, DataModelConstants.COLUMN_MODIFIEDUSER_ID, "RECORD_STATUS" }, 9));
	        Criteria multiUserCriteria = ZCCriteria.get(new Column("Form_System_Select", "DISPLAY_TYPE"), 100, 0);
	        // The null alternative keeps components that have no Form_System_Select row at all,
	        // because the left join gives them a null DISPLAY_TYPE. Without it, only rows with
	        // display type 100 would pass.
	        multiUserCriteria = multiUserCriteria.or(ZCCriteria.get(new Column("Form_System_Select", "DISPLAY_TYPE"), null, 0));

	        // The two display-type tests are combined with or first and then added with and. This
	        // way they widen only this one condition, not the whole filter.
	        criteria = criteria.and(multiUserCriteria);
	    }

	    // Exclude certain types and sequence numbers from the result
	    criteria = criteria.and(ZCCriteria.get(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1));
	    criteria = criteria.and(ZCCriteria.get(new Column("Form_Component", "IS_ENCRYPTED"), 1, 1));
	    // The excluded types are read from Fields.lookupExcludedFieldsList each time the query is
	    // built, so changing that list changes this query.
	    criteria = criteria.and(ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"), Fields.lookupExcludedFieldsList.toArray(), 9));

	    // Select necessary columns
	    selectQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("Page_Component", "DISPLAY_NAME"));
	    selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
	    selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));
	    selectQuery.addSelectColumn(Column.getColumn("Form_Component", "DISPLAY_NAME"));
	    selectQuery.addSelectColumn(Column.getColumn("Form_Component", "SEQUENCE_NUMBER"));

	    // Add sorting columns
	    selectQuery.addSortColumn(new SortColumn("Form_Component", "DISPLAY_NAME", Boolean.TRUE));
	    // Sort columns apply in the order they are added: field display name first, then form
	    // display name as the tie-breaker.
	    selectQuery.addSortColumn(new SortColumn("Page_Component", "DISPLAY_NAME", Boolean.TRUE));

	    // Set the criteria for the query
	    selectQuery.setCriteria(criteria);

	    // Execute the query and return the result as a DataObject
	    DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
	    return dataObject;
	}



	/**
	 * This method generates a query to fetch form components that are valid for bidirectional lookup relationships,
	 * based on specific conditions such as the form type, reference options, multi-select display type, and 
	 * the relationship with other forms and pages.
	 *
	 * @param appLinkName The name of the application in which the forms are located.
	 * @param curAppLinkName The current application link name (can be blank).
	 * @param formLinkName The name of the form being referenced.
	 * @return A DataObject containing the fetched form components that are eligible for bidirectional lookup.
	 * @throws Exception If an error occurs during the SQL execution or other operations.
	 */
	public static DataObject getBidirectionalEligibleForms(String appLinkName, String curAppLinkName, String formLinkName) throws Exception {

	    // If current app link name is blank, set it to the provided app link name
	    if (StringUtils.isBlank(curAppLinkName)) {
	        // A blank current application falls back to appLinkName, which also makes the
	        // same-application test below true. appLinkName itself must be non-null, since equals
	        // is called on it.
	        curAppLinkName = appLinkName;
	    }

	    // Build the SelectQuery to fetch form component data
	    SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
	    selectQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN));
	    // From here the chain runs through the aliases REF_PAGE_COMPONENT and REF_FORM_COMPONENT.
	    // They stand for the referenced form and its fields in the application named by
	    // curAppLinkName. The unaliased Page_Component and Form_Component joined further down
	    // stand for the form that owns the lookup field, so criteria on the two sets of names hit
	    // different rows.
	    selectQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, "Tab_Layout", "REF_PAGE_COMPONENT", Join.INNER_JOIN));
	    selectQuery.addJoin(new Join("Page_Component", "Form_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, "REF_PAGE_COMPONENT", "REF_FORM_COMPONENT", Join.INNER_JOIN));
	    selectQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "REF_FORM_COMPONENT_ID" }, "REF_FORM_COMPONENT", "Form_Select_Option", Join.INNER_JOIN));
	    // Form_Select_Lookup_Conf is joined twice under separate aliases, once on LEFT_OPTION_ID
	    // and once on RIGHT_OPTION_ID. This lets an option be tested on each side independently.
	    // With a single alias, both null checks below would have to hold on the same row.
	    selectQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Lookup_Conf", new String[] { "OPTION_ID" }, new String[] { "LEFT_OPTION_ID" }, "Form_Select_Option", "FORM_SELECT_LOOKUP_LEFT", Join.LEFT_JOIN));
	    selectQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Lookup_Conf", new String[] { "OPTION_ID" }, new String[] { "RIGHT_OPTION_ID" }, "Form_Select_Option", "FORM_SELECT_LOOKUP_RIGHT", Join.LEFT_JOIN));
	    // This unaliased Form_Component is the field that owns the option. Form, Page_Component
	    // and Form_Multi_Select below hang off it, so it must be joined before them.
	    selectQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN));
	    selectQuery.addJoin(new Join("Form_Component", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));
	    selectQuery.addJoin(new Join("Form_Component", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));
	    selectQuery.addJoin(new Join("Page_Component", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN));
	    // Left join, so fields with no Form_Multi_Select row are still returned; they just have no
	    // Form_Multi_Select row in the DataObject.
	    selectQuery.addJoin(new Join("Form_Component", "Form_Multi_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN));

	    // Set criteria for filtering the form components
	    Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), curAppLinkName, 0);
	    if (appLinkName.equals(curAppLinkName)) {
	        // The owning form's name is compared with formLinkName only when both names resolve to
	        // the same application. Across applications this test is skipped.
	        criteria = criteria.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formLinkName, 1));
	    }
	    // Pins the referenced side to formLinkName. The result lists lookup fields, in any
	    // application, that point at a field of that form.
	    criteria = criteria.and(new Criteria(new Column("REF_PAGE_COMPONENT", "COMPONENT_NAME"), formLinkName, 0));
	    criteria = criteria.and(new Criteria(new Column("Form", "FORM_TYPE"), 1, 0));
	    // This condition and the next one apply to the owning form's page (unaliased
	    // Page_Component and Application_Page), not to the referenced form's page.
	    criteria = criteria.and(new Criteria(new Column("Page_Component", "PAGE_ID"), 0, 1));
	    criteria = criteria.and(new Criteria(new Column("Application_Page", "PAGE_LINK_NAME"), "Blueprint_Components", 1));
	    // Together with the two left joins, these null checks keep only options that appear on
	    // neither side of any Form_Select_Lookup_Conf row. If either join became an inner join,
	    // its null check could never be met and the result would be empty.
	    criteria = criteria.and(new Criteria(new Column("FORM_SELECT_LOOKUP_LEFT", "LEFT_OPTION_ID"), null, 0));
	    criteria = criteria.and(new Criteria(new Column("FORM_SELECT_LOOKUP_RIGHT", "RIGHT_OPTION_ID"), null, 0));

	    // Select necessary columns
	    selectQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
	    selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));
	    selectQuery.addSelectColumn(Column.getColumn("Form_Component", "DISPLAY_NAME"));
	    selectQuery.addSelectColumn(Column.getColumn("Form_Multi_Select", "FORM_COMPONENT_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("Form_Multi_Select", "DISPLAY_TYPE"));
	    selectQuery.addSelectColumn(Column.getColumn("Application_Page", "PAGE_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("Application_Page", "PAGE_LINK_NAME"));

	    // Add sorting columns
	    selectQuery.addSortColumn(new SortColumn("Page_Component", "COMPONENT_NAME", true));
	    selectQuery.setCriteria(criteria);

	    // Execute the query and return the result as a DataObject
	    DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
	    return dataObject;
	}



	
	/**
	 * This method checks if any field link names in the provided list already exist
	 * within the given form ID. If one is found, it returns that field link name.
	 *
	 * @param fieldLinkName A list of field link names to check for duplicates.
	 * @param formId The ID of the form to check for duplicated field link names.
	 * @return The first field link name that is found to be duplicated, or null if no duplicates are found.
	 * @throws Exception If an error occurs during the SQL execution or other operations.
	 */
	public static String checkIfFieldLinkNameIsDuplicated(List<String> fieldLinkName, Long formId) throws Exception {

	    // Build the SelectQuery to check for duplicated field link names
	    SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
	    selectQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
	    selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
	    selectQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));

	    // Set the criteria to check for the form ID and matching field link names
	    selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0)
	            .and(ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), fieldLinkName.toArray(), 8)));

	    // Execute the query and process the result
	    try (com.zoho.commons.db.rdbms.ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
	        // Only the first returned match is reported. With no sort column, which of several
	        // duplicates comes back depends on the database's row order.
	        if (zcDataSet.next()) {
	            Object labelName = zcDataSet.getValue("LABEL_NAME");
	            // LABEL_NAME is non-null here, because the row matched one of the names in the
	            // list.
	            return labelName.toString(); // Return the duplicated label name
	        }
	    }

	    // null means none of the given names exists in the form. fieldLinkName must be non-null,
	    // because toArray is called on it.
	    return null; // Return null if no duplicates are found
	}

	}
