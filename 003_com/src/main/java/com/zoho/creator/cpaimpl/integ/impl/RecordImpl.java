/*
 * Holds one read-only row of an integration record set in memory. fillFromJSON walks the select
 * fields from a RecordQueryAssist, turns each JSON value into a typed Java value through
 * formatData, and stores it in valueMap under the field's form component id. get,
 * getFormattedValue, getDisplayValue and getValue then read those values back, so fillFromJSON
 * must run before any read or every field comes back empty. set, the addValue, removeValue and
 * moveValue methods, the relationship lookups and the expression and condition methods throw
 * LimitationException; only setBasicFieldValue, setMultiSelectFieldValue and fillFromJSON write
 * values.
 */
package com.zoho.creator.cpaimpl.integ.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.ds.collection.ValueMap;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.integ.IntegSelectFieldValue;
import com.zoho.creator.cpaimpl.integ.process.RecordQueryAssist;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.rs.AbstractRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleSelectFieldOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordImpl extends AbstractRecord {


    /**
     * Owning record set; it supplies the record store and meta cache holder passed to the super
     * constructor, and the data formatter used by getFormattedValue and getDisplayValue.
     */
    private final RecordSetImpl recordSet;

    /**
     * Field values keyed by form component id: put for single values, putMulti for multi-select
     * entries. External select and link fields hold IntegSelectFieldValue objects built by
     * formatData.
     */
    private final ValueMap<Long, Object> valueMap;

    public RecordImpl(RecordSetImpl recSetImpl) {
        super(recSetImpl.getRecordStore(), recSetImpl.getMetaCacheHolder());
        this.recordSet = recSetImpl;
        this.valueMap = new ValueMap<>();
    }

    /**
     * Condition aliases are not evaluated on this record type, so the call always fails with
     * UNSUPPORTED_METHOD.
     */
    @Override
    public boolean isConditionMatched(String alias) throws LimitationException {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public Integer getCommentCount() throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public void setRecordType(CPAEnums.RecordType recordType) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    /**
     * Rejects relationship paths, compound sub-fields and any non-FormField, then resolves the
     * ZCFormField by record store id and field name. Multi-select fields give a fresh list and
     * record-status fields give an enum. External select and link fields give the stored
     * IntegSelectFieldValue's master key instead of its display text, or null when nothing is
     * stored. Every other field gives the stored object as formatData produced it.
     */
    @Override
    public Object get(ComponentField componentField) throws Exception {
        if (componentField.getRelationshipPath() != null) {
            throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET, Map.of("componentField", componentField));
        }
        if (componentField instanceof FormField) {
            if(componentField instanceof CompoundSubField) {
                throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[]{"Integration Record"});
            }
            // The lookup is scoped to this record's store, so a field name from another form does
            // not resolve here.
            ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), componentField.getFieldName());
            if (zcFormField.isMultiSelectField()) {
                return getUserDefinedMultiSelectFieldValues(zcFormField.getFormComponentId());
            }
            if (CPAImplUtil.isRecordStatus(zcFormField)) {
                return CPAImplUtil.getRecordStatusEnumForValue(valueMap.get(zcFormField.getFormComponentId()));
            }
            if(ZCFormFieldUtil.isExternalSelectField(zcFormField) || zcFormField.isLinkField()) {
                // The cast relies on formatData having stored an IntegSelectFieldValue for these
                // field types; any other object put in through setBasicFieldValue would raise
                // ClassCastException here.
                IntegSelectFieldValue value = (IntegSelectFieldValue) valueMap.get(zcFormField.getFormComponentId());
                return value == null ? null : value.getMasterKey();
            }
            return valueMap.get(zcFormField.getFormComponentId());
        } else {
            throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[]{"Integration Record"});
        }
    }

    /**
     * Formats the result of get, so select fields are formatted from their master key and
     * multi-select fields from the list of their values.
     */
    @Override
    public Object getFormattedValue(ComponentField componentField) throws Exception {
        if (componentField instanceof FormField) {
            if(componentField instanceof CompoundSubField) {
                throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[]{"Integration Record"});
            }
            ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), componentField.getFieldName());
            // Calling get here repeats its relationship-path check, which this method does not
            // make itself.
            return recordSet.getDataFormatter().getFormattedValue(get(componentField), zcFormField);
        } else {
            throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[]{"Integration Record"});
        }
    }

    /**
     * Unlike getFormattedValue, hands the whole record to the formatter, which reads whatever
     * values it needs from the record.
     */
    @Override
    public Object getDisplayValue(ComponentField componentField) throws Exception {
        if (componentField instanceof FormField) {
            if(componentField instanceof CompoundSubField) {
                throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[]{"Integration Record"});
            }
            ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), componentField.getFieldName());
            return recordSet.getDataFormatter().getDisplayValue(this, zcFormField);
        } else {
            throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[]{"Integration Record"});
        }
    }

    /**
     * Integration records have no related-record navigation; both overloads throw
     * UNSUPPORTED_METHOD.
     */
    @Override
    public Record getRelatedRecord(ComponentField componentField) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public Iterator<Record> getRelatedRecords(ComponentField componentField, List<SortField> sortFields) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public Object getExpressionValue(String alias) throws LimitationException {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    /**
     * All edits through the Record interface are refused here.
     */
    @Override
    public void set(ComponentField componentField, Object value) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public void addValue(String fieldName, Object value) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public void removeValue(String fieldName, Object value) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public void addValue(String fieldName, Object value, int atIndex) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public void moveValue(String fieldName, Object value, int toIndex) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    /**
     * Converts the id to the field's label name and goes through get, so the same checks and
     * master-key unwrapping apply; use getNonAlteredBasicValue for the stored object as it is.
     */
    @Override
    public Object getValue(Long formComponentId) throws Exception {
        ZCFormField zcFormField = metaCacheHolder.getFormField(formComponentId);
        return get(new FormField(zcFormField.getLabelName()));
    }

    /**
     * Replaces the single value held under the id; fillFromJSON uses it for every non-multi-select
     * field and for the primary key.
     */
    public void setBasicFieldValue(Long formComponentId, Object value) {
        valueMap.put(formComponentId, value);
    }

    /**
     * fillFromJSON calls this once for each array element of a multi-select field, or once with
     * null when the field has no value.
     */
    public void setMultiSelectFieldValue(Long formComponentId, Object value) {
        valueMap.putMulti(formComponentId, value);
    }

    /**
     * Copies the entries into a new list, so callers get a List they can keep and index; a field
     * with no entries yields an empty list.
     */
    private List<Object> getUserDefinedMultiSelectFieldValues(Long formComponentId) {
        List<Object> resultList = new ArrayList<>();
        Iterator<Object> iter = valueMap.getMulti(formComponentId);
        while (iter.hasNext()) {
            resultList.add(iter.next());
        }
        return resultList;
    }

    /**
     * Each select field is read by its label name with org.json's get, which throws JSONException
     * if the key is absent, so the JSON must carry every selected field.
     */
    public void fillFromJSON(JSONObject jsonRecord, RecordQueryAssist rqAssist) throws Exception {
        List<ZCFormField> selectFieldList = rqAssist.getSelectFields();

        String pkLabelName = rqAssist.getPkLableName();

        for (ZCFormField zcFormField : selectFieldList) {
            String labelName = zcFormField.getLabelName();

            Object value = formatData(zcFormField, jsonRecord.get(labelName), rqAssist);

            // For multi-select fields formatData has no case and returns the raw JSON value, which
            // is cast to JSONArray; each element is then read with getString.
            if (zcFormField.isMultiSelectField()) {
                if (value == null) {
                    setMultiSelectFieldValue(zcFormField.getFormComponentId(), null);
                    continue;
                }
                JSONArray values = (JSONArray) value;
                for (int i = 0; i < values.length(); i++) {
                    setMultiSelectFieldValue(zcFormField.getFormComponentId(), values.getString(i));
                }
            } else {
                setBasicFieldValue(zcFormField.getFormComponentId(), value);
            }
        }

        // The primary key is read raw, without formatData, after the loop, so it overwrites any
        // value the loop stored for the key field. It is stored under both the key field's id and
        // the record-link id, so both fields resolve to the same key.
        ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), pkLabelName);
        this.pkValue = jsonRecord.get(pkLabelName);
        setBasicFieldValue(zcFormField.getFormComponentId(), pkValue);

        setBasicFieldValue(rqAssist.getRecordLinkIdFormCompId(), pkValue);
    }

    /**
     * Null and JSONObject.NULL both become null before the switch. Component types without a case
     * below are returned unchanged. String casts throw ClassCastException if the JSON held another
     * type.
     */
    private Object formatData(ZCFormField zcFormField, Object value, RecordQueryAssist rqAssist) throws Exception {
        if (JSONObject.NULL.equals(value) || value == null) {
            return null;
        }
        switch (zcFormField.getComponentType()) {
            case DATE: {
                // Parses with the service date format; a string that does not match raises
                // ParseException.
                return rqAssist.getServiceDateFormat().parse((String) value);

            }
            case DATE_TIME: {
                // Appends the time part to the service date pattern. For example, "dd-MM-yyyy"
                // becomes "dd-MM-yyyy HH:mm:ss" for an app in 24-hour time, otherwise "dd-MM-yyyy
                // hh:mm:ss aa". A new SimpleDateFormat is built on each call.
                String dateTimeFormat = rqAssist.getServiceDateFormat().toPattern();

                if (IEClientFactory.getInstance().getClientUserInfo().isApplicationTime24HourFormat(zcFormField.getForm().getApplicationId())) {
                    dateTimeFormat = dateTimeFormat + " HH:mm:ss";
                } else {
                    dateTimeFormat = dateTimeFormat + " hh:mm:ss aa";
                }

                return new SimpleDateFormat(dateTimeFormat).parse((String) value);

            }
            case PERCENTAGE:
            case CURRENCY: {
                // "12.50" gives 12.5; a non-numeric string throws NumberFormatException.
                return Double.valueOf((String) value);
            }
            case NUMBER: {
                // "NUMBER" and "Simple" parse to Long, so "42" gives 42L but "4.2" throws
                // NumberFormatException. Every other display type parses to Double.
                String displayType = zcFormField.getFormNumberFieldEntity().getDisplayType();
                if (displayType.equals("NUMBER") || displayType.equals("Simple")) {
                    return Long.valueOf((String) value);
                }
                if (displayType.equals("DECIMAL")) {
                    return Double.valueOf((String) value);
                }
                // Any other display type, such as CURRENCY or PERCENTAGE, gives a Double
                return Double.valueOf((String) value);
            }
            case CHECK_BOX: {
                // Boolean.valueOf is true only for "true" in any letter case; every other string
                // gives false.
                return Boolean.valueOf((String) value);
            }
            case URL: {

                // Builds the key map parseUrlField expects. For a label "Site" the keys are
                // "zcurl-Site" with the URL and "zctarg-Site", whose value is "same" when the
                // field's target is 2 and "new" otherwise.
                String labelName = zcFormField.getLabelName();

                Map<String, String> valueTable = new HashMap<>();

                valueTable.put("zcurl-" + labelName, (String) value);
                valueTable.put("zctarg-" + labelName, zcFormField.getFormUrlFieldEntity().getTarget().intValue() == 2 ? "same" : "new");

                return AppCreatorUtil.parseUrlField(valueTable, labelName);
            }
            case EXTERNAL_SELECT_FIELD: {
                //Currently processed Link and External Select Field are Single and Non-Multiple
                if (CPAImplUtil.isMultiSelectField(zcFormField)) {
                    throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, new Object[]{"External MultiSelect ", "Integration Record"});
                }
                if (value instanceof JSONObject == false) {
                    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN, new Object[]{JSONObject.class.getName(), "External Select Field", value.getClass().getName()});
                }
                JSONObject jsonObject = (JSONObject) value;
                Object masterKeyObj = jsonObject.get("id");
                Object displayValueObj = jsonObject.get("text");

                if (!JSONObject.NULL.equals(masterKeyObj) && masterKeyObj instanceof String == false) {
                    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN, new Object[]{String.class.getName(), "External Select Field's Id Field", masterKeyObj.getClass().getName()});
                }
                if (!JSONObject.NULL.equals(displayValueObj) && displayValueObj instanceof String == false) {
                    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN, new Object[]{String.class.getName(), "External Select Field's text Field", displayValueObj.getClass().getName()});
                }

                String masterKey = JSONObject.NULL.equals(masterKeyObj) ? null : (String) masterKeyObj;
                String displayValue = JSONObject.NULL.equals(displayValueObj) ? null : (String) displayValueObj;

                if (masterKey == null && displayValue == null) {
                    return null;
                }

                return new IntegSelectFieldValue(masterKey, displayValue);
            }
            case LINK_FIELD: {
                // Only link fields whose parent module is INTEG_MODULE_SELECT_FIELD_OPTION are
                // read; others raise UNSUPPORTED_MODULE. The JSON shape checks match the external
                // select case.
                CPAEnums.ModuleName moduleName = CPAEnums.ModuleName.fromStringValue(zcFormField.getParentModuleName());
                if (!CPAEnums.ModuleName.INTEG_MODULE_SELECT_FIELD_OPTION.equals(moduleName)) {
                    throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_MODULE, new Object[]{moduleName, "Integration Record"});
                }
                if (CPAImplUtil.isMultiSelectField(zcFormField)) {
                    throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, new Object[]{"Multiselect Link ", "Integration Record"});
                }

                if (value instanceof JSONObject == false) {
                    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN, new Object[]{JSONObject.class.getName(), "Static Pick List Link Field", value.getClass().getName()});
                }
                JSONObject jsonObject = (JSONObject) value;
                Object masterKeyObj = jsonObject.get("id");
                Object displayValueObj = jsonObject.get("text");

                if (!JSONObject.NULL.equals(masterKeyObj) && masterKeyObj instanceof String == false) {
                    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN, new Object[]{String.class.getName(), "Static Pick List Link Field's Id Field", masterKeyObj.getClass().getName()});
                }
                if (!JSONObject.NULL.equals(displayValueObj) && displayValueObj instanceof String == false) {
                    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN, new Object[]{String.class.getName(), "Static Pick List Link Field's text Field", displayValueObj.getClass().getName()});
                }

                String masterKeyValue = JSONObject.NULL.equals(masterKeyObj) ? null : (String) masterKeyObj;
                String displayValue = JSONObject.NULL.equals(displayValueObj) ? null : (String) displayValueObj;

                if (masterKeyValue == null && displayValue == null) {
                    return null;
                }
                // The module-component values come from CPAImplUtil rather than rqAssist and are
                // used without a null check.
                ModuleCompValueInstances compValueInstances  = CPAImplUtil.moduleCompValueInstances.get();

                Long integModuleFieldId = zcFormField.getIntegModuleFieldId();

                ZCMIntegModuleField zcmIntegModuleField = compValueInstances.getZCMIntegModuleField(integModuleFieldId);

                ZCDataSourceField datasourceField = rqAssist.getDataSource().getField(integModuleFieldId);
                // The option id is found by display text, not by the "id" value, and displayValue
                // may be null here when only an id was sent.
                Long optionId = datasourceField.getOptionId(displayValue);

                // The option object built from the option id, module field and master key takes
                // the place of a plain master-key string in the stored IntegSelectFieldValue.
                ZCMIntegModuleSelectFieldOption zcmIntegModuleSelectFieldOption = compValueInstances.getZCMIntegModuleSelectFieldOption(optionId, zcmIntegModuleField, masterKeyValue);

                return new IntegSelectFieldValue(zcmIntegModuleSelectFieldOption, displayValue);
            }
        }
        // Other types keep whatever org.json parsed, such as a String, Number or JSONArray.
        return value;
    }

    /**
     * Maps a component id to a FormField through its label name, as getValue does.
     */
    @Override
    protected ComponentField getComponentField(Long fieldId) throws MissingMetaObjectException, DataAccessException, DataValidationException {
        return new FormField(metaCacheHolder.getFormField(fieldId).getLabelName());
    }

    /**
     * Wraps the name directly with no metadata lookup, so an unknown name fails only later, when
     * get resolves it.
     */
    @Override
    protected ComponentField getComponentField(String fieldName) {
        return new FormField(fieldName);
    }

    /**
     * Returns the stored object without get's checks or unwrapping. A link or external select
     * field gives its IntegSelectFieldValue and a record-status field gives its raw value rather
     * than the enum.
     */
    public Object getNonAlteredBasicValue(Long formComponentId) {
        return valueMap.get(formComponentId);
    }
}
