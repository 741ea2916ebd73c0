/*
 * Holds the sort-column values of a batch's last record as a JSON array, built either from an
 * existing array or by parsing its serialized text. getSerialized returns that text, so a value
 * can be stored and rebuilt later. getDeserializedValues turns each entry back into a typed Java
 * value, keeping array order. Equality and hashing both use the serialized text.
 */
package com.zoho.creator.cpaimpl.cursor;

import com.zoho.creator.cda.dbtype.Time;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helps in storing details of the values of the sort columns of the last record in the batch.
 * Each entry is a JSON object with a "type" and, unless the value is null, a "value" in string form.
 *
 * Note :
 * DataType names are stored in capital letters.
 */
public class LastRecordSortValues {
    /**
     * The array given to the first constructor is kept as is, so later changes made through the
     * caller's reference show up here.
     */
    private final JSONArray sortFieldValues;

    public LastRecordSortValues(JSONArray sortFieldValues) {
        this.sortFieldValues = sortFieldValues;
    }

    public LastRecordSortValues(String sortFieldValues) {
        // org.json throws JSONException when the text is not a valid JSON array.
        this.sortFieldValues = new JSONArray(sortFieldValues);
    }

    public JSONArray getSortFieldValues() {
        return sortFieldValues;
    }

    public List<Object> getDeserializedValues() throws com.zoho.creator.cpa.exception.IllegalArgumentException {
        List<Object> deserializedValues = new ArrayList<>();
        // Each element must be a JSONObject; any other element fails the cast with
        // ClassCastException.
        for(Object sortValue : sortFieldValues) {
            JSONObject jsonObj = (JSONObject) sortValue;
            // A missing "value" adds a null placeholder, so the list positions still line up with
            // the sort columns.
            if(!jsonObj.has("value")) {
                deserializedValues.add(null);
                continue;
            }

            // Both fields must be strings, or the cast fails; a missing "type" makes get throw
            // JSONException.
            String value = (String) jsonObj.get("value");
            String dataType = (String) jsonObj.get("type");
            // Type names match case-sensitively, for example {"type":"INTEGER","value":"42"}
            // yields Integer 42.
            switch (dataType) {
                case "BIGINT":
                    deserializedValues.add(Long.parseLong(value));
                    break;
                case "INTEGER":
                    deserializedValues.add(Integer.parseInt(value));
                    break;
                case "TINYINT":
                    deserializedValues.add(Short.parseShort(value));
                    break;
                case "DATE":
                    deserializedValues.add(Date.valueOf(value)); // Timezone dependent
                    break;
                case "TIMESTAMP":
                case "DATETIME":
                    deserializedValues.add(Timestamp.valueOf(value)); // Timezone dependent
                    break;
                case "TIME":
                     deserializedValues.add(Time.from(value));
                    break;
                case "FLOAT":
                    deserializedValues.add(Float.parseFloat(value));
                    break;
                case "DOUBLE":
                    deserializedValues.add(Double.parseDouble(value));
                    break;
                case "DECIMAL":
                    deserializedValues.add(new BigDecimal(value));
                    break;
                case "BOOLEAN":
                    // Any text other than "true" (ignoring case) gives false, for example "yes"
                    // becomes false.
                    deserializedValues.add(Boolean.parseBoolean(value));
                    break;
                case "CHAR":
                case "SCHAR":
                case "NCHAR":
                case "BLOB":
                case "SBLOB":
                    deserializedValues.add(value);
                    break;
                default:
                    // An unknown type ends the whole call, and no partial list is returned.
                    throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Column Data Type Given");
            }
        }

        return deserializedValues;
    }

    public String getSerialized() {
        return sortFieldValues.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LastRecordSortValues that = (LastRecordSortValues) o;
        // Instances are equal when their JSON text is identical, and two null arrays count as
        // equal.
        return Objects.equals(Objects.toString(sortFieldValues, null), Objects.toString(that.sortFieldValues, null));
    }

    @Override
    public int hashCode() {
        // The hash uses the same string as equals, so equal instances hash alike.
        return Objects.hash(Objects.toString(sortFieldValues, null));
    }

    @Override
    public String toString() {
        return "LastRecordSortValues : " +
            " (sortFieldValues : " + sortFieldValues.toString() + ")";
    }
}
