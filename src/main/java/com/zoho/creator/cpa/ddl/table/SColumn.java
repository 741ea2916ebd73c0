package com.zoho.creator.cpa.ddl.table;

import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * The Creator Application column, every application column is represented with this class.
 * 
 * Supported column types are listed in {@link Type}.
 */
public class SColumn {
  private String name;
  private Type type;
  private boolean nullable;
  private int maxLength;
  private int decimalPoint; // 0 means no decimal values
  private Object defaultValue;
  private Long initialValue; // Initial value is applicable for the AUTONUMBER column

  public enum Type {
    BOOLEAN, TINYINT, INTEGER, BIGINT, DOUBLE, DATE, TIME, DATETIME, CHAR, SEARCHABLE_CTEXT, SEARCHABLE_CTEXT_OEK, ANNOTATION
  }

  /**
   * Constructs a SColumn instance with the given column name
   */
  public SColumn(String name) {
    // Defaults are nullable, maxLength -1 until setMaxLength is called, and decimalPoint 0,
    // meaning no decimal values.
    this.nullable = true;
    this.maxLength = -1;
    this.decimalPoint = 0;
    this.name = name;
  }

  /**
   * Sets the column {@link Type} <br/>
   */
  public void setType(Type type) {
    this.type = type;
  }

  /**
   * sets if the column value can be null or not <br/>
   */
  public void setNullable(boolean isNullable) {
    this.nullable = isNullable;
  }

  /**
   * sets max length of the column that can be saved or accepted <br/>
   */
  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  /**
   * set the decimal precision for the column
   */
  public void setDecimalPoint(int decimalPoint) {
    this.decimalPoint = decimalPoint;
  }

  /**
   * Sets the column default value
   */
  public void setDefaultValue(Object defaultValue) {
    this.defaultValue = defaultValue;
  }

  /**
   * Applicable only for AUTONUMBER field
   * 
   * @param initialValue
   */
  public void setAutoNumber(Long initialValue) {
    // Stores the AutoNumber initial value; it stays null unless set.
    this.initialValue = initialValue;
  }

  public Type getType() {
    return this.type;
  }

  public String getName() {
    return name;
  }

  public boolean isNullable() {
    return nullable;
  }

  public int getMaxLength() {
    return maxLength;
  }

  public int getDecimalPoint() {
    return decimalPoint;
  }

  public Object getDefaultValue() {
    return defaultValue;
  }

  public Long getAutoNumber() {
    return this.initialValue;
  }

  /**
   * Equality uses the name only, ignoring case; type, length and defaults are not compared. For
   * example "Amount" as INTEGER equals "AMOUNT" as DOUBLE. Two columns with null names are equal.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj != null && getClass() == obj.getClass()) {
      SColumn column = (SColumn) obj;
      return StringUtils.equalsIgnoreCase(column.getName(), name);
    } else {
      return false;
    }
  }

  /**
   * Locale.ROOT keeps the lowered name independent of the default locale, so the hash is the same
   * on every host.
   */
  @Override
  public int hashCode() {
    // names are compared ignoring case in equals, so hash them the same way
    return Objects.hash(this.name == null ? null : this.name.toLowerCase(Locale.ROOT));
  }

  @Override
  public String toString() {
    // initialValue is left out of this text.
    return "SColumn{" + "name='" + name + '\'' + ", type=" + type + ", nullable=" + nullable + ", maxLength="
        + maxLength + ", decimalPoint=" + decimalPoint + ", defaultValue=" + defaultValue + '}';
  }
}
