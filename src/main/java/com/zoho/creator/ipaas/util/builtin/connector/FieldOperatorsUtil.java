/*
 * Translates per-field-type operator sets between three forms: JSON objects mapping a field-type
 * key to an array of operator codes, one Long bitmask per field type built from each
 * FieldOperators bit value, and the built-in operator table held by ActionFieldType.
 * populateFieldOperators and getFieldTypesAndOperators produce the JSON form, getComputedBitValues
 * folds it into masks, getAllAllowedOperators expands a mask back into codes, and isValidOperators
 * checks codes against the built-in table. All methods are static and share no state.
 */
package com.zoho.creator.ipaas.util.builtin.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector.FieldOperators;
import com.zoho.creator.iengine.dto.ModuleFieldInfo.ActionFieldType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldOperatorsUtil {

    /**
     * Walks every FieldOperators constant and keeps those whose bit is set, so the list follows
     * enum declaration order rather than bit order; a mask of 0 yields an empty list, and a null
     * argument fails on unboxing with NullPointerException.
     */
    public static List<Integer> getAllAllowedOperators(Long allowedOperators) throws Exception {
        List<Integer> operators = new ArrayList<>();
        for(FieldOperators op: FieldOperators.values()){
            if((allowedOperators & op.getBitValue()) != 0){
                operators.add(op.getOperator());
            }
        }
        return operators;
    }

    /**
     * Each key must parse as an integer or NumberFormatException is thrown; codes are ORed
     * together, so duplicates change nothing and an empty array maps to 0. For example, codes
     * whose bit values are 1 and 4 give 5.
     */
    public static Map<Integer, Long> getComputedBitValues(JSONObject fieldTypes) throws Exception{
        Map<Integer, Long> fieldOperatorsComputedValues = new HashMap<>();
        for(String key: fieldTypes.keySet()){
            int fieldType = Integer.valueOf(key);
            JSONArray operators = fieldTypes.getJSONArray(key);
            Long bitValue = 0L;
            for(int i = 0; i < operators.length(); i++){
                int operator = operators.getInt(i);
                bitValue = bitValue | FieldOperators.fromCode(operator).getBitValue();
            }
            fieldOperatorsComputedValues.put(fieldType, bitValue);
        }

        return fieldOperatorsComputedValues;
    }

    /**
     * The field_type value is turned into a string so it matches the string keys that
     * getComputedBitValues parses; a repeated field_type replaces the earlier entry.
     */
    public static JSONObject populateFieldOperators(JSONArray fieldOperators) throws Exception {
        JSONObject fieldOperatorsObject  = new JSONObject();
        for(int i = 0; i < fieldOperators.length(); i++) {
            fieldOperatorsObject.put(fieldOperators.getJSONObject(i).get("field_type").toString(),
                    fieldOperators.getJSONObject(i).getJSONArray("allowed_operators") );
        }
        return fieldOperatorsObject;
    }

    public static JSONObject getFieldTypesAndOperators() throws Exception {
        JSONObject fieldOperatorsObject = new JSONObject();
        for(Map.Entry<Integer,FieldOperators[]> entry:ActionFieldType.getFieldOperatorsMap().entrySet()){
            FieldOperators[] fieldOperators = entry.getValue();
            // A null operator array means the type has no operators, so the type is skipped, and
            // the length check below likewise drops empty arrays from the result.
            if (fieldOperators == null) {
                continue;
            }

            int[] operators = new int[fieldOperators.length];
            for(int i = 0; i < fieldOperators.length; i++) {
                operators[i] = fieldOperators[i].getOperator();
            }
            if(operators.length > 0) {
                fieldOperatorsObject.put(entry.getKey().toString(), operators);
            }
        }
        return fieldOperatorsObject;
    }

    /**
     * Returns false at the first code missing from its type's built-in list. A field type with no
     * table entry is skipped, so any codes pass for it, and an empty object returns true. For
     * example, if type 1 allows codes 1 and 2, then {"1":[1,5]} fails on 5.
     */
    public static boolean isValidOperators(JSONObject fieldTypes) throws Exception {
        for(String key: fieldTypes.keySet()){
            int fieldType = Integer.valueOf(key);
            JSONArray operators = fieldTypes.getJSONArray(key);
            FieldOperators[] fieldOperators = ActionFieldType.getFieldOperatorsForFieldType(fieldType);
            if(fieldOperators == null){
                continue;
            }
            for(int i = 0; i < operators.length(); i++){
                int operator = operators.getInt(i);
                boolean isValidOperator = false;
                for (FieldOperators op : fieldOperators) {
                    if (op.getOperator() == operator) {
                        isValidOperator = true;
                        break;
                    }
                }
                if(! isValidOperator){
                    return false;
                }
            }
        }
        return true;
    }
}
