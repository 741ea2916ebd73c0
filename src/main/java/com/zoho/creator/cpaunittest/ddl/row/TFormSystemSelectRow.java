/*
 * Builds a Form_System_Select row for a form component, with the display type supplied by the
 * caller. Only display type 101 also gets a relation table name.
 */
package com.zoho.creator.cpaunittest.ddl.row;

import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.util.CPAUtil;

public class TFormSystemSelectRow {

  private final Long formComponentId;
  private final int sortEnabled;
  private final String defaultValue;
  private final int selectType;
  private final int displayType;
  /**
   * Left null for any display type other than 101. In that case TABLE_NAME is written as null and
   * getRelTableName returns null.
   */
  private String relTableName;

  private Row row;

  public TFormSystemSelectRow(Long formComponentId, int displayType) {
    this.formComponentId = formComponentId;
    this.sortEnabled = 0;
    this.selectType = 1;
    this.displayType = displayType;
    this.defaultValue = null;
    if (displayType == 101) {
      // The name depends only on the component id; for example, component 77 gives rel_77.
      this.relTableName = CPAUtil.concatenate(new String[]{"rel_", String.valueOf(formComponentId)});
    }
  }

  public Row getRow() {
    if (this.row == null) {
      this.row = new Row("Form_System_Select");
      this.row.set("FORM_COMPONENT_ID", this.formComponentId);
      this.row.set("SORT_ENABLED", this.sortEnabled);
      this.row.set("DEFAULT_VALUE", this.defaultValue);
      this.row.set("SELECT_TYPE", this.selectType);
      this.row.set("DISPLAY_TYPE", this.displayType);
      this.row.set("TABLE_NAME", this.relTableName);
    }
    return row;
  }

  public String getRelTableName() {
    return relTableName;
  }
}
