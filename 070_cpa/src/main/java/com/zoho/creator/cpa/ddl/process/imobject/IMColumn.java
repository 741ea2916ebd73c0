/*
 * Extends SColumn with three extra attributes: surrogate key flag, auto-number field flag and a
 * context string. The copy constructor takes the base column's attributes, and the extras start at
 * false and null until set.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.table.SColumn;

public class IMColumn extends SColumn {

  private boolean isSurrogateKey;
  private boolean isAutoNumberField;
  private String uvgContext;

  public IMColumn(String name) {
    super(name);
  }

  /**
   * Copies type, nullability, default value, max length, auto number and decimal point through the
   * setters; attributes of SColumn not listed in init are not carried over.
   */
  public IMColumn(SColumn column){
    super(column.getName());
    init(column);
  }

  private void init(SColumn sColumn){
    setType(sColumn.getType());
    setNullable(sColumn.isNullable());
    setDefaultValue(sColumn.getDefaultValue());
    setMaxLength(sColumn.getMaxLength());
    setAutoNumber(sColumn.getAutoNumber());
    setDecimalPoint(sColumn.getDecimalPoint());
  }

  public boolean isSurrogateKey() {
    return isSurrogateKey;
  }

  public void setSurrogateKey(boolean surrogateKey) {
    isSurrogateKey = surrogateKey;
  }

  public boolean isAutoNumberField() {
    return isAutoNumberField;
  }

  public void setAutoNumberField(boolean autoNumberField) {
    isAutoNumberField = autoNumberField;
  }

  public String getUvgContext() {
    return uvgContext;
  }

  public void setUvgContext(String uvgContext) {
    this.uvgContext = uvgContext;
  }
}
