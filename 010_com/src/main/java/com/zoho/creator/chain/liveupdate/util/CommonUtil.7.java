package com.zoho.creator.chain.liveupdate.util;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

    private static Logger logger = Logger.getLogger(CommonUtil.class.getName());

    /**
     * Resolves the stored value of one form field from the fetched rows. The return type varies:
     * null, String, CompositeData, JSONObject, JSONArray or the raw column value. Fields of
     * component type 14 or 35, and composite component fields, always yield null.
     */
    public static Object getValueFromRowBasedOnCompType(DataObject dObj, Row tableRow, ZCFormField field, String timeZone, String dateFormat, boolean isDisplayvalue, boolean isApi, boolean isDuplicate) throws DataAccessException, MetaException, MetaDataException, JSONException, ParseException{
        Object value = null;
        String colName = field.getColumnName();
        int componentType = field.getComponentType().getIntValue();
        if(componentType != 14 && !field.isCompositeComponent() && componentType != 35){
            // For API calls on single or multi select fields that ApiUtil treats as ID-based
            // lookups, the display value is forced on, overriding the caller's flag.
            isDisplayvalue = isApi && (field.isSingleSelectField() || field.isMultiSelectField()) && ApiUtil.isIDBaseLookup(field) ? true : isDisplayvalue;
            if(ZCFormFieldUtil.isArrayField(field)) {
                String[] filePaths = LiveFormUtil.getArrayFieldValueFromDB(field, dObj, tableRow);
                StringBuilder tempValue = new StringBuilder();
                for(String filePath : filePaths) {
                    tempValue.append(filePath).append(",");
                }
                if(!tempValue.equals("")) {
                    value = tempValue.toString();
                }
            }
            else if(field.isCompositeField()){
                String alTableName = AppCreatorUtil.getALTableName(field.getComponentType().toValue());
                String alTableAlias = field.getFormComponentId() + "_" + alTableName;
                // Both rows are keyed by the PK stored in this field's own column. The aliased
                // table is matched first, and the plain table is only the fallback.
                Row alTableAliasRow = dObj.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName+"_PK"), tableRow.get(field.getColumnName()), 0));
                Row alTableRow = dObj.getRow(alTableName, new Criteria(new Column(alTableName, alTableName+"_PK"), tableRow.get(field.getColumnName()), 0));
                Iterator groupFieldsItr = null;
                ZCFormField groupField = null;

                CompositeData cd = new CompositeData();
                // The alias row wins when both exist. If neither is found, an empty CompositeData
                // is returned.
                if(alTableAliasRow != null){
                    groupFieldsItr = field.getEntireGroupFields().values().iterator();
                    while(groupFieldsItr.hasNext()){
                        groupField = (ZCFormField)groupFieldsItr.next();
                        cd.setCD(groupField.getLabelName(), (String)alTableAliasRow.get(groupField.getColumnName()));
                    }
                }
                else if(alTableRow != null){
                    groupFieldsItr = field.getEntireGroupFields().values().iterator();
                    while(groupFieldsItr.hasNext()){
                        groupField =(ZCFormField) groupFieldsItr.next();
                        cd.setCD(groupField.getLabelName(), (String)alTableRow.get(groupField.getColumnName()));
                    }
                }
                return cd;
            }
            else if(field.isSingleSelectField()){
                Row optRow, dataRow = null;
                String relTablename = field.getMappingTableName(); //relation table name
                String refTableAlias = field.getRefFormTableAlias(); //alias of referred form table name
                // The relation row is matched through tableRow, then the referenced form row
                // through the relation row.
                optRow = dObj.getRow(relTablename, tableRow);
                if(optRow!=null){
                    dataRow = dObj.getRow(refTableAlias, optRow);
                    JSONObject jsonObj = getRelationFieldValue(field,dataRow, dObj, timeZone, dateFormat);
                    // Integration fields return an id/text pair whether or not isApi is set. The
                    // text is the separator-joined actualValue when isDuplicate is set.
                    if(field.isIntegrationField()) {
                        JSONObject ret = new JSONObject();
                        ret.put("id", jsonObj.get("referFieldValue"));
                        ret.put("text", isDuplicate ? jsonObj.get("actualValue") : jsonObj.get("displayValue"));
                        return ret;
                    }
                    // For API calls the whole object, holding both referFieldValue and
                    // displayValue, is returned instead of this single value.
                    value = isDisplayvalue ? jsonObj.get("displayValue") :jsonObj.get("referFieldValue");
                    if(isApi) {
                        return jsonObj;
                    }
                }
            }
            else if(field.isMultiSelectField()){
                Row relRow, dataRow;
                String relTablename = field.getMappingTableName(); //relation table name
                String refTablePK = field.getRefFormPKColumnName(); //primary key of reference form table
                String refTableAlias = field.getRefFormTableAlias(); //alias of referred form table name
                Iterator relItr = dObj.getRows(relTablename, tableRow);
                String selectedValue,tempValue="",duplicateStr = "";
                JSONArray valueArr = new JSONArray();
                Iterator<Row> dataRows = dObj.getRows(refTableAlias);
                // Referenced rows are indexed once by primary key, so each relation row is a map
                // lookup rather than a scan. A null key fails on unboxing.
                Map<Long,Row> rowMap = new HashMap<Long, Row>();
                while(dataRows.hasNext()) {
                    Row refRow = dataRows.next();
                    long pk = (long)(Long)refRow.get(refTablePK);
                    rowMap.put(pk, refRow);
                }
                while (relItr.hasNext()) {
                    relRow = (Row) relItr.next();
                    dataRow = rowMap.get(relRow.get(field.getRelRefPkColumnName()));
                    JSONObject jsonObj = getRelationFieldValue(field, dataRow, dObj, timeZone, dateFormat);
                    selectedValue = ""+(isDisplayvalue ? jsonObj.get("displayValue") : jsonObj.get("referFieldValue"));
                    if(isApi) {
                        valueArr.put(jsonObj);
                    }
                    // Two joins are built. duplicateStr uses FILTER_COMMA_CONSTANT and keeps its
                    // trailing separator. tempValue uses plain commas, and its trailing one is cut
                    // below.
                    duplicateStr = duplicateStr + selectedValue + DataModelConstants.FILTER_COMMA_CONSTANT;
                    tempValue = tempValue+selectedValue+",";
                }
                if(isApi) {
                    return valueArr;
                }
                /* Remove the trailing comma */
                if(tempValue.contains(",")){
                    // Example: "A,B," becomes "A,B". An empty join stays "".
                    tempValue = tempValue.trim();
                    tempValue = tempValue.substring(0, tempValue.length()-1);
                }
                value = tempValue;
                if(isDuplicate) {
                    value = duplicateStr;
                }
            }
            else if(componentType == 30) {
                // Added-user and modified-user columns hold a user id, which is shown as the user
                // name.
                if(DataModelConstants.COLUMN_ADDEDUSER_ID.equals(colName) || DataModelConstants.COLUMN_MODIFIEDUSER_ID.equals(colName)) {
                    value = AppCreatorAuthUtil.getUserName((Long)tableRow.get(colName));
                }
                else if(field.getSystemDisplayType() == 101) {
                    Iterator<Row> relItr = null;
                    String relTablename = field.getSystemLookupTableName(); //relation table name
                    relItr = dObj.getRows(relTablename, tableRow);
                    Long selectedValue;
                    String tempValue="",duplicateStr = "";
                    Row relRow;
                    JSONArray valueArr = new JSONArray();
                    while (relItr.hasNext()) {
                        relRow = (Row) relItr.next();
                        selectedValue = (Long)relRow.get("USER_ID");
                        valueArr.put(selectedValue);
                        duplicateStr = duplicateStr + selectedValue + DataModelConstants.FILTER_COMMA_CONSTANT;
                        tempValue = tempValue+selectedValue+",";
                    }
                    if(isApi) {
                        // API callers get key/value objects rather than bare ids.
                        return constructApiResp(valueArr, field);
                    }
                    /* Remove the trailing comma */
                    if(tempValue.contains(",")){
                        tempValue = tempValue.trim();
                        tempValue = tempValue.substring(0, tempValue.length()-1);
                    }
                    String[] valArr = new String[valueArr.length()];
                    for (int i = 0; i < valueArr.length(); i++) {
                        valArr[i] = "" + valueArr.get(i);
                    }
                    value = tempValue;
                }
                else {
                    value = tableRow.get(colName);
                }
            }
            else if(tableRow.get(colName)!=null){
                if(componentType == 11){
                    try {
                        value = field.getFormattedTime(tableRow.get(colName).toString());
                    }
                    catch (Exception ex) {
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
                else if(componentType == 15){
                    String columnType = field.getColumnDataType();
                    if("DATETIME".equals(columnType)){
                        // DATETIME values are stored in DEFAULTTIMEZONE and shifted to the
                        // caller's zone before formatting.
                        value = DateTimeUtil.convertTimeZone((Timestamp)tableRow.get(colName),DataModelConstants.DEFAULTTIMEZONE,timeZone);
                        value = DateTimeUtil.handleTimeStampField(value, 22, dateFormat);
                    }
                    else if("DATE".equals(columnType)){
                        value = DateTimeUtil.handleTimeStampField(tableRow.get(colName), 10, dateFormat);
                    }
                    else{
                        value = tableRow.get(colName).toString();
                    }
                    // Only DATETIME and TIME results get formula time formatting. If it fails, the
                    // error is logged and the earlier value is kept.
                    if(value != null && ("DATETIME".equals(columnType) || "TIME".equals(columnType))){
                        try {
                            value = field.getFormulaFormattedTime(value.toString());
                        }
                        catch (Exception ex) {
                            logger.log(Level.SEVERE, ex.getMessage(), ex);
                        }
                    }
                }
                else if((componentType == 6 || componentType == 7 || componentType == 5) && (tableRow.get(colName)!= null) && !"".equals(tableRow.get(colName)) && (!tableRow.get(colName).equals("&nbsp;"))){
                    int decimalLength = field.getDecimalLength();
                    value = AppCreatorUtil.getCurrValuesCorrectedToDecimal(tableRow.get(colName).toString(), decimalLength);
                }
                else if(componentType == 22 || componentType == 10){ // date-time values are converted from the default timezone
                    Object colValue = tableRow.get(colName);
                    try {
                        // Encrypted values are decrypted first. On EARException the stored value
                        // is used as is.
                        colValue = field.isEncrypted() ? EARUtil.getActualValue(field, colValue.toString()) : colValue;
                    } catch (EARException e) {
                        logger.log(Level.SEVERE, "Error in getting actual value :: "+e.getMessage(), e);
                    }
                    if(colValue.toString() != null && componentType == 22 && colValue.getClass() == String.class) {
                        // A String here comes from decryption and must match Timestamp.valueOf's
                        // yyyy-mm-dd hh:mm:ss[.fffffffff] form.
                        colValue = Timestamp.valueOf(colValue.toString());
                    }
                    else if(colValue.toString() != null && componentType == 10 && colValue.getClass() == String.class) {
                        if(field.isEncrypted()) {
                            // Date.valueOf accepts only yyyy-[m]m-[d]d, so anything from the first
                            // space onward is dropped. For example, a stored "date 00:00:00" keeps
                            // just the date part.
                            colValue = colValue.toString().indexOf(" ") != -1 ? colValue.toString().substring(0, colValue.toString().indexOf(" ")) : colValue.toString();
                        }
                        colValue = Date.valueOf(colValue.toString());
                    }
                    // Only type 22 carries a time of day to shift from DEFAULTTIMEZONE. Type 10
                    // passes through unchanged.
                    colValue = componentType == 22 ? 
                            DateTimeUtil.convertTimeZone((Timestamp)colValue,DataModelConstants.DEFAULTTIMEZONE,timeZone) : colValue;
                    value = DateTimeUtil.handleTimeStampField(colValue, componentType, dateFormat);
                    // If formatting fails, the handleTimeStampField result is kept.
                    try {
                        value = field.getFormattedTime(value.toString());
                    }
                    catch (Exception ex) {
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
                else{
                    value = tableRow.get(colName);
                }
            }
        }
        return value;
    }

    /**
     * Turns user ids into {key, value} objects, where value is the display text for the field's
     * lookup template. Entries that are not Long become empty objects. Any exception returns the
     * input array unchanged.
     */
    public static JSONArray constructApiResp(JSONArray val, ZCFormField field) {
        JSONArray opusers = new JSONArray();
        try {
            for(int i =0; i < val.length(); i++) {
                JSONObject userobj = new JSONObject();
                Object eachUser = val.get(i);
                if(eachUser instanceof Long) {
                    userobj.put("key", eachUser.toString());
                    userobj.put("value", CPAImplUtil.getSystemLookupDisplayValue(Long.valueOf(Long.parseLong(eachUser.toString())), field.getSystemLookupTemplate()));
                }
                opusers.put(userobj);
            }
        }
        catch(Exception e) {
            opusers = val;
            logger.log(Level.SEVERE, "Error Computing MSUF"+e.getMessage(), e );
        }
        return opusers;
    }

    /**
     * Builds referFieldValue from the referenced column, or "" when it is null. displayValue
     * equals referFieldValue unless the field is a lookup with at least one combined field.
     * actualValue is added only for integration lookup fields.
     */
    public static JSONObject getRelationFieldValue(ZCFormField childField,
            Row parentRow, DataObject dObj, String timeZone, String dateFormat)
            throws DataAccessException, MissingMetaObjectException, JSONException {
        JSONObject jsonObject = new JSONObject();
        String referFieldValue = parentRow.get(childField.getRefFieldColumnName()) != null ? parentRow.get(childField.getRefFieldColumnName()).toString() : "";
        String displayValue = referFieldValue;
        ZCAccountUsers zcAccountUsers = null;
        // If ZCAccountUsers cannot be obtained, system lookup parent fields fall through to the
        // raw column value further down.
        try {
            zcAccountUsers = ZCAccountUsers.getInstance();
        }catch(Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        if (childField.isLookupField()) {
            String combinedLookupTemplate = childField.getCombinedLookupTemplate();
            Iterator<ZCFormField> parentFieldItr = childField.getCombinedLookupFormFields();
            List<Object> combinedValueList = new ArrayList<Object>();
            ZCForm lookUpForm = null;
            while (parentFieldItr.hasNext()) {
                ZCFormField parentForm =  parentFieldItr.next();
                lookUpForm = parentForm.getForm();
                Object tempValue = null;
                if(parentForm.isCompositeComponent()){
                    ZCFormField groupParentField = parentForm.getForm().getFormField(parentForm.getGroupComponentEntity().getFormComponentId());
                    String alTableName = AppCreatorUtil.getALTableName(groupParentField.getComponentType().toValue());
                    // This alias also carries the child field's id, so it differs from the one
                    // built in getValueFromRowBasedOnCompType.
                    String alTableAlias = childField.getFormComponentId() + "_" + groupParentField.getFormComponentId() + "_" + alTableName;
                    Row alTableRow = dObj.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName+"_PK"), parentRow.get(groupParentField.getColumnName()), 0));
                    if(alTableRow != null) {
                        tempValue = alTableRow.get(parentForm.getColumnName());
                    }
                }else{
                    int displayType = parentForm.getComponentType().getIntValue();
                    if ((displayType == ZCDBFormField.ComponentType.DATE.getIntValue())
                            || (displayType == ZCDBFormField.ComponentType.DATE_TIME.getIntValue())) {
                        tempValue = parentRow.get(parentForm.getColumnName());
                        try {
                            // Integration DATE_TIME fields use the application's date format, time
                            // zone and 24-hour setting. Everything else uses the caller's format
                            // and zone. On failure the raw value is kept and the error is logged
                            // at INFO.
                            if(childField.isIntegrationField() && displayType == ZCDBFormField.ComponentType.DATE_TIME.getIntValue()) {
                                ZCApplication app = childField.getForm().getApplication();
                                SimpleDataFormatter dataFormatter = new SimpleDataFormatter(app.getDateFormat(), TimeZone.getTimeZone(app.getTimeZone()), Boolean.valueOf(app.is24HourFormat()));
                                tempValue = dataFormatter.getFormattedValue(tempValue, parentForm);
                            }
                            else {
                                tempValue = DateTimeUtil.getDisplayDateValue("" + tempValue, displayType, dateFormat, timeZone, "yyyy-MM-dd");
                            }
                        } catch (Exception e) {
                            logger.log(Level.INFO, e.getMessage(), e);
                        }
                    } else if (parentForm.isSystemLookupField() && zcAccountUsers != null) {
                        Long value = (Long) parentRow.get(parentForm.getColumnName());
                        if (parentForm.isUsersField()) {
                            // The template decides between email id and user name. A missing
                            // template falls to the user name.
                            if(value != null && !"".equals(value)) {
                                System_Lookup_Template sysLookupTemp = parentForm.getSysteLookupDisplayEntity();
                                String sysLookupTemplate = sysLookupTemp != null ? sysLookupTemp.getTemplate() : null;
                                if(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue().equals(sysLookupTemplate)){
                                    tempValue = zcAccountUsers.getEmailId(value);
                                }
                                else{
                                    tempValue = zcAccountUsers.getUserName(value);
                                }
                            }
                        } else if (lookUpForm.isAddedUserIDBased() || lookUpForm.isBothAddedUserIDNameBased()) {
                            tempValue = value != null ? zcAccountUsers.getUserName(value) : null;
                        }
                    }
                    else {
                        tempValue = parentRow.get(parentForm.getColumnName());
                    }
                }
                // Null becomes "" so the template never shows the text "null".
                tempValue = tempValue !=null ? tempValue.toString() : "";
                combinedValueList.add(tempValue);
            }
            if (combinedValueList.size() > 0) {

                Object[] valueArray = combinedValueList.toArray(new Object[combinedValueList.size()]);
                // Values fill the template's {0}, {1}… placeholders by position, in the iterator's
                // field order. For example, "{0} - {1}" with A and B gives "A - B". MessageFormat
                // treats single quotes in the template as quoting.
                MessageFormat combinedLookupFormat = new MessageFormat(combinedLookupTemplate);
                displayValue = combinedLookupFormat.format(valueArray);
            }
            if(childField.isIntegrationField()) {
                // Joins the same values with FILTER_COMMA_CONSTANT and then removes only the last
                // separator. For example, A and B give A, separator, B.
                StringBuffer actualValue = new StringBuffer();
                Iterator valueIter = combinedValueList.iterator();
                while(valueIter.hasNext()) {
                    actualValue.append(valueIter.next());
                    actualValue.append(DataModelConstants.FILTER_COMMA_CONSTANT);
                }
                if(actualValue.length() > 0) {
                    actualValue.delete(actualValue.lastIndexOf(DataModelConstants.FILTER_COMMA_CONSTANT), actualValue.length());
                }
                jsonObject.put("actualValue", actualValue.toString());
            }
        }
        jsonObject.put("referFieldValue", referFieldValue);
        jsonObject.put("displayValue", displayValue);
        return jsonObject;
    }
}
