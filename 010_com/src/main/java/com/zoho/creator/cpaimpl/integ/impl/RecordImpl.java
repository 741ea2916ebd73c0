/*
 * Holds one read-only record built from a row of integration data, with its values kept in a
 * ValueMap keyed by form component id. fillFromJSON walks the select fields from a
 * RecordQueryAssist, converts each JSON value through formatData into a Java type, and then stores
 * the primary key. get reads a value back through the form-field metadata from metaCacheHolder,
 * returning multi-select values as a list, record status values as an enum and select-field values
 * as their master key. getFormattedValue and getDisplayValue pass that data to the record set's
 * data formatter. Setters, list edits and relationship reads all throw LimitationException with
 * UNSUPPORTED_METHOD, so values only arrive through fillFromJSON or the two public value setters.
 */
package com.zoho.creator.cpaimpl.integ.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.ds.collection.ValueMap;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.integ.IntegSelectFieldValue;
import com.zoho.creator.cpaimpl.integ.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.rs.AbstractRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleSelectFieldOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordImpl extends AbstractRecord {

    /**
     * Supplies the data formatter used by getFormattedValue and getDisplayValue, and the record
     * store and meta cache handed to the superclass.
     */
    private final RecordSetImpl recordSet;
    /**
     * Single values go in with put and multi-select values with putMulti, all under the field's
     * form component id.
     */
    private final ValueMap<Long, Object> valueMap;

    /**
     * The record starts empty; fillFromJSON or the value setters must run before get returns
     * anything but null or an empty list.
     */
    public RecordImpl(RecordSetImpl recSetImpl) {
        super(recSetImpl.getRecordStore(), recSetImpl.getMetaCacheHolder());
        this.recordSet = recSetImpl;
        this.valueMap = new ValueMap<>();
    }

    /**
     * Alias conditions, comment counts and record type changes are not supported here, and each of
     * these methods throws at once.
     */
    public boolean isConditionMatched(String alias) throws LimitationException {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    public Integer getCommentCount() throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    public void setRecordType(CPAEnums.RecordType recordType) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    /**
     * Checks run in a fixed order: a relationship path is rejected first, then any non-FormField
     * or CompoundSubField. The remaining field is looked up in metadata, and the branch is chosen
     * by field kind in the order multi-select, record status, select or link, then plain.
     */
    @Override
    public Object get(ComponentField componentField) throws Exception {
        if (componentField.getRelationshipPath() != null) {
            throw new LimitationException(
                LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET,
                Map.of("componentField", componentField)
            );
        }

        if (componentField instanceof FormField) {
            if (componentField instanceof CompoundSubField) {
                throw new LimitationException(
                    LimitationException.InternalErrorCode.UNSUPPORTED_FIELD,
                    Map.of("componentField", componentField),
                    new Object[]{ "Integration Record" }
                );
            }

            // The field name is resolved within this record's store, so the name must belong to
            // that store's form.
            ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), componentField.getFieldName());
            // Multi-select is tested before the other kinds, so a multi-select field always comes
            // back as a fresh List, even if it also matches a later check.
            if (zcFormField.isMultiSelectField()) {
                return getUserDefinedMultiSelectFieldValues(zcFormField.getFormComponentId());
            }
            if (CPAImplUtil.isRecordStatus(zcFormField)) {
                // The stored raw status value is turned into the matching enum by CPAImplUtil.
                return CPAImplUtil.getRecordStatusEnumForValue(valueMap.get(zcFormField.getFormComponentId()));
            }
            // formatData stores these fields as IntegSelectFieldValue, and only the master key is
            // exposed here; the display text stays inside the stored object.
            if (ZCFormFieldUtil.isExternalSelectField(zcFormField) || zcFormField.isLinkField()) {
                IntegSelectFieldValue value = (IntegSelectFieldValue) valueMap.get(zcFormField.getFormComponentId());
                return value == null ? null : value.getMasterKey();
            }
            // Plain fields return what formatData produced, such as a Long, Double, Date or
            // Boolean, or the raw JSON value for the default case.
            return valueMap.get(zcFormField.getFormComponentId());
        }

        throw new LimitationException(
            LimitationException.InternalErrorCode.UNSUPPORTED_FIELD,
            Map.of("componentField", componentField),
            new Object[]{ "Integration Record" }
        );
    }

    /**
     * Calls get first, so the formatter receives the same unwrapped value a caller of get would
     * see, such as a master key rather than the select object.
     */
    @Override
    public Object getFormattedValue(ComponentField componentField) throws Exception {
        if (componentField instanceof FormField) {
            if (componentField instanceof CompoundSubField) {
                throw new LimitationException(
                    LimitationException.InternalErrorCode.UNSUPPORTED_FIELD,
                    Map.of("componentField", componentField),
                    new Object[]{ "Integration Record" }
                );
            }

            ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), componentField.getFieldName());
            return recordSet.getDataFormatter().getFormattedValue(get(componentField), zcFormField);
        }

        throw new LimitationException(
            LimitationException.InternalErrorCode.UNSUPPORTED_FIELD,
            Map.of("componentField", componentField),
            new Object[]{ "Integration Record" }
        );
    }

    /**
     * The whole record is handed to the formatter instead of a single value, so the display value
     * comes from this record's stored data.
     */
    @Override
    public Object getDisplayValue(ComponentField componentField) throws Exception {
        if (componentField instanceof FormField) {
            if (componentField instanceof CompoundSubField) {
                throw new LimitationException(
                    LimitationException.InternalErrorCode.UNSUPPORTED_FIELD,
                    Map.of("componentField", componentField),
                    new Object[]{ "Integration Record" }
                );
            }

            ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), componentField.getFieldName());
            return recordSet.getDataFormatter().getDisplayValue(this, zcFormField);
        }

        throw new LimitationException(
            LimitationException.InternalErrorCode.UNSUPPORTED_FIELD,
            Map.of("componentField", componentField),
            new Object[]{ "Integration Record" }
        );
    }

    /**
     * Related records cannot be read from an integration record through either relation method.
     */
    @Override
    public Record getRelatedRecord(ComponentField componentField) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    public Iterator<Record> getRelatedRecords(Relation relation) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public Iterator<Record> getRelatedRecords(ComponentField componentField, List<SortField> sortFields) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    public Object getExpressionValue(String alias) throws LimitationException {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    /**
     * Writes through the public Record API are rejected, including set, addValue, removeValue and
     * moveValue.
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

    public void addValue(String fieldName, Object value, int atIndex) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    public void moveValue(String fieldName, Object value, int toIndex) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    /**
     * Converts the component id to its label name and goes through get, so this returns the same
     * unwrapped value as get for that field.
     */
    @Override
    public Object getValue(Long formComponentId) throws Exception {
        ZCFormField zcFormField = metaCacheHolder.getFormField(formComponentId);
        return get(new FormField(zcFormField.getLabelName()));
    }
    
    /**
     * Used by fillFromJSON for non-multi-select fields and for both primary key slots;
     * getNonAlteredBasicValue reads the stored value back without conversion.
     */
    public void setBasicFieldValue(Long formComponentId, Object value) {
        valueMap.put(formComponentId, value);
    }
    
    /**
     * Each call adds one entry for the field. fillFromJSON calls this once per array element, so
     * ["A","B"] leads to two calls.
     */
    public void setMultiSelectFieldValue(Long formComponentId, Object value) {
        valueMap.putMulti(formComponentId, value);
    }
    
    /**
     * Copies the ValueMap iterator into a new list, so callers get a List they can index.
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
     * For each select field, the raw value is read from the JSON under the field's label name and
     * converted with formatData. It is then stored as a multi-select or basic value. org.json's
     * get throws JSONException when a key is absent, so every select field and the primary key
     * label must appear in jsonRecord, even if only as JSON null.
     */
    public void fillFromJSON(JSONObject jsonRecord, RecordQueryAssist rqAssist) throws Exception {
        List<ZCFormField> selectFieldList = rqAssist.getSelectFields();
        String pkLabelName = rqAssist.getPkLabelName();
        
        for (ZCFormField zcFormField : selectFieldList) {
            String labelName = zcFormField.getLabelName();
            
            Object value = formatData(zcFormField, jsonRecord.get(labelName), rqAssist);
            if (zcFormField.isMultiSelectField()) {
                // An empty multi-select is recorded as one null entry rather than no entries.
                if(value == null) {
                    setMultiSelectFieldValue(zcFormField.getFormComponentId(), null);
                } else {
                    // formatData returns MULTI_SELECT values unchanged, so the value is expected
                    // to be a JSONArray. Each element is read with getString and added separately.
                    JSONArray values =  (JSONArray)value;
                    for(int i=0; i<values.length(); i++) {
                    setMultiSelectFieldValue(zcFormField.getFormComponentId(), values.getString(i));
                    }
                }
            } else {
                setBasicFieldValue(zcFormField.getFormComponentId(), value);
            }
        }
        
        // The primary key is stored in the inherited pkValue, under the pk field's own component
        // id, and under the record link id. All three places hold the same raw JSON value.
        ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), pkLabelName);
        this.pkValue = jsonRecord.get(pkLabelName);
        setBasicFieldValue(zcFormField.getFormComponentId(), pkValue);
        
        
        // Set record link id value
        setBasicFieldValue(rqAssist.getRecordLinkIdFormCompId(), pkValue);
    }
    
    /**
     * Turns one raw JSON value into the Java type for the field's component type. Both Java null
     * and JSONObject.NULL return null before any type handling. Scalar types cast the value to
     * String, so a JSON number or boolean in those positions fails with ClassCastException.
     */
    private Object formatData(ZCFormField zcFormField, Object value, RecordQueryAssist rqAssist) throws Exception {
        if (value == JSONObject.NULL || value == null) {
            return null;
        }
        
        switch (zcFormField.getComponentType()) {
            case DATE_TIME: {
                // Dates are parsed with the service formats provided by rqAssist, not with any
                // format held by this record.
                return rqAssist.getServiceDateTimeFormat().parse((String) value);
            }
            case DATE: {
                return rqAssist.getServiceDateFormat().parse((String) value);
            }
            case MULTI_SELECT: {
                return value;
            }
            // Builds the two-entry map that AppCreatorUtil.parseUrlField reads, keyed "zcurl-" and
            // "zctarg-" plus the label. The target is "same" when the field's target is
            // TARGET_SAME_WINDOW and "new" otherwise.
            case URL: {
                String labelName = zcFormField.getLabelName();
                Map<String, String> valueTable = new HashMap<>();
                valueTable.put("zcurl-" + labelName, (String) value);
                valueTable.put("zctarg-" + labelName, zcFormField.getFormUrlFieldEntity().getTarget() == Fields.TARGET_SAME_WINDOW ? "same" : "new"); // No I18N
                return AppCreatorUtil.parseUrlField(valueTable, labelName);
            }
            case NUMBER: {
                // "NUMBER" and "Simple" parse as Long and "DECIMAL" as Double. Any other display
                // type breaks out of the switch to the final Double parse. Under "Simple", a value
                // like "12.5" makes Long.valueOf throw NumberFormatException.
                String displayType = zcFormField.getFormNumberFieldEntity().getDisplayType();
                if ((displayType.equals("NUMBER") || displayType.equals("Simple"))) { // No I18N
                    return Long.valueOf((String) value);
                }
                else if (displayType.equals("DECIMAL")) { // No I18N
                    return Double.valueOf((String) value);
                }
                break;
            }
            case CHECK_BOX: {
                // Boolean.valueOf gives true only for "true" in any letter case; every other
                // string becomes false.
                return Boolean.valueOf((String) value);
            }
            case PERCENTAGE:
            case CURRENCY: {
                return Double.valueOf((String) value);
            }
            
            // Link and static select values must come from the integration select-option module,
            // must not be multi-select, and must be a JSONObject with "id" and "text" entries.
            // Each entry must be a String or JSON null.
            case LINK_FIELD: // Dynamic Select  Field
            case DATASOURCE_OPTIONS: { // Static Select Field
                
                CPAEnums.ModuleName moduleName = CPAEnums.ModuleName.fromStringValue(zcFormField.getParentModuleName());
                if (!CPAEnums.ModuleName.INTEG_MODULE_SELECT_FIELD_OPTION.equals(moduleName)) {
                    throw new LimitationException(
                        LimitationException.InternalErrorCode.UNSUPPORTED_MODULE,
                        new Object[]{ moduleName, "Integration Record" }
                    );
                }
                if (CPAImplUtil.isMultiSelectField(zcFormField)) {
                    throw new DataValidationException(
                        DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
                        new Object[]{ "Multiselect Link ", "Integration Record" }
                    );
                }
                if ((value instanceof JSONObject) == false) {
                    throw new DataValidationException(
                        DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
                        new Object[]{ JSONObject.class.getName(), "Static Pick List Link Field", value.getClass().getName() }
                    );
                }
                
                JSONObject jsonObject = (JSONObject) value;
                Object masterKeyObj = jsonObject.get("id"); // No I18N
                Object masterValueObj = jsonObject.get("text");  // No I18N
                // The type checks accept JSON null, so either key or text may be missing in value
                // while still present as a key in the object.
                if (JSONObject.NULL.equals(masterKeyObj) == false && masterKeyObj instanceof String == false) {
                    throw new DataValidationException(
                            DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
                            new Object[]{ String.class.getName(), "Static Pick List Link Field's Id Field", masterKeyObj.getClass().getName() }
                        );
                }
                if (JSONObject.NULL.equals(masterValueObj) == false && masterValueObj instanceof String == false) {
                    throw new DataValidationException(
                        DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
                        new Object[]{ String.class.getName(), "Static Pick List Link Field's text Field", masterValueObj.getClass().getName() }
                    );
                }
                
                String masterKeyValue = JSONObject.NULL.equals(masterKeyObj) ? null : (String) masterKeyObj;
                String displayValue = JSONObject.NULL.equals(masterValueObj) ? null : (String) masterValueObj;
                
                // A null is returned only when both are null. For example,
                // {"id":null,"text":"Open"} still goes on to the option lookup.
                if (masterKeyValue == null && displayValue == null) {
                    return null;
                }
                ModuleCompValueInstances compValueInstances = CPAImplUtil.moduleCompValueInstances.get();
                Long integModuleFieldId = zcFormField.getIntegModuleFieldId();
                ZCMIntegModuleField zcmIntegModuleField = compValueInstances.getZCMIntegModuleField(integModuleFieldId);
                ZCDataSourceField datasourceField = rqAssist.getDataSource().getField(integModuleFieldId);
                // The option id is found by the display text through the data source field. The
                // master key is then passed with it to get the option instance.
                Long optionId = datasourceField.getOptionId(displayValue);
                ZCMIntegModuleSelectFieldOption zcmIntegModuleSelectFieldOption   = compValueInstances.getZCMIntegModuleSelectFieldOption(optionId, zcmIntegModuleField, masterKeyValue);
                
                return new IntegSelectFieldValue(zcmIntegModuleSelectFieldOption, displayValue);
            }
            // Uses the same shape checks as the link case but skips the module and option lookups,
            // keeping the key and text directly in the IntegSelectFieldValue.
            case EXTERNAL_SELECT_FIELD: { // External Select Field
                if (CPAImplUtil.isMultiSelectField(zcFormField)) {
                    throw new DataValidationException(
                        DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
                        new Object[]{ "External MultiSelect ", "Integration Record" }
                    );
                }
                if ((value instanceof JSONObject) == false) {
                    throw new DataValidationException(
                        DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
                        new Object[]{ JSONObject.class.getName(), "External Select Field", value.getClass().getName() }
                    );
                }
                
                JSONObject jsonObject = (JSONObject) value;
                Object masterKeyObj = jsonObject.get("id"); // No I18N
                Object masterValueObj = jsonObject.get("text");  // No I18N
                if (JSONObject.NULL.equals(masterKeyObj) == false && masterKeyObj instanceof String == false) {
                    throw new DataValidationException(
                            DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
                            new Object[]{ String.class.getName(), "External Select Field's Id Field", masterKeyObj.getClass().getName() }
                        );
                }
                if (JSONObject.NULL.equals(masterValueObj) == false && masterValueObj instanceof String == false) {
                    throw new DataValidationException(
                        DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
                        new Object[]{ String.class.getName(), "External Select Field's text Field", masterValueObj.getClass().getName() }
                    );
                }
                
                String masterKey = JSONObject.NULL.equals(masterKeyObj) ? null : (String) masterKeyObj;
                String masterValue = JSONObject.NULL.equals(masterValueObj) ? null : (String) masterValueObj;
                
                // Returns null only when both are null, so get returns a null master key for
                // {"id":null,"text":"X"}, while the object is still stored.
                if (masterKey == null && masterValue == null) {
                    return null;
                }
                return new IntegSelectFieldValue(masterKey, masterValue);
            }
            // These component types always throw, naming the field's parent module in the
            // exception.
            case AR:
            case BLUEPRINT:
            case BLUEPRINT_STAGE: {
                CPAEnums.ModuleName moduleName = CPAEnums.ModuleName.fromStringValue(zcFormField.getParentModuleName());
                throw new LimitationException(
                    LimitationException.InternalErrorCode.UNSUPPORTED_MODULE,
                    new Object[]{ moduleName, "Integration Record" }
                );
            }
            // Types without a case are stored exactly as org.json returned them, for example a
            // String or a nested JSONObject.
            default:
                return value;
        }
        // Reached only when a NUMBER field has a display type other than NUMBER, Simple or
        // DECIMAL, so such values parse as Double.
        return Double.valueOf((String) value);
    }

    /**
     * Resolves the id to its label name through metadata. get later looks the field up again by
     * that name within this record's store.
     */
    @Override
    protected ComponentField getComponentField(Long fieldId) throws Exception {
        return new FormField(metaCacheHolder.getFormField(fieldId).getLabelName());
    }

    @Override
    protected ComponentField getComponentField(String fieldName) {
        return new FormField(fieldName);
    }
    
    /**
     * Returns the stored object without get's conversions, for example the whole
     * IntegSelectFieldValue instead of its master key, or a status value not yet turned into an
     * enum.
     */
    public Object getNonAlteredBasicValue(Long formComponentId) {
        return valueMap.get(formComponentId);
    }
}
