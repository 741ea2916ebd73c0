/*
 * Holds a record's sort values as a JSON array and converts them back into typed Java values. Each
 * array element is an object with a "type" name and an optional "value" string. getSerialized
 * emits the array text, and the String constructor parses that text back. getDeserializedValues
 * walks the elements in order, so the returned list lines up position by position with the array.
 */
package com.zoho.creator.cpaimpl.cursor;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Deserialized values are kept in the same order as sortFieldValues.
 */
public class LastRecordSortValues {

  private final JSONArray sortFieldValues;

  public LastRecordSortValues(JSONArray sortFieldValues) {
    this.sortFieldValues = sortFieldValues;
  }

  /**
   * Used to construct the instance from its serialized string form.
   */
  public LastRecordSortValues(String sortFieldValues) {
    // Malformed text makes the JSONArray parser throw here, before any instance exists.
    this.sortFieldValues = new JSONArray(sortFieldValues);
  }

  public JSONArray getSortFieldValues() {
    return sortFieldValues;
  }

  /**
   * Construct Deserialized values of sort values
   *
   * @return List of values
   */
  public List<Object> getDeserializedValues() throws DataValidationException {
    List<Object> deserializedValues = new ArrayList<Object>();

    for (Object sortValue : sortFieldValues) {
      JSONObject jsonObj = (JSONObject) sortValue;

      // A missing value still adds a null, which keeps later values at their matching positions.
      if (!jsonObj.has("value")) {
        deserializedValues.add(null);
        continue;
      }

      // Both fields must be JSON strings: a numeric value fails the cast, and a missing "type"
      // makes get throw.
      String value = (String) jsonObj.get("value");
      String dataType = (String) jsonObj.get("type");

      switch (dataType) {
        case "BIGINT":
          deserializedValues.add(Long.parseLong(value));
          break;
        case "INTEGER":
          deserializedValues.add(Integer.parseInt(value));
          break;
        case "TINYINT":
          // TINYINT becomes a Short, so "300" parses but "40000" throws NumberFormatException.
          deserializedValues.add(Short.parseShort(value));
          break;
        case "DATE":
          deserializedValues.add(Date.valueOf(value));
          break;
        case "DATETIME":
        case "TIMESTAMP":
          // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.fffffffff] layout.
          deserializedValues.add(Timestamp.valueOf(value));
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
          deserializedValues.add(Boolean.parseBoolean(value));
          break;
        // Character and blob types are returned as the raw string, unchanged.
        case "CHAR":
        case "SCHAR":
        case "NCHAR":
        case "BLOB":
        case "SBLOB":
          deserializedValues.add(value);
          break;
        // An unrecognised type name aborts the whole conversion instead of skipping that entry.
        default:
          throw new DataValidationException(
              DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
              new Object[] {"Column Data Type", dataType});
      }
    }
    return deserializedValues;
  }

  public String getSerialized() {
    return sortFieldValues.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LastRecordSortValues that = (LastRecordSortValues) o;
    // Equality compares the serialized text rather than the array objects, and hashCode hashes the
    // same string, so the two stay consistent.
    return Objects.equals(String.valueOf(sortFieldValues), String.valueOf(that.sortFieldValues));
  }

  @Override
  public int hashCode() {
    return Objects.hash(String.valueOf(sortFieldValues));
  }

  @Override
  public String toString() {
    return "LastRecordSortValues :  (sortFieldValues : " + sortFieldValues.toString() + ")";
  }
}
