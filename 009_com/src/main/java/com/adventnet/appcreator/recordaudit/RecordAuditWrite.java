/*
 * Builds a record-audit entry after a form record is updated or deleted and hands it to
 * RecordAuditApi, as a commons-chain Filter. execute skips environment apps and sends deletes and
 * updates to their own writers. Both writers read each field's stored value through getOldValue
 * from an IndexedDO over the context's global data object, and format values with writePreSettings
 * before adding them to JSON. The update writer also takes new values from the workflow template
 * variables, normalizes them to the same shape as the stored ones, and compares the two with
 * isEqual so that only changed fields are recorded. PII or encrypted fields go into a separate
 * privacy mutation instead of the main one.
 */
package com.adventnet.appcreator.recordaudit;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordAuditWrite implements Filter {
    private static final Logger LOGGER = Logger.getLogger(RecordAuditWrite.class.getName());

    /**
     * Turns a raw field value into the form stored in the audit JSON; null and the empty string
     * both give null. DATE_TIME values become "dd-MMM-yyyy HH:mm:ss" text and DATE values
     * "dd-MMM-yyyy". A non-encrypted date value must already be a java.util.Date for the cast
     * below. Collections become JSON arrays, a single lookup value is wrapped in a one-element
     * array, and anything else is returned as is.
     */
    private static Object writePreSettings(Object valueObject, ZCFormField formField) {
        if (valueObject != null && !"".equals(valueObject)) {
            if (formField.getComponentType() == ZCFormField.ComponentType.DATE_TIME) {
                DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                // Encrypted values arrive here as decrypted text, so they are parsed back into a
                // Timestamp first. For example, "yyyy-mm-dd hh:mm:ss.f" is cut at the last '.' to
                // "yyyy-mm-dd hh:mm:ss", which Timestamp.valueOf accepts.
                if (formField.isEncrypted()) {
                    valueObject = valueObject.toString().indexOf(".") != -1 ? valueObject.toString().substring(0, valueObject.toString().lastIndexOf(".")) : valueObject.toString();
                    valueObject = Timestamp.valueOf(valueObject.toString());
                }
                Date dateValue = (Date) valueObject;
                return df.format(dateValue);
            }
            if (formField.getComponentType() == ZCFormField.ComponentType.DATE) {
                DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                // The decrypted date text is cut at its first space so that only the
                // "yyyy-[m]m-[d]d" part reaches java.sql.Date.valueOf, which throws on any other
                // shape.
                if (formField.isEncrypted()) {
                    valueObject = valueObject.toString().contains(" ") ? valueObject.toString().substring(0, valueObject.toString().indexOf(" ")) : valueObject.toString();
                    valueObject = java.sql.Date.valueOf(valueObject.toString());
                }
                Date dateValue = (Date) valueObject;
                return df.format(dateValue);
            }
            if (valueObject instanceof Collection) {
                // An empty collection is stored as "", which callers treat as "no value". Any
                // other collection is copied into a JSONArray by addCollectionInJSONArray, which
                // casts it to a List.
                return CollectionUtils.isEqualCollection((Collection) valueObject, CollectionUtils.EMPTY_COLLECTION) ? "" : addCollectionInJSONArray(valueObject);
            }
            if (formField.isLookupField()) {
                JSONArray lookupJson = new JSONArray();
                // The single lookup value goes into a one-element array, so it is stored in the
                // same array shape as a multi-select value.
                return lookupJson.put(valueObject);
            }
            if (formField.isCompositeField()) {
                return valueObject;
            }
            return valueObject;
        }
        return null;
    }


    /**
     * <p>
     * This method is used to check the equality between any two types of objects.
     * </p>
     * @param o1
     * @param o2
     * @return boolean value
     */

    private static boolean isEqual(Object o1, Object o2){
        // Computed up front, but a pair of JSONObjects is settled by the key-by-key check below
        // and never falls back to this result.
        boolean firstCheck = Objects.equals(o1, o2);

        // Composite values from getOldValue and writeRecordAuditUpdate are JSONObjects keyed by
        // subfield id with String values. A value that is not a String, or a key missing from o2,
        // throws inside the loop and makes the pair unequal. Two empty objects compare equal.
        if(o1 instanceof JSONObject && o2 instanceof JSONObject){
            //checking whether the json objects have the same length and the same values per key
            JSONObject e1 = (JSONObject)o1;
            JSONObject e2 = (JSONObject)o2;
            Iterator keySetItr = e1.keys();
            boolean isEqual = ((e1.length() == e2.length()));
            if(isEqual){
                while(keySetItr.hasNext()){
                    try{
                        String key = (String)keySetItr.next();
                        String val1 = (String) e1.get(key);
                        String val2 = (String) e2.get((String) key);
                        if(!val1.equals(val2)){
                            isEqual = false;
                            break;
                        }
                    }
                    catch(Exception e){
                        LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE - COMPOSITE FIELD DATA EQUAL CHECK  ",e);
                        isEqual = false;
                        break;
                    }
                }
            }

        return isEqual;
        }
        else if(firstCheck == true){
            return true;
        }
        else if(o1 instanceof Collection && o2 instanceof Collection){
            return CollectionUtils.isEqualCollection((Collection)o1,(Collection)o2);
        }
        else if(o2 instanceof BigDecimal && o1 != null){
            return o1.equals(((BigDecimal)o2).doubleValue());
        }
        else{
            return false;
        }
    }

    /**
     * Reads the value a field currently holds in the stored record, in the same shape as the
     * normalized new value. Related fields are resolved through their mapping table rows that
     * carry this record's primary key. Composite fields are read with a separate query and
     * returned as JSON. Multi-select system lookups give a list of USER_ID strings. Any other
     * field is the raw column value.
     */
    private static Object getOldValue(IndexedDO indexedDo, Row tableRow, ZCFormField field) throws Exception {
        if (field.isRelatedField()) {
            String relTableName = field.getMappingTableName();
            String refTableAlias = field.getRefFormTableAlias();
            String baseFormPk = field.getForm().getPKColumnName();
            String refTablePK = field.getRefFormPKColumnName();
            Iterator relItr = indexedDo.getRows(relTableName, baseFormPk, tableRow.get(baseFormPk));
            // Each mapping row points at a row of the referenced form, and that row's display
            // column value is collected. When the field has no display column, the list stays
            // empty whatever the mapping holds.
            if (field.isMultiSelectField()) {
                List<Object> valueList = new ArrayList<>();
                while (relItr.hasNext()) {
                    Row relRow = (Row) relItr.next();
                    Row dataRow = indexedDo.getRow(refTableAlias, refTablePK, relRow.get(field.getRelRefPkColumnName()));
                    if (field.getRefFieldColumnName() != null) {
                        valueList.add(dataRow.get(field.getRefFieldColumnName()));
                    }
                }
                return valueList;
            } else {
                // A single-select relation uses only the first mapping row and gives null when
                // there is none.
                if (relItr.hasNext()) {
                    Row relRow = (Row) relItr.next();
                    Row dataRow = indexedDo.getRow(refTableAlias, refTablePK, relRow.get(field.getRelRefPkColumnName()));
                    return dataRow.get(field.getRefFieldColumnName());
                }
            }
            return null;
        } else if (field.isCompositeField()) {

            // The field's column holds the key of a row in a separate composite table. That row is
            // fetched directly from persistence, because it is not part of the indexed data
            // object.
            String alTableName = AppCreatorUtil.getALTableName(field.getComponentType().toValue());
            String alTablePK = (String) MetaDataUtil.getTableDefinitionByName(alTableName).getPrimaryKey().getColumnList().get(0);
            Long alTablePKValue = (Long) tableRow.get(field.getColumnName());
            Criteria cr = new Criteria(new Column(alTableName, alTablePK), alTablePKValue, 0);
            SelectQuery query = new SelectQueryImpl(new Table(alTableName));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(cr);
            DataObject alTableDO = AppCreatorUtil.getPersistence().get(query);
            Row alTableRow = alTableDO.getRow(alTableName);
            JSONObject cd = new JSONObject();

            // Visible subfields with no value are stored as "". Hidden ones keep their null. When
            // the composite row is missing, every subfield is "" so the JSON still has one key per
            // subfield.
            if (alTableRow != null) {
                for (ZCFormField groupField : field.getEntireGroupFields().values()) {
                    String colValue = (String) alTableRow.get(groupField.getColumnName());
                    if (!FormUtil.getIsHidden(groupField.getFormComponentEntity(),null,null)) {
                        colValue = colValue == null ? "" : colValue;
                    }
                    cd.put(groupField.getFormComponentId() + "", colValue);
                }
             } else {
                for (ZCFormField groupField : field.getEntireGroupFields().values()) {
                    cd.put(groupField.getFormComponentId() + "", "");
                }
             }
            return cd;
        }
        else if(field.isMultiSelectSystemLookupField()) {
            String relTableName = field.getFormSystemSelectEntity().getTableName();
            String baseFormPk = field.getForm().getPKColumnName();
            Iterator relItr = indexedDo.getRows(relTableName, baseFormPk, tableRow.get(baseFormPk));

            List<String> valueList = new ArrayList<>();
            while (relItr.hasNext()) {
                Row relRow = (Row) relItr.next();
                Object userID = relRow.get("USER_ID");
                // USER_ID values are turned into strings to match the comma-split strings that
                // writeRecordAuditUpdate builds for the new value.
                valueList.add(userID.toString());
            }
            return valueList;
        }
        else {
            return tableRow.get(field.getColumnName());
        }

    }

    /**
     * valueObject must be a List, or the cast throws ClassCastException. Elements are added in
     * list order.
     */
    private static JSONArray addCollectionInJSONArray(Object valueObject) {
        List valueList = (List) valueObject;
        JSONArray array = new JSONArray();
        for (Object o : valueList) {
            array.put(o);
        }
        return array;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        try {
            LOGGER.log(Level.INFO, "executing {0}",this.getClass().getName());
            FormRecordContext formRecordContext = (FormRecordContext) context;
            LiveUpdateContext mainContext = formRecordContext.getMainContext();
            ZCApplication app = mainContext.getApplication();
            if (EnvironmentUtil.isEnvironmentApp(app)) {
                //We are skipping the ide/stage apps from writing the record audit
                LOGGER.log(Level.FINE,"##RAWRITE NOT SUPPORTED FOR IDE AND STAGE APP :: {0}",app.getApplicationLinkName());
                return false;
            }
            LOGGER.log(Level.FINE,"##RAWRITE INITIATED  ISUPDOPR :: {0}",mainContext.isUpdate());
            if (mainContext.isDelete()) {
                writeRecordAuditDelete(formRecordContext);
            } else if (mainContext.isUpdate()) {
                writeRecordAuditUpdate(formRecordContext);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE EXCEPTION",e);
        }
        return false;
    }

    /**
     * Records a snapshot of every non-empty value the deleted record held, with each field id
     * mapped to a single formatted value rather than an old/new pair. The audit is written even
     * when both mutations come out empty.
     */
    private void writeRecordAuditDelete(FormRecordContext formRecordContext) throws Exception {
        Row tableRow = formRecordContext.getUpdatedRow();
        RecordContextMeta recordContextMeta = formRecordContext.getRecordContextMeta();
        JSONObject mutation = new JSONObject();
        JSONObject privacyFieldsMutation = new JSONObject();
        IndexedDO indexDO = new IndexedDO(formRecordContext.getGlobalDO());
        Iterator<ZCFormField> iter = recordContextMeta.getZCFormFields();
        while (iter.hasNext()) {
            ZCFormField formField = iter.next();
            // Value fields are included except those with sequence number -2104 and multi-select
            // system lookups; composite fields are always included. Unlike the update path,
            // auditability and user permission are not checked here.
            if ((formField.isValueField() && formField.getSequenceNumber() != -2104 && !formField.isMultiSelectSystemLookupField()) || formField.isCompositeField()) {
                Object oldValue = getOldValue(indexDO, tableRow, formField);
                // Null, "" and empty collections are skipped, so a field only appears when it held
                // data.
                if (oldValue == null || "".equals(oldValue) || ((oldValue instanceof Collection) && CollectionUtils.isEqualCollection((Collection) oldValue, CollectionUtils.EMPTY_COLLECTION))) {
                    continue;
                }
                ZCFormField.ComponentType compType = formField.getComponentType();

                // Encrypted date and time values are stored as cipher text and are decrypted here,
                // so that writePreSettings can parse and format the DATE and DATE_TIME ones.
                if(formField.isEncrypted() && (compType == ZCFormField.ComponentType.DATE || compType == ZCFormField.ComponentType.DATE_TIME || compType == ZCFormField.ComponentType.TIME)){

                    //Get decrypted value from cipher text
                    oldValue = EARUtil.getActualValue(formField,oldValue.toString());
                }
                oldValue = writePreSettings(oldValue, formField);
                if(formField.isPii() || formField.isEncrypted()){
                    privacyFieldsMutation.put(formField.getFormComponentId().toString(),oldValue);
                }
                else{
                    mutation.put(formField.getFormComponentId().toString(),oldValue);
                }
            }
        }
        RecordAudit recordAudit = new RecordAudit();
        recordAudit.setWriteOperation(RecordAuditEnums.WriteOperation.DELETE);
        recordAudit.setFormId(formRecordContext.getMainContext().getFormId());
        recordAudit.setInetAddress(formRecordContext.getMainContext().getApplicationId());
        recordAudit.setRecordId((Long) formRecordContext.getRecordLinkId());
        recordAudit.setMutation(mutation);
        recordAudit.setPrivacyFieldsMutation(privacyFieldsMutation);
        RecordAuditApi.getInstance().writeRecordAudit(recordAudit);
        LOGGER.log(Level.FINE,"##RAWRITE  DEL :: FormId :: {0}, RecId :: {1}",new Object[]{formRecordContext.getMainContext().getFormId(),formRecordContext.getRecordLinkId()});
    }

    /**
     * Compares each auditable field the current user may access, old value against submitted
     * value, and records {"old":…, "new":…} only for the fields that differ. Nothing is written
     * when no field changed.
     */
    private void writeRecordAuditUpdate(FormRecordContext formRecordContext) throws Exception{
        Map newValueMap = formRecordContext.getWorkflowTemplateVars();
        Row tableRow = formRecordContext.getUpdatedRow();
        MetaManagerBeanImpl.getInstance().getAccount();
        Long appID = formRecordContext.getMainContext().getApplicationId();
        // loginZuid is null when the context has no logged-in user. It and the group id are only
        // used for the permission check on each field.
        Long loginZuid =  formRecordContext.getMainContext().getLoginUserZuid() != null ? Long.parseLong(formRecordContext.getMainContext().getLoginUserZuid()): null;

        Long loginGroupId = ShareUtil.getCurrentUserGroupId(appID);

        RecordContextMeta recordContextMeta = formRecordContext.getRecordContextMeta();
        JSONObject mutation = new JSONObject();
        JSONObject privacyFieldsMutation = new JSONObject();
        boolean isValEqual = false;

        IndexedDO indexDO = new IndexedDO(formRecordContext.getGlobalDO());
        Iterator<ZCFormField> iterator = recordContextMeta.getZCFormFields();

        while (iterator.hasNext()) {

            ZCFormField formField = iterator.next();
            if(formField.isAuditableField() && formField.isPermitted(loginZuid,loginGroupId)) {
                Object oldValue = getOldValue(indexDO, tableRow, formField);
                Object newValue = null;

                if (formField.getComponentType() == ZCFormField.ComponentType.SINGLE_SELECT) {
                    // For a single select, the "othersVal"+componentId entry takes precedence over
                    // the label entry when it is present.
                    newValue = newValueMap.get("othersVal"+formField.getFormComponentId()) == null ? newValueMap.get(formField.getLabelName()) : newValueMap.get("othersVal"+formField.getFormComponentId());

                } else {
                    newValue = newValueMap.get(formField.getLabelName());
                }

                // The submitted timestamp is moved from the request's time zone to the default
                // storage time zone, so that it can be compared with the stored value. The cast
                // requires a Timestamp here.
                if (formField.getComponentType() == ZCFormField.ComponentType.DATE_TIME && newValue != null) {
                    Timestamp date = (Timestamp) newValue;
                    newValue = DateTimeUtil.convertTimeZone(date, formRecordContext.getMainContext().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);

                }

                // The comparison is by int value. A multi-select comes in as comma-separated text
                // and is split into a string list, with "" giving an empty list, to match
                // getOldValue. A single value that is not numeric is taken as a user name and
                // resolved to its user id.
                if (formField.getComponentType().getIntValue() == ZCFormField.ComponentType.SYSTEM_LOOKUP.getIntValue() && newValue != null) {
                    if (formField.isMultiSelectSystemLookupField()) {
                        newValue = (newValue.equals(""))? new ArrayList() : Arrays.asList(((String) newValue).split(","));
                    } else {
                        String userValue = newValue + "";
                        if (!NumberUtils.isNumber(userValue)) {
                            newValue = ZCAccountUsers.getInstance().getUserIdFromUserName(userValue);
                        }
                    }
                }

                // The submitted composite is rebuilt as JSON keyed by subfield id, the same shape
                // getOldValue gives. A hidden subfield takes its stored value when the old JSON
                // has it, so it reads as unchanged. When the record map is null, the result is an
                // empty JSON object. If one of the caught exceptions is thrown, newValue stays the
                // CompositeData and is compared as such.
                if (formField.isCompositeField() && newValue != null) {
                    try {
                        CompositeData cData = (CompositeData) newValue;
                        HashMap valueHash = cData.getRecordMap();
                        JSONObject cd = new JSONObject();
                        if (valueHash != null) {
                            for(ZCFormField groupField : formField.getEntireGroupFields().values()) {
                                String grpFieldValue;
                                if(FormUtil.getIsHidden(groupField.getFormComponentEntity(),null,null) && ((JSONObject) oldValue).has(groupField.getFormComponentId() + "")) {
                                    grpFieldValue = (String) ((JSONObject) oldValue).get(groupField.getFormComponentId() + "");
                                } else {
                                    grpFieldValue = (String) valueHash.get(groupField.getLabelName());
                                }
                                cd.put(groupField.getFormComponentId() + "", grpFieldValue);
                            }
                        }
                        newValue = cd;
                    }
                    catch(JSONException exp){
                        LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE - COMPOSITE JSON EXCEPTION ",exp);
                    }
                    catch(DataAccessException dae){
                        LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE - COMPOSITE DATA ACCESS EXCEPTION ",dae);
                    }
                    catch(MissingMetaObjectException mmoe){
                        LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE - COMPOSITE FIELD META ACCESS EXCEPTION  ",mmoe);
                    }
                }

                ZCFormField.ComponentType compType = formField.getComponentType();

                // The stored cipher text of an encrypted date or time is decrypted before the
                // comparison. Otherwise it could never equal the submitted plain value.
                if(formField.isEncrypted() && oldValue != null && (compType == ZCFormField.ComponentType.DATE || compType == ZCFormField.ComponentType.DATE_TIME || compType == ZCFormField.ComponentType.TIME)){

                    //Get decrypted value from cipher text
                    oldValue = EARUtil.getActualValue(formField,oldValue.toString());
                }

                //Convert time object to sql time
                if(compType == ZCFormField.ComponentType.TIME && newValue != null && newValue instanceof Time){
                    newValue = ((Time)newValue).getSQLTime();
                }

                // The comparison runs on the normalized raw values, before writePreSettings turns
                // dates and lists into text and JSON arrays.
                isValEqual = isEqual(oldValue,newValue);

                if (!isValEqual) {
                    JSONObject jsonOldNewValueObject = new JSONObject();

                    oldValue = writePreSettings(oldValue, formField);
                    newValue = writePreSettings(newValue, formField);
                    // An empty side is left out, so a cleared field gives {"old": x} and a newly
                    // filled one gives {"new": y}.
                    if (!"".equals(oldValue) && oldValue != null) {
                        jsonOldNewValueObject.put("old", oldValue);
                    }
                    if (!"".equals(newValue) && newValue != null) {
                        jsonOldNewValueObject.put("new", newValue);
                    }

                    if(formField.isPii() || formField.isEncrypted()){
                        privacyFieldsMutation.put(formField.getFormComponentId().toString(), jsonOldNewValueObject);
                    }
                    else {
                        mutation.put(formField.getFormComponentId().toString(), jsonOldNewValueObject);
                    }
                }
            }
        }

        // A record is only written when at least one field changed. The delete path writes its
        // record unconditionally.
        if (mutation.length() > 0 || privacyFieldsMutation.length() > 0 ) {
            RecordAudit recordAudit = new RecordAudit();

            recordAudit.setWriteOperation(RecordAuditEnums.WriteOperation.UPDATE);
            recordAudit.setFormId(formRecordContext.getMainContext().getFormId());
            recordAudit.setInetAddress(formRecordContext.getMainContext().getApplicationId());
            recordAudit.setRecordId((Long)formRecordContext.getRecordLinkId());
            recordAudit.setMutation(mutation);
            recordAudit.setPrivacyFieldsMutation(privacyFieldsMutation);
            RecordAuditApi.getInstance().writeRecordAudit(recordAudit);
            LOGGER.log(Level.FINE,"##RAWRITE UPDATE :: FormId :: {0}, RecId :: {1}",new Object[]{formRecordContext.getMainContext().getFormId(),formRecordContext.getRecordLinkId()});
        }

    }

    /**
     * Returning false tells the chain that this filter did not handle any exception passed in.
     */
    public boolean postprocess(Context context, Exception exception) {
        return false;
    }

}
