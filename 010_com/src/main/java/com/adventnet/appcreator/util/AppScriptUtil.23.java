package com.adventnet.appcreator.util;
import com.adventnet.appcreator.parser.urlex.ParseException;
import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.io.StringReader;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers that turn stored form records and workflow metadata into plain values for scripts
 * and templates. Each helper reads its own persistence data and keeps no state of its own.
 */
public class AppScriptUtil {

    private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());

    /**
     * A null or blank input gives only "imgString" set to "". When parsing fails, "imgString"
     * holds the raw input and "splitHash" is absent. On success, both keys are set.
     */
    public static Hashtable setImageValueInOrder(String fieldvalue) throws Exception {
        Hashtable imageValuesHash = new Hashtable();
        Hashtable splitHash = new Hashtable();
        if (fieldvalue == null || fieldvalue.trim().equals("")) {
            imageValuesHash.put("imgString", "");
            return imageValuesHash;
        }
        try {
            out.log(Level.SEVERE,"#JJ - URL Expression Parser in AppScriptUtil setImageValueInOrder");
            URLExpressionParser urlpa = new URLExpressionParser(new StringReader(fieldvalue));
            splitHash = urlpa.Input(true);
            imageValuesHash.put("splitHash", splitHash);
        } catch (ParseException pe) {
            out.log(Level.INFO, "Exception while parsing image path {0,e}",new String[]{fieldvalue});
            out.log(Level.SEVERE, "Exception", pe);
            imageValuesHash.put("imgString", fieldvalue);
            return imageValuesHash;
        } catch (TokenMgrError tme) {
            out.log(Level.INFO, "Exception while parsing image path {0,e}",new String[]{fieldvalue});
            out.log(Level.SEVERE, "Exception", tme);
            imageValuesHash.put("imgString", fieldvalue);
            return imageValuesHash;
        }

        // Reached only after a successful parse, so splitHash is the parser's result.
        imageValuesHash.put("imgString", AppCreatorUtil.parseImageField(splitHash, ""));
        return imageValuesHash;
    }

    /**
     * A null or blank input gives "urlString" set to "". On a parse failure the error is only
     * logged, so "splitHash" is absent and "urlString" is built from an empty table.
     */
    public static Hashtable setUrlValueInOrder(String fieldvalue) throws Exception {
        Hashtable urlValuesHash = new Hashtable();
        Hashtable splitHash = new Hashtable();
        if (fieldvalue != null && !fieldvalue.trim().equals("")) {
            try {
                out.log(Level.SEVERE,"#JJ - URL Expression Parser in AppScriptUtil setUrlValueInOrder");
                URLExpressionParser urlpa = new URLExpressionParser(new StringReader(fieldvalue));
                splitHash = urlpa.Input(false);
                urlValuesHash.put("splitHash", splitHash);
            } catch (ParseException pe) {
                out.log(Level.SEVERE, "Exception", pe);
            } catch (TokenMgrError tme) {
                out.log(Level.SEVERE, "Exception", tme);
            }
            urlValuesHash.put("urlString", AppCreatorUtil.parseUrlField(splitHash, ""));
        } else {
            urlValuesHash.put("urlString", "");
        }
        return urlValuesHash;
    }

    /**
     * Copies each field of tableRow into workflowTemplateVars, keyed by the label with spaces
     * replaced. Null columns add no entry. Composite fields and grouped components are skipped.
     * The else-if order matters: a component matching an earlier branch never reaches a later one.
     */
    public static void recordDetail(Row tableRow, Map<Long, Map<String, String>> refCompInfos, DataObject formComponent, DataObject dataObject, Hashtable workflowTemplateVars, ClientInterfaceImpl clientObject) throws Exception {
        String colName = null;
        Iterator itt = formComponent.getRows("Form_Component");
        while (itt.hasNext()) {
            Row formComponentRow = (Row) itt.next();
            String tempLabelName = (String) formComponentRow.get("LABEL_NAME");
            String displayName = (String) formComponentRow.get("DISPLAY_NAME");
            Long theFormComponentID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
            colName = (String) formComponentRow.get("COLUMN_NAME");
            Long formId = (Long) formComponentRow.get("FORM_ID");
            int fieldType = (Integer) formComponentRow.get("COMPONENT_TYPE");
            boolean isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
            String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
            Long formComponentID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            ZCFormField formField = zcForm.getFormField(theFormComponentID);
            if (formField.isCompositeField() || formField.isCompositeComponent()) {
                continue;
            }
            boolean isGroupComp = false;
            Criteria cri = new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formComponentID, 0);
            Iterator subFieldRow = formComponent.getRows("Form_Component_Group", cri);
            if (subFieldRow.hasNext()) {
                isGroupComp = true;
            }
            if (isGroupComp) {
                continue;
            }
            // Types 33 and 34 hold a key into a separate table. Each non-key column there is
            // appended with a separator after it, even when the column is null. For example, with
            // separator "," and parts "a", null, "c", the result is "a,,c,". The StringBuilder
            // itself is stored, not a String.
            if (fieldType == 33 || fieldType == 34) {
                // Joins the stored parts of the value, kept in a separate table, into one string
                if (tableRow.get(colName) != null) {
                    Long pkval = (Long) tableRow.get(colName);
                    String alTableName = AppCreatorUtil.getALTableName(fieldType);
                    DataObject valObject = null;
                    SelectQuery fetRecord = new SelectQueryImpl(new Table(alTableName));
                    fetRecord.addSelectColumn(new Column(null, "*"));
                    fetRecord.setCriteria(new Criteria(new Column(alTableName, alTableName + "_PK"), (Object) pkval, 0));
                    Persistence pers = PopulationUtil.getPersistence();
                    valObject = pers.get(fetRecord);
                    Row r1 = valObject.getRow(alTableName);
                    Iterator iter = r1.getColumns().iterator();
                    StringBuilder sb = new StringBuilder("");
                    // Type 33 joins parts with a space, and type 34 joins them with a comma.
                    String separator = (fieldType == 33) ? " " : ",";
                    while (iter.hasNext()) {
                        Object col = iter.next();
                        if (!col.equals(alTableName + "_PK")) {
                            if (r1.get(col.toString()) != null) {
                                sb.append(r1.get(col.toString()));
                            }
                            sb.append(separator);
                        }
                    }
                    workflowTemplateVars.put(labelName, sb);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Text_Field", "FORM_COMPONENT_ID", formComponentID)) {
                if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Simple_Field", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(formComponent, "Form_Password_Field", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(formComponent, "Form_Email_Field", "FORM_COMPONENT_ID", formComponentID)) {
                    if (tableRow.get(colName) != null) {
                        String value = (String) tableRow.get(colName);
                        workflowTemplateVars.put(labelName, value);
                    }
                } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Image_Field", "FORM_COMPONENT_ID", formComponentID)) {
                    if (tableRow.get(colName) != null) {
                        String value = (String) tableRow.get(colName);
                        workflowTemplateVars.put(labelName, value);
                    }
                } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Url_Field", "FORM_COMPONENT_ID", formComponentID)) {
                    if (tableRow.get(colName) != null) {
                        String value = (String) tableRow.get(colName);
                        workflowTemplateVars.put(labelName, value);
                    }
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Phone_Field", "FORM_COMPONENT_ID", formComponentID)) {
                if (tableRow.get(colName) != null) {
                    String value = (String) tableRow.get(colName);
                    workflowTemplateVars.put(labelName, value);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_File_Upload", "FORM_COMPONENT_ID", formComponentID)) {
                if (tableRow.get(colName) != null) {
                    String value = (String) tableRow.get(colName);
                    workflowTemplateVars.put(labelName, value);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Date_Field", "FORM_COMPONENT_ID", formComponentID)) {
                // Both formatters use the application's date format. Only the date-time one is set
                // to the application's time zone. The other formats in the JVM default zone.
                DateFormat appDateTimeFormater = new SimpleDateFormat(clientObject.getApplicationDateFormat() + " HH:mm:ss");
                appDateTimeFormater.setTimeZone(TimeZone.getTimeZone(clientObject.getApplicationTimeZone()));
                DateFormat appDateFormater = new SimpleDateFormat(clientObject.getApplicationDateFormat());
                if (tableRow.get(colName) != null) {
                    if (fieldType == 22) {
                        if (isEncrypted) {
                            String value = tableRow.get(colName).toString();
                            // An encrypted date-time is kept as text. Everything from the last '.'
                            // (char 46) on is cut off, so "yyyy-MM-dd HH:mm:ss.S" becomes
                            // "yyyy-MM-dd HH:mm:ss". That text is parsed in the JVM default zone
                            // and printed in the application format and zone.
                            value = ((value != null) ? ((value.toString().indexOf(46) != -1) ? value.toString().substring(0, value.toString().lastIndexOf(46)) : value) : "");
                            DateFormat dateTimeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Object valObj = dateTimeFormater.parse(value.toString());
                            valObj = appDateTimeFormater.format(valObj);
                            workflowTemplateVars.put(labelName, valObj.toString());
                        } else {
                            Timestamp ts = (Timestamp) tableRow.get(colName);
                            if (ts != null) {
                                // An unencrypted date-time stays a Timestamp, shifted by the
                                // client object's time-zone conversion.
                                ts = (Timestamp) clientObject.getConvertedTimeZone(ts, false);
                            }
                            workflowTemplateVars.put(labelName, ts);
                        }
                    } else if (isEncrypted) {
                        String value = tableRow.get(colName).toString();
                        // An encrypted date keeps only the text before the last space (char 32),
                        // which drops any time part before parsing as "yyyy-MM-dd".
                        value = ((value != null) ? ((value.toString().indexOf(32) != -1) ? value.toString().substring(0, value.toString().lastIndexOf(32)) : value) : "");
                        DateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
                        Object valObj = dateFormater.parse(value.toString());
                        valObj = appDateFormater.format(valObj);
                        workflowTemplateVars.put(labelName, valObj);
                    } else {
                        workflowTemplateVars.put(labelName, tableRow.get(colName));
                    }
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Text_Area", "FORM_COMPONENT_ID", formComponentID) || CreatorQueryUtil.checkPkCondition(formComponent, "Form_Rich_Text_Field", "FORM_COMPONENT_ID", formComponentID)) {
                Object value = tableRow.get(colName);
                if (value != null) {
                    workflowTemplateVars.put(labelName, value);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Script_Field", "FORM_COMPONENT_ID", formComponentID)) {
                if (tableRow.get(colName) != null) {
                    Object value = tableRow.get(colName);
                    workflowTemplateVars.put(labelName, value);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Check_Box", "FORM_COMPONENT_ID", formComponentID)) {
                if (tableRow.get(colName) != null) {
                    Boolean oldVal = (Boolean) tableRow.get(colName);
                    workflowTemplateVars.put(labelName, oldVal);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Number_Field", "FORM_COMPONENT_ID", formComponentID)) {
                Object objVal = tableRow.get(colName);
                if (objVal != null) {
                    Row formNumberRow = CreatorQueryUtil.getRowBasedOnPk(formComponent, "Form_Number_Field", "FORM_COMPONENT_ID", formComponentID);
                    // Encrypted numbers are rounded to the field's DECIMAL_LENGTH and stored as a
                    // String. Unencrypted numbers keep the column's own type.
                    if (isEncrypted) {
                        int decimalLength = (Integer) formNumberRow.get("DECIMAL_LENGTH");
                        objVal = AppCreatorUtil.getCurrValuesCorrectedToDecimal(objVal, decimalLength);
                        workflowTemplateVars.put(labelName, objVal.toString());
                    } else {
                        workflowTemplateVars.put(labelName, objVal);
                    }
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Auto_Number_Field", "FORM_COMPONENT_ID", formComponentID)) {
                Object objVal = tableRow.get(colName);
                if (objVal != null) {
                    workflowTemplateVars.put(labelName, objVal);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_External_Field", "FORM_COMPONENT_ID", formComponentID)) {
                Object objVal = tableRow.get(colName);
                if (objVal != null) {
                    workflowTemplateVars.put(labelName, objVal);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_External_Link_Field", "FORM_COMPONENT_ID", formComponentID)) {
                Object objVal = tableRow.get(colName);
                if (objVal != null) {
                    workflowTemplateVars.put(labelName, objVal);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Select", "FORM_COMPONENT_ID", formComponentID)) {
                if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Single_Select", "FORM_COMPONENT_ID", formComponentID)) {
                    Row singleSelectRow = CreatorQueryUtil.getRowBasedOnPk(formComponent, "Form_Single_Select", "FORM_COMPONENT_ID", formComponentID);
                    int displayType = (Integer) singleSelectRow.get("DISPLAY_TYPE");
                    // For these display types, only the first picked value is kept. An empty pick
                    // list adds no entry.
                    if (displayType == 100 || displayType == 101 || displayType == 95) {
                        List valuesList = getPickValuesFromBaseTable(tableRow, dataObject, (Map<String, String>) refCompInfos.get(formComponentID), clientObject);
                        if (valuesList.size() > 0) {
                            workflowTemplateVars.put(labelName, valuesList.get(0));
                        }
                    } else if (displayType == 1100 || displayType == 1101) {
                        Object value = tableRow.get(colName);
                        if (value != null) {
                            workflowTemplateVars.put(labelName, value);
                        }
                    }
                } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Multi_Select", "FORM_COMPONENT_ID", formComponentID)) {
                    // Multi-select always stores the whole list, even when it is empty.
                    List valuesList = getPickValuesFromBaseTable(tableRow, dataObject, (Map<String, String>) refCompInfos.get(formComponentID), clientObject);
                    workflowTemplateVars.put(labelName, valuesList);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_System_Select", "FORM_COMPONENT_ID", formComponentID)) {
                Object value = tableRow.get(colName);
                // Only the added-user and modified-user columns produce a value here. Every other
                // system column is dropped.
                if (colName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || colName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)) {
                    Long userId = (Long) tableRow.get(colName);
                    ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
                    // Without an account, the raw user ID from the column is kept instead of the
                    // user name.
                    if (account != null) {
                        value = ZCAccountUsers.getInstance().getUserName(userId);
                    }
                } else {
                    value = null;
                }
                if (value != null) {
                    workflowTemplateVars.put(labelName, value);
                }
            }
        }
    }

    /**
     * Returns the first SEQUENCE_ID of the view's sorted function rows plus one, so a top value of
     * 4 gives 5. A view with no functions gives 0.
     */
    public static int getNextSequenceNumberforFunctionConfiguration(Object viewid) throws DataAccessException {
        List tableList = new ArrayList();
        int seq_no = 0;
        tableList.add("View_Function");
        SelectQuery query = QueryConstructor.get(tableList, new Criteria(new Column("View_Function", "VIEW_ID"), viewid, 0));
        query.addSelectColumn(new Column("View_Function", "SEQUENCE_ID"));
        query.addSortColumn(new SortColumn("View_Function", "SEQUENCE_ID", false));
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
        Iterator<Row> itr = dataObject.getRows("View_Function");
        if (itr.hasNext()) {
            Row seqRow = (Row) itr.next();
            seq_no = (int) seqRow.get("SEQUENCE_ID") + 1;
        }
        return seq_no;
    }

    /**
     * Maps each variable name to its type. A LIST variable gets its element type prefixed, so
     * ELEMENT_TYPE "STRING" gives "STRINGLIST". A repeated name keeps the last row read.
     */
    public static Hashtable getWorkflowTypeHash(Long workflowID) throws DataAccessException {
        Hashtable returnHash = new Hashtable();
        Criteria cr = new Criteria(new Column("Template_Data", "TEMPLATE_ID"), workflowID, 0);
        cr = cr.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), (Object) (-1), 1));
        List tableList = new ArrayList();
        tableList.add("Template_Data");
        tableList.add("Template_Variables");
        tableList.add("List_Variables");
        List optTableList = new ArrayList();
        optTableList.add("List_Variables");
        // List_Variables is optional, so non-list variables are still returned even though they
        // have no row there.
        DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, optTableList, cr);
        Iterator<Row> itr = dataObject.getRows("Template_Data");
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            String varType = (String) row.get("VARIABLE_TYPE");
            if (varType.equalsIgnoreCase("LIST")) {
                Row tVarRow = dataObject.getRow("Template_Variables", row);
                // Only LIST variables are expected to have a List_Variables row. That row is
                // looked up through the matching Template_Variables row.
                Row listVarRow = dataObject.getRow("List_Variables", tVarRow);
                String elType = (String) listVarRow.get("ELEMENT_TYPE");
                returnHash.put(row.get("VARIABLE_NAME"), elType + varType);
            } else {
                returnHash.put(row.get("VARIABLE_NAME"), varType);
            }
        }
        return returnHash;
    }

    /**
     * Uses the same tables and criteria as getWorkflowTypeHash, but returns the rows ordered by
     * SEQUENCE_ID. Keep the two queries in step.
     */
    public static DataObject getWorkflowVariablesObject(Long workflowID) throws DataAccessException {
        List tableList = new ArrayList();
        tableList.add("Template_Data");
        tableList.add("Template_Variables");
        tableList.add("List_Variables");
        Criteria cr = new Criteria(new Column("Template_Data", "TEMPLATE_ID"), workflowID, 0);
        cr = cr.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), (Object) (-1), 1));
        List optTableList = new ArrayList();
        optTableList.add("List_Variables");
        SelectQuery query = QueryConstructor.get(tableList, optTableList, cr);
        query.addSortColumn(new SortColumn("Template_Variables", "SEQUENCE_ID", true));
        return AppCreatorUtil.getPersistence().get(query);
    }

    /**
     * Publishes three lists of the app's forms as request attributes. The lists stay
     * index-aligned, with entry i of each describing the same form. Nothing is set when no form
     * gives a non-empty entry.
     */
    public static void setFormAttributes(HttpServletRequest request, Long appid, boolean isCompAsc) {
        List formList = getFormIdsList(appid, isCompAsc);
        List fnameList = new ArrayList();
        List flnameList = new ArrayList();
        List fTypeList = new ArrayList();
        if (formList.size() > 0) {
            for (int i = 0; i < formList.size(); ++i) {
                List list = (List) formList.get(i);
                if (list.size() > 0) {
                    // Each non-empty form entry must have at least five items. Positions 4, 1 and
                    // 3 go to fnameList, flnameList and formTypeList.
                    fnameList.add(list.get(4));
                    flnameList.add(list.get(1));
                    fTypeList.add(list.get(3));
                }
            }
            if (fnameList.size() > 0) {
                request.setAttribute("fnameList", (Object) fnameList);
                request.setAttribute("flnameList", (Object) flnameList);
                request.setAttribute("formTypeList", (Object) fTypeList);
            }
        }
    }

    /**
     * Resolves the form name to its ID within the app, then delegates to the ID-based overload.
     */
    public static List getPKforRecordID(Long appid, String fName, List record_ids) throws DataAccessException {
        Long formID = getFormIdForFormName(appid, fName);
        return getPKforRecordID(appid, formID, record_ids);
    }

    /**
     * Matches records by RECORD_LINK_ID against the given IDs and returns one key per row found.
     * IDs with no record are simply absent. Order follows the fetched rows, not record_ids. No
     * match gives an empty list.
     */
    public static List getPKforRecordID(Long appid, Long formID, List record_ids) throws DataAccessException {
        String tableName = AppCreatorUtil.getTableNameOfForm(formID);
        List returnList = new ArrayList();
        List tableList = new ArrayList();
        tableList.add(tableName);
        Criteria cr = new Criteria(new Column(tableName, "RECORD_LINK_ID"), (Object) AppCreatorUtil.getPrimitiveLongArray(record_ids), 8);
        SelectQuery query = QueryConstructor.get(tableList, cr);
        DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
        if (!dobj.isEmpty()) {
            Iterator itr = dobj.getRows(tableName);
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                returnList.add(getPkValue(row));
            }
        }
        return returnList;
    }
}
