package com.adventnet.appcreator.util;

import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.util.MetadataUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormUtil {

    private static Logger logger = Logger.getLogger(FormUtil.class.getName());
    
    public static ArrayList getSubFormDataList(Long formID,DataObject subFormDO,DataObject recEditDO,String tablename,Criteria tableCri, String sharedBy) throws Exception {
        ArrayList returnList = new ArrayList();

        List tableRecLinkIDs = new ArrayList();   
        Iterator itr = recEditDO.getRows(tablename,tableCri);
        while (itr.hasNext()) {
            Row tableRow = (Row) itr.next();
            tableRecLinkIDs.add((Long)tableRow.get("RECORD_LINK_ID"));
        }
        // Only records whose RECORD_LINK_ID came from the matching rows are loaded, and every
        // lookup below reads from relatedDataDO.
        Criteria recLinkIDCri = new Criteria(new Column(tablename, "RECORD_LINK_ID"),AppCreatorUtil.getPrimitiveLongArray(tableRecLinkIDs), 8);
        DataObject relatedDataDO = ViewManager.getActualDataObjectForPage(formID, tablename, recLinkIDCri, sharedBy);

        Criteria formIDCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
        Criteria seqCri = new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), 0, 4);
        
        Iterator itr1 = subFormDO.getRows("Form_Component", formIDCri.and(seqCri));
        while (itr1.hasNext()) {
            Row formCompRow = (Row) itr1.next();
            // Each component gets one valList entry per row of tablename matching tableCri, in the
            // same iteration order, so entries at the same index in different valLists belong to
            // the same record.
            int compType = (Integer) formCompRow.get("COMPONENT_TYPE");
            String labelName = (String) formCompRow.get("LABEL_NAME");
            HashMap compDetailsMap = new HashMap();

            List valList = new ArrayList();
            if (compType == 12 || compType == 13) {
                Row formSelOptionRow = subFormDO.getRow("Form_Select_Option", formCompRow);
                Row refFormCompRow = subFormDO.getRow("refFormComp", formSelOptionRow);
                Row refFormRow = subFormDO.getRow("refForm", refFormCompRow);
                String refColumnName = (String) refFormCompRow.get("COLUMN_NAME");
                String refTableName = (String) refFormRow.get("TABLE_NAME");
                String refTablePKName = MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0).toString();
                // Only the first primary key column is used, both here and for the referenced
                // table.
                String pkName = MetaDataUtil.getTableDefinitionByName(tablename).getPrimaryKey().getColumnList().get(0).toString();//Get Primary Key
                //Get value for each row
                Iterator valItr = recEditDO.getRows(tablename,tableCri);
                while(valItr.hasNext()){
                  Row valTableRow = (Row) valItr.next();
                  Long pkValue = (Long)valTableRow.get(pkName);
                  String mappingTableName = (String)formSelOptionRow.get("TABLE_NAME");
                  Criteria mappingTableCri = new Criteria(new Column(mappingTableName, pkName), pkValue, 0);
                  List refTablePKList = new ArrayList();

                  java.util.Iterator mappingTableItr = relatedDataDO.getRows(mappingTableName,mappingTableCri);
                  while (mappingTableItr.hasNext()) {
                      Row mappingTableRow = (Row) mappingTableItr.next();
                      Long refTablePKValue = (Long)mappingTableRow.get(refTablePKName);
                      refTablePKList.add(refTablePKValue);
                  }
                  //common for checkbox and dropdown
                  Criteria refTableCri = new Criteria(new Column(refTableName, refTablePKName), AppCreatorUtil.getPrimitiveLongArray(refTablePKList), 8);
                  Object val = "";
                  List multiValList = new ArrayList();
                  Iterator relatedValItr = relatedDataDO.getRows(refTableName,refTableCri);
                  while(relatedValItr.hasNext()){
                    Row refTableValRow = (Row) relatedValItr.next();
                    // Type 12 keeps only the last referenced value matched; type 13 joins all of
                    // them with commas. For matches "Red" then "Blue", 12 yields "Blue" and 13
                    // yields "Red,Blue". With no match both stay "".
                    if (compType == 12) {
                        val = refTableValRow.get(refColumnName);
                     } else {
                        val = val.toString() + refTableValRow.get(refColumnName);
                        if(relatedValItr.hasNext())
                          val = val.toString()+",";
                     }                 
                  }
                  // A type 13 value is wrapped in its own single-element list, so its valList
                  // holds lists, not plain values.
                  if (compType == 13) {
                      multiValList.add(val);
                      valList.add(multiValList);
                  } else {
                      valList.add(val);
                  }
                }                
            } else if (compType != 14) {
                String columnName = (String) formCompRow.get("COLUMN_NAME");
                Iterator valItr = recEditDO.getRows(tablename,tableCri);
                while(valItr.hasNext()){
                    Row valTableRow = (Row) valItr.next();
                    valList.add(valTableRow.get(columnName));
                }
            }
            
            
            compDetailsMap.put("valList", valList);
            compDetailsMap.put("dispName", formCompRow.get("DISPLAY_NAME"));
            compDetailsMap.put("type", compType);
            compDetailsMap.put("labelName", labelName);
            returnList.add(compDetailsMap);
        }
        return returnList;
    }
    

    private static String getDefaultValue(Row defaultValRow, String defaultValColName, Row dataTableRow, String dataColName, String defaultValue) throws Exception {
        // A non-null defaultValue is returned unchanged. Otherwise a non-null dataTableRow takes
        // precedence even when its column is null, in which case defaultValRow is never consulted
        // and null is returned.
        if (defaultValue == null) {
            if (dataTableRow != null) {
                if (dataTableRow.get(dataColName) != null) {
                    // String concatenation turns any column type into its string form.
                    defaultValue = "" + dataTableRow.get(dataColName);
                }
            } else if (defaultValRow != null && defaultValRow.get(defaultValColName) != null) {
                defaultValue = "" + defaultValRow.get(defaultValColName);
            }
        }
        return defaultValue;
    }

    public static String getDelugeTypeForField(int fieldType, String tableName, String columnName) throws Exception {
        // Field types not handled below, including unknown ones, stay STRING.
        String delugeType = "STRING";
        switch (fieldType) {
            case 5:
            case 12:
                delugeType = MetadataUtil.getColumnDataType(tableName, columnName);
                break;
            case 6:
            case 7:
                delugeType = "DECIMAL";
                break;
            case 9:
                delugeType = "BOOLEAN";
                break;
            case 10:
            case 22:
                delugeType = "TIMESTAMP";
                break;
            case 13:
                String clDataType = MetadataUtil.getColumnDataType(tableName, columnName);
                // Type 13 resolves to a list type built from the column's element type.
                delugeType = WELUtil.getListTypeFromElement(clDataType);
                break;
        }
        return delugeType;
    }

    public static DataObject getFormDimensionDetails(Long formID) throws DataAccessException {
        //Form Dimension
        SelectQuery formDimQuery = new SelectQueryImpl(new Table("Form"));
        formDimQuery.addSelectColumn(new Column(null, "*"));
        formDimQuery.addJoin(new Join("Form", "Form_Label_Width_Config", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
        formDimQuery.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formID, 0));
        return AppCreatorUtil.getPersistence().get(formDimQuery);
    }

    public static DataObject getFormRestrictions(Long formID) throws DataAccessException {
        SelectQuery formRestrictionQuery = new SelectQueryImpl(new Table("Form"));
        formRestrictionQuery.addSelectColumn(new Column(null, "*"));
        formRestrictionQuery.addJoin(new Join("Form", "Form_Restriction", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
        formRestrictionQuery.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formID, 0));
        return AppCreatorUtil.getPersistence().get(formRestrictionQuery);
    }

    public static DataObject createDefaultEntries(DataObject dataObject, Long formid, int dataStorage, Locale locale) throws Exception {
        try {
            //Button
            dataObject = setButtonRowProps(dataObject, 1, formid, 1, AppCreatorUtil.getMessage(locale, "zc.home.submit"), "submit", "", DataModelConstants.BUTTON_ON_ADD, 62, dataStorage);
            dataObject = setButtonRowProps(dataObject, 1, formid, 1, AppCreatorUtil.getMessage(locale, "zc.home.update"), "update", "", DataModelConstants.BUTTON_ON_EDIT, 62, dataStorage);
            dataObject = setButtonRowProps(dataObject, 2, formid, 1, AppCreatorUtil.getMessage(locale, "zc.formlive.reset"), "reset", "", DataModelConstants.BUTTON_ON_ADD, 63, dataStorage);
            dataObject = setButtonRowProps(dataObject, 2, formid, 1, AppCreatorUtil.getMessage(locale, "zc.formlive.cancel"), "cancel", "", DataModelConstants.BUTTON_ON_EDIT, 64, dataStorage);
            // The persisted result replaces dataObject only if every step succeeds; otherwise the
            // caller gets the object as it stood when the exception was thrown, without being
            // told.
            dataObject = AppCreatorUtil.getPersistence().update(dataObject);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return dataObject;
    }

    public static DataObject setButtonRowProps(DataObject dataObject, int seqNo, Long formID, int compType, String displayName, String labelName, String title, int actionType, int button_type, int dataStorage) throws Exception {
        Row formButtonRow = null;
        try {
            formButtonRow = new Row("Form_Button");
            formButtonRow.set("SEQUENCE_NUMBER", seqNo);
            formButtonRow.set("FORM_ID", formID);
            formButtonRow.set("COMPONENT_TYPE", compType);
            formButtonRow.set("DISPLAY_NAME", displayName);
            formButtonRow.set("LABEL_NAME", labelName);
            formButtonRow.set("DESCRIPTION", title);
            formButtonRow.set("ACTION_TYPE", actionType);
            dataObject.addRow(formButtonRow);
            Row conditonRow = new Row("Button_Config");
            if (button_type == 62 || button_type == 63) {
                // Adding a type 62 button when dataStorage is not 1 moves every existing 62 config
                // row to 61, so the new button is the only one left with 62.
                if (button_type == 62 && dataStorage != 1) {
                    Criteria c1 = new Criteria(new Column("Button_Config", "BUTTON_TYPE"), 62, 0);
                    Iterator its1 = dataObject.getRows("Button_Config", c1);
                    while (its1.hasNext()) {
                        Row fcRow = (Row) its1.next();
                        fcRow.set("BUTTON_TYPE", 61);
                        dataObject.updateRow(fcRow);
                    }
                    conditonRow.set("BUTTON_ID", formButtonRow.get("BUTTON_ID"));
                    conditonRow.set("BUTTON_TYPE", button_type);
                } else {
                    // Existing type 63 config rows are moved to 61 before the new config row is
                    // added.
                    Criteria c1 = new Criteria(new Column("Button_Config", "BUTTON_TYPE"), 63, 0);
                    Iterator its1 = dataObject.getRows("Button_Config", c1);
                    while (its1.hasNext()) {
                        Row fcRow = (Row) its1.next();
                        fcRow.set("BUTTON_TYPE", 61);
                        dataObject.updateRow(fcRow);
                    }
                    conditonRow.set("BUTTON_ID", formButtonRow.get("BUTTON_ID"));
                    conditonRow.set("BUTTON_TYPE", button_type);
                }
            } else {
                conditonRow.set("BUTTON_ID", formButtonRow.get("BUTTON_ID"));
                conditonRow.set("BUTTON_TYPE", button_type);
            }
            dataObject.addRow(conditonRow);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return dataObject;
    }

    public static JSONArray currentFormCompsJSONArray(Long formID) throws Exception {
        // This is logged at SEVERE on every call, not just on errors.
        logger.log(Level.SEVERE,"Method Usage Tracking Log for CompositeSubField CommonLinkName Changes in FormUtil.currentFormCompsJSONArray");
        JSONArray returnjsonArr;
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Component"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria ctr = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
        selectQuery.setCriteria(ctr);
        // Reads go through the cached persistence, not the one used for the writes in this class.
        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
        returnjsonArr = new JSONArray();

        Iterator formCompItr = dobj.getRows("Form_Component");
        while (formCompItr.hasNext()) {
            Row formCompRow = (Row) formCompItr.next();
            int fcType = (Integer) formCompRow.get("COMPONENT_TYPE");
            // The listed component types are left out of the result, so only the other components
            // are offered.
            if ((fcType != 3) && (fcType != 9) && (fcType != 12) && (fcType != 13) && (fcType != 14) && (fcType != 23) && (fcType != 25) && (fcType != 26) && (fcType != 18) && (fcType != 20) && (fcType != 21)) {
                JSONObject refferedComps = new JSONObject();
                refferedComps.put("compName", String.valueOf(formCompRow.get("DISPLAY_NAME")));
                refferedComps.put("compLabelName", String.valueOf(formCompRow.get("LABEL_NAME")));
                // The ID is emitted as a string, so consumers must not expect a JSON number.
                refferedComps.put("compID", String.valueOf(formCompRow.get("FORM_COMPONENT_ID")));
                returnjsonArr.put(refferedComps);
            }
        }
        return returnjsonArr;
    }
    
    public static String getValueForPlainText(Object colValue) {
        // colValue must be a ByteArrayInputStream, otherwise this cast throws ClassCastException.
        String value = AppScriptUtil.byteToStringUTFSupport((ByteArrayInputStream) colValue);
        // Each marker string is replaced with its character: "aAbBcC" with "<", "xAyBzC" with ">",
        // and "aXbYcZ" with a double quote.
        value = value.replace("aAbBcC", "<");
        value = value.replace("xAyBzC", ">");
        value = value.replace("aXbYcZ", "\"");
        return value;
    }
}
