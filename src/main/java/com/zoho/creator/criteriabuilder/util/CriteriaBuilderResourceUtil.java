/*
 * Builds the JSON that lists which fields a criteria builder can offer, grouped into sections.
 * getCriteriaBuilderJSON splits the builder's fields into plain user-defined fields and
 * relation-type fields. Each relation field becomes its own section listing its nested fields, and
 * a final section holds the static system fields plus the builder's dynamic ones. getFieldJSON
 * shapes every field entry. The nested enum maps an integer type code to a fixed set of
 * criteria-builder options.
 */
package com.zoho.creator.criteriabuilder.util;

import com.adventnet.appcreator.util.criteriabuilderutils.CriteriaBuilderUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaBuilder;
import com.zoho.creator.criteriabuilder.object.FieldObject;
import com.zoho.creator.edit.util.Fields;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CriteriaBuilderResourceUtil {

    /**
     * Always writes the display name, label, component type and encryption flag. display_type is
     * left out when it is 0, deluge_name and options are left out when null, and show_seconds is
     * added only for component types 11 and 22. Options are emitted as an array of the option
     * map's values, in that map's iteration order.
     */
    private static JSONObject getFieldJSON(String labelName, FieldObject field) {
        JSONObject fieldJson = new JSONObject();
        fieldJson.put("display_name", field.getDisplayName());
        fieldJson.put("label_name", labelName);
        fieldJson.put("form_component_type", field.getFcType());
        fieldJson.put("is_encrypted", field.getIsEncrypted());
        if (field.getDisplayType() != 0) {
            fieldJson.put("display_type", field.getDisplayType());
        }
        if (field.getCompositeDelugeName() != null) {
            fieldJson.put("deluge_name", field.getCompositeDelugeName());
        }
        if (field.getOptions() != null) {
            fieldJson.put("options", new JSONArray(field.getOptions().values()));
        }
        if (field.getFcType() == 11 || field.getFcType() == 22) {
            fieldJson.put("show_seconds", field.getShowSeconds());
        }
        return fieldJson;
    }

    /**
     * is_Field false marks a plain grouping, as opposed to a section built from a relation field.
     */
    private static JSONObject getSectionJSON(String sectionName, JSONArray fields) {
        JSONObject sectionJson = new JSONObject();
        sectionJson.put("section_name", sectionName);
        sectionJson.put("fields", fields);
        sectionJson.put("is_Field", false);
        return sectionJson;
    }

    /**
     * Names the section after the relation field's display name, records its label and type, and
     * lists each child from its field map through getFieldJSON.
     */
    private static JSONObject getCustomSectionJSON(String fieldLabelName, FieldObject parentField) {
        JSONObject sectionJson = new JSONObject();
        sectionJson.put("section_name", parentField.getDisplayName());
        sectionJson.put("field_label_name", fieldLabelName);
        sectionJson.put("field_type", parentField.getFcType());
        sectionJson.put("is_Field", true);

        JSONArray fields = new JSONArray();
        for(Map.Entry<String, FieldObject> entry : parentField.getFieldMap().entrySet()) {
            String labelName = entry.getKey();
            FieldObject field = entry.getValue();
            fields.put(getFieldJSON(labelName, field));
        }
        sectionJson.put("fields", fields);
        return sectionJson;
    }

    /**
     * Each map entry is a list whose index 0 is the display name string and index 1 the component
     * type Integer; any other types there throw ClassCastException. A fresh array is built on each
     * call, so getCriteriaBuilderJSON can append to it without touching the static map.
     */
    public static JSONArray getSystemFields() {
        JSONArray fields = new JSONArray();
        for(Map.Entry<String, List> entry : CriteriaBuilderUtil.systemFieldsMap.entrySet()) {
            List list = entry.getValue();
            FieldObject field = new FieldObject();
            field.setDisplayName((String) list.get(0));
            field.setFcType((Integer) list.get(1));
            fields.put(getFieldJSON(entry.getKey(), field));
        }
        return fields;
    }

    /**
     * Section order is fixed: user-defined fields first, then one section per relation field, then
     * system fields. Lookup or subform fields and types 33 and 34 go into relFields instead, and
     * because that is a HashMap, relation sections need not follow the builder's field order.
     */
    public static JSONObject getCriteriaBuilderJSON(CriteriaBuilder cb) {
        JSONArray userDefinedFields = new JSONArray();
        Map<String, FieldObject> relFields = new HashMap<>();

        for(Map.Entry<String, FieldObject> entry : cb.getFieldMap().entrySet()) {
            String labelName = entry.getKey();
            FieldObject field = entry.getValue();
            if(field.isLookupOrSubForm() || field.getFcType() == 33 || field.getFcType() == 34) {
                relFields.put(labelName, field);
                continue;
            }
            userDefinedFields.put(getFieldJSON(labelName, field));
        }

        JSONArray fieldSections = new JSONArray();
        fieldSections.put(getSectionJSON("User Defined Fields", userDefinedFields));
        for(Map.Entry<String, FieldObject> entry : relFields.entrySet()) {
            fieldSections.put(getCustomSectionJSON(entry.getKey(), entry.getValue()));
        }

        // Dynamic system fields use the same list layout as the static map and are appended after
        // the static ones.
        JSONArray systemFields = getSystemFields();
        for(Map.Entry<String, List> entry : cb.getDynamicSystemFields().entrySet()) {
            List list = entry.getValue();
            FieldObject field = new FieldObject();
            field.setDisplayName((String) list.get(0));
            field.setFcType((Integer) list.get(1));
            systemFields.put(getFieldJSON(entry.getKey(), field));
        }
        fieldSections.put(getSectionJSON("System Fields", systemFields));

        JSONObject cbJson = new JSONObject();
        cbJson.put("field_sections", fieldSections);

        return cbJson;
    }

    /**
     * Looked up by type code through getCriteriaBuilderDetails; each constant fixes a list of
     * ignored component types and three flags.
     */
    public enum CriteriaBuilderDetails{
        PREDICTION_MODEL_TRAINING(1,Fields.predictionCriteriaIgnoreList,false,false,false);
        private final int type;
        private final List<Integer> ignoreTypesKey;
        private final boolean skipRelatedFields;
        private final boolean ignoreSelfForm;
        private final boolean isFieldPermissionNeeded;

        public int getType() {
            return type;
        }

        public List<Integer> getIgnoreTypesKey() {
            return ignoreTypesKey;
        }

        public boolean isSkipRelatedFields() {
            return skipRelatedFields;
        }

        public boolean isIgnoreSelfForm() {
            return ignoreSelfForm;
        }

        public boolean isFieldPermissionNeeded() {
            return isFieldPermissionNeeded;
        }
        CriteriaBuilderDetails(int type, List<Integer> ignoreTypesKey, boolean skipRelatedFields, boolean ignoreSelfForm,  boolean isFieldPermissionNeeded ){
            this.type = type;
            this.ignoreTypesKey = ignoreTypesKey;
            this.skipRelatedFields = skipRelatedFields;
            this.ignoreSelfForm = ignoreSelfForm;
            this.isFieldPermissionNeeded = isFieldPermissionNeeded;
        }

        /**
         * Scans all constants in order; 1 returns PREDICTION_MODEL_TRAINING, and any code with no
         * match returns null, which callers must handle.
         */
        public static CriteriaBuilderDetails getCriteriaBuilderDetails(int type){
            for(CriteriaBuilderDetails criteriaBuilderDetails:values()){
                if(criteriaBuilderDetails.type==type){
                    return criteriaBuilderDetails;
                }
            }
            return null;
        }
    }
}
