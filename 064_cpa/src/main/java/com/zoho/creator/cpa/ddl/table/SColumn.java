/*
 * Describes one column by its name, type, nullability, length, decimal places, default value and
 * auto-number initial value, filled in through setters after construction. Only the name is fixed,
 * and equality and hashing use nothing else, so two columns with different types but names
 * differing only in case count as equal.
 */
package com.zoho.creator.cpa.ddl.table;

import java.util.Locale;
import java.util.Objects;

public class SColumn {
  public enum Type {
    BOOLEAN,
    TINYINT,
    INTEGER,
    BIGINT,
    DOUBLE,
    DATE,
    TIME,
    DATETIME,
    CHAR,
    SEARCHABLE_CTEXT,
    SEARCHABLE_CTEXT_OEK, // OEK - Own Extract Keyword
    ANNOTATION;
  }

  private final String name;

  private Type type;

  /**
   * Columns start nullable; a caller must call setNullable(false) to change that.
   */
  private boolean nullable = true;
  /**
   * Stays -1 until setMaxLength is called, so readers can tell an unset length from any length
   * actually set.
   */
  private int maxLength = -1;
  private int decimalPoint = 0;

  private Object defaultValue;

  private Long initialValue;

  public SColumn(String name) {
    this.name = name;
  }

  public void setType(Type type) {
    this.type = type;
  }

  public void setNullable(boolean isNullable) {
    nullable = isNullable;
  }

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public void setDecimalPoint(int decimalPoint) {
    this.decimalPoint = decimalPoint;
  }

  public void setDefaultValue(Object defaultValue) {
    this.defaultValue = defaultValue;
  }

  /**
   * Stores the auto-number initial value that getAutoNumber returns; null, the starting state,
   * means none was set.
   */
  public void setAutoNumber(Long initialValue) {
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
    return initialValue;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    SColumn column = (SColumn) obj;
    // A column with a null name equals only itself, which is caught by the identity check above,
    // and never equals another instance.
    if (column.getName() == null || this.name == null) {
      return false;
    }
    // Column names compare case-insensitively
    return this.name.equalsIgnoreCase(column.getName());
  }

  @Override
  public int hashCode() {
    // Lower-casing with Locale.ROOT keeps the hash stable across default locales, so names equal
    // ignoring case, such as "Id" and "ID", hash alike.
    return Objects.hash(name == null ? null : name.toLowerCase(Locale.ROOT));
  }

  @Override
  public String toString() {
    // The auto-number initial value is not part of this text.
    return "SColumn{" +
            "name='" + name + '\'' +
            ", type=" + type +
            ", nullable=" + nullable +
            ", maxLength=" + maxLength +
            ", decimalPoint=" + decimalPoint +
            ", defaultValue=" + defaultValue +
            '}';
  }
}
