/*
 * Builds a Form_Select row for a form component with fixed defaults: select type 1, layout 1, and
 * sorting, search and the others option all off.
 */
package com.zoho.creator.cpaunittest.ddl.row;

import com.adventnet.persistence.Row;

public class TFormSelectRow {

  private final Long formComponentId;
  private final int sortEnabled;
  private final int selectType;
  private final String defaultValue;
  private final int searchOption;
  private final int layout;
  private final int othersOption;
  private final int retainOthersOptValue;

  private Row row;

  public TFormSelectRow(Long formComponentId) {
    this.formComponentId = formComponentId;
    this.sortEnabled = 0;
    this.selectType = 1;
    // There is no default value, so the DEFAULT_VALUE column is written as null.
    this.defaultValue = null;
    this.searchOption = 0;
    this.layout = 1;
    this.othersOption = 0;
    this.retainOthersOptValue = 0;
  }

  /**
   * Built on the first call and cached, so repeated calls return the same Row.
   */
  public Row getRow() {
    if (this.row == null) {
      this.row = new Row("Form_Select");
      this.row.set("FORM_COMPONENT_ID", this.formComponentId);
      this.row.set("SORT_ENABLED", this.sortEnabled);
      this.row.set("SELECT_TYPE", this.selectType);
      this.row.set("DEFAULT_VALUE", this.defaultValue);
      this.row.set("SEARCH_OPTION", this.searchOption);
      this.row.set("LAYOUT", this.layout);
      this.row.set("OTHERS_OPTION", this.othersOption);
      this.row.set("RETAIN_OTHERS_OPT_VALUE", this.retainOthersOptValue);
    }
    return row;
  }
}
